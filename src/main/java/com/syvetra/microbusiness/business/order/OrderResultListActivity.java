/*
 * Shows a list of orders passed in the intent, either ones that printed or ones that failed, and
 * lets the user send them on to OrderPreparePrintActivity to print again. onCreate reads the
 * result flag, the order list and, for failures, the set of error reasons; it then resets each
 * order's selection and fills the list. The orders list is shared by the adapter, the row-click
 * handler and the button handler. Because of that, checking a row changes the same Order objects
 * that are later forwarded.
 */
package com.syvetra.microbusiness.business.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.adapter.OrderAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OrderResultListActivity extends RxRetrofitBaseActivity {

  @Override protected boolean isLoginRequired() {
    return false;
  }

  /**
   * True when the "isSuc" extra says these are successfully printed orders; it picks the title,
   * the row layout, and what the print and ok buttons do.
   */
  private boolean isSuccess;
  private List<Order> orders;
  @BindView(R.id.iv_title_back1) ImageView ivTitleBack1;
  @BindView(R.id.tv_title_desc1) TextView tvTitleDesc1;
  @BindView(R.id.tv_title_more1) TextView tvTitleMore1;
  @BindView(R.id.rv) RecyclerView rv;
  @BindView(R.id.print) TextView print;
  @BindView(R.id.check) ImageView check;
  @BindView(R.id.ok) TextView ok;
  @BindView(R.id.check_print_layout) RelativeLayout checkPrintLayout;
  @BindView(R.id.view_animator) ViewAnimator viewAnimator;
  private OrderAdapter adapter;
  /**
   * Tracks whether every order is checked; the select-all button flips it and each row click
   * recomputes it.
   */
  private boolean allChecked = false;

  /**
   * Built once in onCreate from the error reasons; it stays null on success or when no reasons
   * were passed.
   */
  private String errMessage;
  private Set<String> errMsgs;
  private CommonDialog.CommonDialogBuilder dialogBuilder;
  private CommonDialog dialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_result_list);
    isSuccess = getIntent().getBooleanExtra("isSuc", false);
    // The "list" extra is required, because the loop below iterates it without a null check.
    orders = (List<Order>) getIntent().getSerializableExtra("list");
    tvTitleDesc1.setText((isSuccess ? "打印成功" : "打印失败") + "订单");
    // Success rows get the printed flag ("已打印"), and every row starts unchecked so the selection
    // begins empty.
    for (Order order : orders) {
      if (isSuccess) {
        order.setIs_print("已打印");
      }
      order.setChecked(false);
    }

    rv.setLayoutManager(new LinearLayoutManager(context));
    rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_line).build());
    adapter = new OrderAdapter(isSuccess ? R.layout.item_order_printed : R.layout.item_order_unfinished, orders, false);
    rv.setAdapter(adapter);
    if (!isSuccess) {
      errMsgs = (Set<String>) getIntent().getSerializableExtra("errMsg");
      if (errMsgs != null && !errMsgs.isEmpty()) {
        errMessage = "打印失败原因：";
        // Example: the reasons {"no paper", "offline"} give the prefix followed by "no
        // paper\noffline\n", in the set's own iteration order.
        for (String errMsg : errMsgs) {
          errMessage = errMessage + errMsg + "\n";
        }

        // The dialog is posted 500 ms after onCreate. It appears only for a failed run whose
        // "errMsg" set holds at least one reason, and each reason ends with a newline, and only
        // while the screen is still open.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            if (!isFinishing() && !isDestroyed()) showErrorDialog();
          }
        }, 500);
      }
    }
    // Row clicks do nothing until the print button, in the success case, turns on checkable mode.
    adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        if (adapter.isCheckable()) {
          orders.get(position).setChecked(!orders.get(position).isChecked());
          // Recomputed by scanning all orders. With three orders and two checked it stays false;
          // checking the third makes it true and turns the select-all icon red. An empty list
          // would leave it true.
          allChecked = true;
          for (Order order : orders) {
            if (!order.isChecked()) {
              allChecked = false;
            }
          }
          check.setImageResource(allChecked ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  private void showErrorDialog() {
    // The builder is created once and reused, but each call makes a new dialog from it.
    if (dialogBuilder == null) {
      dialogBuilder = new CommonDialog.CommonDialogBuilder();
    }
    dialogBuilder.setTitle("温馨提示");
    dialogBuilder.setMessage(errMessage);
    dialogBuilder.setCancleOutTouch(false);
    dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    dialog = dialogBuilder.create(this);
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  @OnClick({ R.id.iv_title_back1, R.id.print, R.id.check, R.id.ok }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_title_back1:
        finish();
        break;
      case R.id.print:
        // Failed orders are all resent with no selection step. Their print flag is reset to "未打印"
        // (not printed) before startActivity, and their status is kept because the status argument
        // is empty.
        if (!isSuccess) {
          Intent intent = new Intent(this, OrderPreparePrintActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("orders", (Serializable) orders);
          intent.putExtras(bundle);
          setOrdersStatus("", "未打印", orders);
          startActivity(intent);
        } else {
          // Successful orders are not reprinted at once: child 1 of the animator is shown and rows
          // become checkable, so the user picks orders and confirms with ok.
          viewAnimator.setDisplayedChild(1);
          adapter.setCheckable(true);
        }
        break;
      case R.id.check:
        // Select-all writes the toggled flag to every order, overriding any choices made row by
        // row.
        allChecked = !allChecked;
        check.setImageResource(allChecked ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
        for (int i = 0; i < orders.size(); i++) {
          orders.get(i).setChecked(allChecked);
        }
        adapter.notifyDataSetChanged();
        break;
      case R.id.ok:
        List<Order> orderList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
          if (orders.get(i).isChecked()) {
            orderList.add(orders.get(i));
          }
        }
        // When nothing is checked, a toast asks the user to pick orders and no screen is opened.
        if (orderList.isEmpty()) {
          showToast("请选择打印订单");
        } else {
          Bundle bundle = new Bundle();
          // Only reprints of successful orders get the status "预打印" and the not-printed flag;
          // failed orders are forwarded with their fields unchanged.
          if (isSuccess) {
            setOrdersStatus("预打印", "未打印", orderList);
          }
          bundle.putSerializable("orders", (Serializable) orderList);
          jumpTo(OrderPreparePrintActivity.class, bundle);
        }

        break;
    }
  }

  /**
   * Always overwrites each order's print flag with printFlag. Its status is replaced only when the
   * given status is non-empty; null or "" leaves it as it was.
   */
  public void setOrdersStatus(String status, String printFlag, List<Order> list) {
    for (Order order : list) {
      order.setIs_print(printFlag);
      if (!TextUtils.isEmpty(status)) {
        order.setStatus(status);
      }
    }
  }
}
