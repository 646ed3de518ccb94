/*
 * Shows the outcome of a print batch that arrives in Intent extras: counts for the main orders,
 * for bottom-code orders and for send-shop results. From there the user can open success or
 * failure lists, or share a tracking link. bindResult reads every extra into fields and updates
 * the views; it runs from onCreate and again from onNewIntent, so a new result replaces what
 * onClick later uses. While binding it starts an asynchronous real-name check that may raise a
 * dialog, and adds a first-use guide mask over the fail or success icon. Leaving through the
 * finish row or the back key posts MessageEvent code 4 before closing.
 */
package com.syvetra.microbusiness.business.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.auth.AuthActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.FirstPageGuard;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/** 打印结果 */
public class OrderPrintedResultActivity extends RxRetrofitBaseActivity {

  @BindView(R.id.iv_order_printed_result_success_icon)
  ImageView ivOrderPrintedResultSuccessIcon;

  @BindView(R.id.ll_print_result)
  LinearLayout ll_print_result;

  @BindView(R.id.tv_order_printed_result_success_count)
  TextView tv_order_printed_result_success_count;

  @BindView(R.id.tv_order_printed_result_fail_count)
  TextView tv_order_printed_result_fail_count;

  @BindView(R.id.ll_print_bottom_result)
  LinearLayout ll_print_bottom_result;

  @BindView(R.id.tv_order_printed_result_success_bottom_count)
  TextView tv_order_printed_result_success_bottom_count;

  @BindView(R.id.tv_order_printed_result_fail_bottom_count)
  TextView tv_order_printed_result_fail_bottom_count;

  @BindView(R.id.ll_send_shop_result)
  LinearLayout ll_send_shop_result;

  @BindView(R.id.tv_send_shop_success_number)
  TextView tv_send_shop_success_number;

  @BindView(R.id.tv_send_shop_error_number)
  TextView tv_send_shop_error_number;

  @BindView(R.id.iv_order_printed_result_fail_icon)
  ImageView ivOrderPrintedResultFailIcon;

  @BindView(R.id.tv_printed_result_icon)
  TextView tvPrintedResultIcon;

  @BindView(R.id.tv_printed_result_total)
  TextView tv_printed_result_total;

  @BindView(R.id.tv_order_printed_result_tag)
  TextView tvOrderPrintedResultTag;

  @BindView(R.id.tv_order_printed_result_bottom_tag)
  TextView tv_order_printed_result_bottom_tag;

  @BindView(R.id.tv_send_shop_text)
  TextView tv_send_shop_text;

  @BindView(R.id.iv_title_back2)
  ImageView iv_title_back2;

  @BindView(R.id.iv_title_more2)
  ImageView iv_title_more2;

  @BindView(R.id.view_order_printed_result_devider)
  View viewOrderPrintedResultDevider;

  @BindView(R.id.view_order_printed_result_bottom_devider)
  View view_order_printed_result_bottom_devider;

  @BindView(R.id.view_send_shop_line)
  View view_send_shop_line;

  @BindView(R.id.rl_order_printed_total)
  RelativeLayout rlOrderPrintedTotal;

  @BindView(R.id.rl_order_printed_result_finish)
  RelativeLayout rlOrderPrintedResultFinish;

  @BindView(R.id.tv_title_desc2)
  TextView tv_title_desc2;

  @BindView(R.id.share)
  ImageView share;

  @BindView(R.id.err)
  RelativeLayout err;

  @BindView(R.id.suc)
  RelativeLayout suc;


  // 订单总数
  private int totalCount;
  // 成功
  private int successCount;
  // 详细数据
  private List<Order> orders;

  /**
   * Main success and failure lists with their messages, from the "suc", "err" and "errMsg" extras;
   * onClick hands them to the list screen.
   */
  private List<Order> successOrders;
  private List<Order> errorOrders;
  private Set<String> errorMessages;

  //底部码数据
  private List<Order> successBottomOrders;
  /**
   * Failed bottom-code orders and their messages, from "errBottomList" and "errorBottomSet"; with
   * successBottomOrders they decide whether the bottom-code row is shown.
   */
  private List<Order> errorBottomOrders;
  private Set<String> errorBottomMessages;

  /**
   * The builder is created once and reused by showRealNameDialog; dialog holds the latest dialog
   * so onDestroy can cancel it.
   */
  private CommonDialog.CommonDialogBuilder realNameDialogBuilder;
  private CommonDialog dialog;
  /**
   * Set from the "prePrint" extra; it changes the heading text and prevents the success guide
   * mask.
   */
  private boolean prePrint; //预打印
  /**
   * JSON array text of ids; sendShopResult parses it into the send-shop counts.
   */
  private String sendShop; //发件店信息

  @Override protected boolean isLoginRequired() {
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBar(this, "#0077ff");
    setContentView(R.layout.activity_order_printed_result);
    // The back and more icons are hidden, so the finish row and the system back key are the exits,
    // and both post the refresh event.
    tv_title_desc2.setText("打印结果");
    iv_title_more2.setVisibility(View.GONE);
    iv_title_back2.setVisibility(View.GONE);
    bindResult(getIntent());
  }

  /**
   * Missing int extras default to 0. The main failure count is total minus success, so total 5
   * with success 3 shows 失败：2.
   */
  private void bindResult(Intent intent) {
    totalCount = intent.getIntExtra("total", 0);
    successCount = intent.getIntExtra("success", 0);
    prePrint = intent.getBooleanExtra("prePrint", false);
    tvPrintedResultIcon.setText(prePrint ? "预打印已完成" : "已完成");
    sendShop = intent.getStringExtra("sendShop");
    // May be null when the extra is absent; share and checkRealName both read it.
    orders = (List<Order>) intent.getSerializableExtra("order");

    successOrders = (List<Order>) intent.getSerializableExtra("suc");
    errorOrders = (List<Order>) intent.getSerializableExtra("err");
    errorMessages = (Set<String>) intent.getSerializableExtra("errMsg");
    successBottomOrders = (List<Order>) intent.getSerializableExtra("sucBottomList");
    errorBottomOrders = (List<Order>) intent.getSerializableExtra("errBottomList");
    errorBottomMessages = (Set<String>) intent.getSerializableExtra("errorBottomSet");

    tv_printed_result_total.setText("打印订单总数量：" + totalCount);

    // && binds tighter than ||, so the main row shows if either list is non-empty. Its numbers
    // come from the int extras, not from the list sizes.
    if (successOrders != null && successOrders.size() != 0 || errorOrders != null && errorOrders.size() != 0){
      ll_print_result.setVisibility(View.VISIBLE);
      tvOrderPrintedResultTag.setVisibility(View.VISIBLE);
      viewOrderPrintedResultDevider.setVisibility(View.VISIBLE);
      tv_order_printed_result_success_count.setText("成功：" + successCount);
      tv_order_printed_result_fail_count.setText("失败：" + (totalCount - successCount));
    }else{
      ll_print_result.setVisibility(View.GONE);
      tvOrderPrintedResultTag.setVisibility(View.GONE);
      viewOrderPrintedResultDevider.setVisibility(View.GONE);
    }

    // Both bottom lists are used here without a null check, so the Intent is expected to carry
    // "sucBottomList" and "errBottomList".
    if(successBottomOrders.size() == 0 && errorBottomOrders.size() == 0) {
      ll_print_bottom_result.setVisibility(View.GONE);
      tv_order_printed_result_bottom_tag.setVisibility(View.GONE);
      view_order_printed_result_bottom_devider.setVisibility(View.GONE);
    }else{
      ll_print_bottom_result.setVisibility(View.VISIBLE);
      tv_order_printed_result_bottom_tag.setVisibility(View.VISIBLE);
      view_order_printed_result_bottom_devider.setVisibility(View.VISIBLE);
      tv_order_printed_result_success_bottom_count.setText("成功：" + successBottomOrders.size());
      // Failure is the total minus the bottom successes; total 4 with 1 bottom success shows 失败：3.
      tv_order_printed_result_fail_bottom_count.setText("失败：" + (totalCount - successBottomOrders.size()));
    }

    // Runs on every bind; any dialog appears later, when the check responds.
    checkRealName();
    sendShopResult(sendShop);

    // 如果一起是单个打印，加入分享图标
    if (totalCount == 1 && successCount == 1 && orders != null && orders.size() == 1) {
      share.setVisibility(View.VISIBLE);
    } else {
      share.setVisibility(View.GONE);
    }
    // With any failure, the error mask is keyed "error_print" and laid over the fail icon.
    // Otherwise the success mask is added only for a real print whose Intent lacks "clouds".
    // Inflating with attachToRoot false uses the content view for layout params without adding the
    // mask to it.
    if (totalCount - successCount > 0) {
      ViewGroup contentView = findViewById(android.R.id.content);
      View view =
          LayoutInflater.from(context).inflate(R.layout.mask_view_err, contentView, false);
      FirstPageGuard.addMasks("error_print", ivOrderPrintedResultFailIcon, view, 1);
    } else if (!prePrint && !intent.hasExtra("clouds")) {
      ViewGroup contentView = findViewById(android.R.id.content);
      View view =
          LayoutInflater.from(context).inflate(R.layout.mask_view_suc, contentView, false);
      FirstPageGuard.addMasks("suc_print", ivOrderPrintedResultSuccessIcon, view, 0);
    }
  }

  /**
   * Rebinding overwrites all fields and views with the new Intent's data.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    bindResult(intent);
  }

  /**
   * The list cases call helpers that do nothing when the list is null or empty, so tapping an
   * empty row is harmless.
   */
  @OnClick({ R.id.suc, R.id.err, R.id.suc_bottom, R.id.rl_order_printed_result_finish, R.id.share, R.id.err_bottom })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.suc:{
        jumpToSuccessList(successOrders);
        break;
      }
      case R.id.suc_bottom:{
        jumpToSuccessList(successBottomOrders);
        break;
      }
      case R.id.err:{
        jumpToErrorList(errorOrders, errorMessages);
        break;
      }
      case R.id.err_bottom:{
        jumpToErrorList(errorBottomOrders, errorBottomMessages);
        break;
      }
      // Same event as onBackPressed, so both exits notify listeners the same way.
      case R.id.rl_order_printed_result_finish:
        EventBus.getDefault().post(new MessageEvent(4, ""));
        finish();
        break;
      case R.id.share:{
        // The share icon is shown only when orders holds one element, so index 0 is the printed
        // order.
        Order order = orders.get(0);
        String brand = order.getBrand();
        String expressNo = order.getDeliverNo();
        final OrderApi api = new OrderApi();
        // If the local order lacks a brand or waybill number, the order detail is fetched by order
        // number. Its "brand" and "waybill_no" then feed the express-URL request. A null detail
        // completes without sharing.
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(expressNo)) {
          compositeSubscription.add(api.orderDetail(orders.get(0).getOrder_no()).flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> call(JSONObject obj) {
              if (obj == null) {
                return Observable.empty();
              }
              String brand = obj.getString("brand");
              String expressNo = obj.getString("waybill_no");
              return api.expressUrl(brand, expressNo);
            }
          }).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject obj) {
              // The returned url is URL-encoded; a null value becomes an empty string before
              // decoding.
              if (obj != null) {
                String encodedUrl = obj.getString("url");
                encodedUrl = StringUtils.null2Length0(encodedUrl);
                String url = EncodeUtils.urlDecode(encodedUrl);
                String title = obj.getString("title");
                String desc = obj.getString("desc");
                shareResult(title, desc, url);
              }
            }
          })));
        } else {
          // Both fields are known locally, so the express URL is requested directly.
          Subscription subscription = api.expressUrl(brand, expressNo)
              .subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject obj) {
              if (obj != null) {
                String encodedUrl = obj.getString("url");
                encodedUrl = StringUtils.null2Length0(encodedUrl);
                String url = EncodeUtils.urlDecode(encodedUrl);
                String title = obj.getString("title");
                String desc = obj.getString("desc");
                shareResult(title, desc, url);
              }
            }
          }));
          compositeSubscription.add(subscription);
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Does nothing for a null or empty list. Messages are attached only when present, so the list
   * screen may get no "errMsg" entry.
   */
  private void jumpToErrorList(List<Order> orders, Set<String> errorMessages) {
    if (orders != null && orders.size() > 0) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("list", (Serializable) orders);
      bundle.putBoolean("isSuc",false);
      if (errorMessages != null && !errorMessages.isEmpty()) {
        bundle.putSerializable("errMsg", (Serializable) errorMessages);
      }
      jumpTo(OrderResultListActivity.class, bundle);
    }
  }

  /**
   * Same as the error jump but with isSuc true and no messages.
   */
  private void jumpToSuccessList(List<Order> orders){
    if (orders != null && !orders.isEmpty()) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("list", (Serializable) orders);
      bundle.putBoolean("isSuc",true);
      jumpTo(OrderResultListActivity.class, bundle);
    }
  }

  /**
   * Each platform key gets the description. SMS also gets the URL appended, since it carries only
   * text. Four platforms are offered in the share panel.
   */
  private void shareResult(String title, String desc, String url) {
    Map<String, String> texts = new HashMap<>();
    texts.put("WEIXIN", desc);
    texts.put("WEIXIN_CIRCLE", desc);
    texts.put("QQ", desc);
    texts.put("QZONE", desc);
    texts.put("SINA", desc);
    // 描述 + URL
    texts.put("SMS", desc + url);
    texts.put("EMAIL", desc);
    openShare(OrderPrintedResultActivity.this, title, texts, url, R.drawable.share_logo,
        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);
  }

  /**
   * Sends a JSON array with one {uid, sender_mobile} object per order. Only an explicit false for
   * "isRealName" shows the dialog; a missing key gives null and no dialog.
   */
  private void checkRealName() {
    final OrderApi api = new OrderApi();
    if (orders == null || orders.isEmpty()) {
      return;
    }
    JSONArray data = new JSONArray();
    for (Order order : orders) {
      JSONObject obj = new JSONObject();
      obj.put("uid", order.getUid());
      obj.put("sender_mobile", order.getSenderPhone());
      data.add(obj);
    }

    Subscription subscription = api.ordersRealNameCheck(data.toJSONString())
        .subscribe(newSubscriber(new Action1<JSONObject>() {
      @Override
      public void call(JSONObject obj) {
        if (obj != null && Boolean.FALSE.equals(obj.getBoolean("isRealName"))) {
          showRealNameDialog();
        }
      }
    }));
    compositeSubscription.add(subscription);
  }

  /**
   * Title, message and both buttons are set again on each call, so the reused builder always
   * produces the same dialog. The positive button dismisses it and opens AuthActivity.
   */
  private void showRealNameDialog() {
    if (realNameDialogBuilder == null) {
      realNameDialogBuilder = new CommonDialog.CommonDialogBuilder();
    }
    realNameDialogBuilder.setTitle("温馨提示");
    realNameDialogBuilder.setMessage("根据国家邮政规定，寄收快递\n请完成实名认证！");
    realNameDialogBuilder.setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(OrderPrintedResultActivity.this, AuthActivity.class);
        startActivity(intent);
      }
    });
    realNameDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // Each call replaces the dialog field, so onDestroy only sees the most recent one.
    dialog = realNameDialogBuilder.create(this);
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    EventBus.getDefault().post(new MessageEvent(4, ""));
    super.onBackPressed();
  }

  /**
   * Cancels a still-visible dialog so it does not outlive its window when the activity is
   * destroyed.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (dialog != null && dialog.isShowing()) {
      dialog.cancel();
    }
  }

  /**
   * Parses sendShop as a JSON array and casts each element to String, so a non-string element
   * throws ClassCastException. Success is the id count. Failure is total minus that count, clamped
   * at 0: total 3 with 5 ids shows 成功:5 失败:0. Empty or null text shows 0 and 0.
   */
  public void sendShopResult(String sendShop) {
    if (!TextUtils.isEmpty(sendShop)) {
      List<String> ids = new ArrayList<>();
      JSONArray array = JSONArray.parseArray(sendShop);
      if (array != null) {
        for (int i = 0; i < array.size(); i++) {
          ids.add((String) array.get(i));
        }
      }
      if (ids.size() <= 0) {
        setSendShopText(0, 0);
      }else{
        int errCount = totalCount - ids.size();
        setSendShopText(ids.size(), errCount < 0 ? 0 : errCount);
      }
    }else{
      setSendShopText(0, 0);
    }
  }

  /**
   * Only writes the two counts; visibility is handled by sendShopView.
   */
  public void setSendShopText(int sucCount, int errCount) {
    tv_send_shop_success_number.setText("成功:" + sucCount);
    tv_send_shop_error_number.setText("失败:" + errCount);
  }

  /**
   * Shows or hides the label, divider and count row together.
   */
  public void sendShopView(boolean isVisible) {
    if (isVisible) {
      tv_send_shop_text.setVisibility(View.VISIBLE);
      view_send_shop_line.setVisibility(View.VISIBLE);
      ll_send_shop_result.setVisibility(View.VISIBLE);
    } else {
      tv_send_shop_text.setVisibility(View.GONE);
      view_send_shop_line.setVisibility(View.GONE);
      ll_send_shop_result.setVisibility(View.GONE);
    }
  }
}
