/*
 * Adds a courier waybill source. While the user types a courier number, a debounced lookup fills
 * in the courier's name, phone and branch and enables the verification-code button. Requesting a
 * code starts a one-minute countdown on that button. Submitting binds the courier using the phone,
 * brand and number from the last successful lookup plus the typed code. The submit button's state
 * follows the two input fields through ClickEnabler, and touching the number field can show a tip
 * dialog through FirstPageGuard.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.views.CommonDialog;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.http.DefaultErrorAction;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.utils.FirstPageGuard;
import com.syvetra.microbusiness.view.ClearEditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddWayBillActivity extends RxRetrofitBaseActivity {
  @BindView(R.id.tv_title_desc1) TextView tvTitleDesc1;
  @BindView(R.id.tv_title_more1) TextView tvTitleMore1;
  @BindView(R.id.et_reg_mobile) ClearEditText etRegMobile;
  @BindView(R.id.et_identify_code) ClearEditText etIdentifyCode;
  @BindView(R.id.tv_get_identify_code) TextView tvGetIdentifyCode;
  @BindView(R.id.index_name_phone) TextView namePhone;
  @BindView(R.id.company) TextView company;
  @BindView(R.id.detail_root) LinearLayout detailRoot;
  @BindView(R.id.tips) TextView tips;

  private OrderApi api = new OrderApi();
  /**
   * 60000 ms in total with 1000 ms ticks gives a one-minute cooldown. The timer is started only
   * after a code request succeeds.
   */
  private AddWayBillActivity.CodeCountDownTimer codeTimer = new CodeCountDownTimer(60000, 1000);//定义倒计时一分钟
  private long sentAt;
  private long elapsedTime;
  /**
   * courierPhone, brand and courierNo are written only by a lookup that returns code 0. They are
   * what the code and submit requests send. A later failed lookup leaves them unchanged.
   */
  private String courierPhone;//快递员电话

  private String showPhone;
  private String courierNo;
  private String brand;
  private String lastInput;
  private Subscription subscription;
  private CommonDialog.CommonDialogBuilder tipDialogBuilder;
  private CommonDialog tipDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_way_bill);
    initViewState();
    // The tip is shown through FirstPageGuard's first callback, keyed by a class name. Returning
    // false leaves the touch unconsumed, so the field still takes focus and places the cursor.
    etRegMobile.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        FirstPageGuard.firstInPage(getClass().getName(), new FirstPageGuard.FirstRunCallback() {
          @Override public void first() {
            showTip();
          }
        });
        return false;
      }
    });
    watchPhoneInput();
  }

  private void watchPhoneInput() {
    // Lookups run only after 350 ms without typing, delivered on the main thread, so the filter
    // can touch views directly. Empty input resets the panel and is dropped. switchMap discards an
    // older lookup when newer input arrives, so only the latest number's result is shown. A failed
    // lookup shows its error and ends as a null result, so later input is still looked up.
    compositeSubscription.add(RxTextView.textChanges(etRegMobile)
        .debounce(350, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .filter(new Func1<CharSequence, Boolean>() {
          @Override public Boolean call(CharSequence charSequence) {
            String s = charSequence.toString();
            boolean empty = TextUtils.isEmpty(s);
            if (empty) {
              namePhone.setVisibility(View.GONE);
              company.setVisibility(View.GONE);
              detailRoot.setVisibility(View.GONE);
              tips.setVisibility(View.GONE);
              // Empty input also disables the code button and restores its default label. If a
              // countdown is running, its next tick writes the seconds back.
              tvGetIdentifyCode.setEnabled(false);
              tvGetIdentifyCode.setTextColor(
                  ContextCompat.getColor(context, R.color.gray_3));
              tvGetIdentifyCode.setText("获取验证码");
            }
            return !empty;
          }
        }).switchMap(new Func1<CharSequence, Observable<JSONObject>>() {
          @Override public Observable<JSONObject> call(CharSequence charSequence) {
            // A failed lookup becomes a null item. The outer stream therefore never sees the error
            // and keeps listening, and the subscriber handles null as a failed response.
            return api.getCourierInfoNew(charSequence.toString()).doOnError(new DefaultErrorAction()).onErrorResumeNext(Observable.<JSONObject>just(null));
          }
        })
        .onErrorResumeNext(Observable.<JSONObject>empty())
        .subscribe(new Action1<JSONObject>() {
          @Override public void call(JSONObject object) {
            if (object != null && !object.isEmpty()) {
              // Code 0 fills and shows name, phone and branch. Any other code hides them and shows
              // the server's msg in tips. For example, a code of 1 with msg "x" shows "x" and
              // disables the code button.
              int code = object.getInteger("code");
              JSONObject data = object.getJSONObject("data");
              if (code == 0) {//ok
                tvGetIdentifyCode.setEnabled(true);
                tvGetIdentifyCode.setTextColor(
                    ContextCompat.getColor(context, R.color.app_main_color));
                courierPhone = data.getString("courierPhone");
                showPhone = data.getString("showPhone");
                courierNo = data.getString("courierNo");
                String courierName = data.getString("courierName");
                String branchName = data.getString("branchName");
                brand = data.getString("brand");
                namePhone.setVisibility(View.VISIBLE);
                company.setVisibility(View.VISIBLE);
                detailRoot.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
                namePhone.setText(courierName + "   " + showPhone);
                company.setText(branchName);
                // The colour and enabled state are applied again only while the button shows its
                // default label, that is, when no countdown text is displayed.
                if (tvGetIdentifyCode.getText().equals("获取验证码")) {
                  tvGetIdentifyCode.setTextColor(
                      ContextCompat.getColor(context, R.color.app_main_color));
                  tvGetIdentifyCode.setEnabled(true);
                }
              } else {
                namePhone.setVisibility(View.GONE);
                company.setVisibility(View.GONE);
                detailRoot.setVisibility(View.VISIBLE);
                tips.setVisibility(View.VISIBLE);
                tips.setText(object.getString("msg"));
                tvGetIdentifyCode.setTextColor(
                    ContextCompat.getColor(context, R.color.gray_3));
                tvGetIdentifyCode.setEnabled(false);
              }
            } else {
              namePhone.setVisibility(View.GONE);
              company.setVisibility(View.GONE);
              detailRoot.setVisibility(View.VISIBLE);
              tips.setVisibility(View.VISIBLE);
              // For a null item from a failed lookup, tips is left blank, because
              // DefaultErrorAction has already reported the error.
              tips.setText(object != null ? object.getString("msg") : null);
              tvGetIdentifyCode.setTextColor(
                  ContextCompat.getColor(context, R.color.gray_3));
              tvGetIdentifyCode.setEnabled(false);
            }
          }
        }, new DefaultErrorAction()));
  }

  private void initViewState() {
    tvTitleDesc1.setText("新增快递员单号源");
    tvTitleMore1.setText("提交");
    tvTitleMore1.setVisibility(View.VISIBLE);
    // ClickEnabler watches the mobile and code fields and reports whether submit may be clicked.
    // setSubmitEnabled keeps the enabled state and the text colour in step.
    ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
      @Override public void enableClick(boolean enable) {
        setSubmitEnabled(enable);
      }
    }, new TextView[]{etRegMobile, etIdentifyCode});
  }

  private void setSubmitEnabled(boolean enable) {
    tvTitleMore1.setEnabled(enable);
    tvTitleMore1.setTextColor(
        ContextCompat.getColor(context, enable ? R.color.gray_2 : R.color.gray_3));
  }

  @OnClick({ R.id.iv_back, R.id.tv_title_more1, R.id.tv_get_identify_code })
  public void onViewClicked(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_get_identify_code://获取验证码
        // The request sends the courier fields from the last successful lookup. The countdown
        // starts only on success, so after a failed request the button remains usable.
        compositeSubscription.add(api.CourierWaybillGetCode(courierPhone, brand, courierNo)
            .doOnError(new Action1<Throwable>() {
              @Override public void call(Throwable throwable) {
              }
            }).subscribe(newSubscriber(new Action1<JSONObject>() {
              @Override public void call(JSONObject data) {
                showToast("验证码已发送");
                codeTimer.start();
              }
            })));
        break;
      case R.id.tv_title_more1:
        // Binding sends the same courier fields together with the typed code, and closes the
        // screen on success.
        compositeSubscription.add(api.bindCourier(courierPhone, brand, courierNo,
            etIdentifyCode.getText().toString()).doOnError(new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
          }
        }).subscribe(newSubscriber(new Action1<JSONObject>() {
          @Override public void call(JSONObject data) {
            showToast("添加成功");
            finish();
          }
        })));
        break;
    }
  }

  private void showTip() {
    // The builder is reused, but a new dialog is created from it on every call.
    if (tipDialogBuilder == null) {
      tipDialogBuilder = new CommonDialog.CommonDialogBuilder();
    }
    tipDialogBuilder.setTitle("温馨提示");
    tipDialogBuilder.setMessage(
        "请输入包含网点编号的完整的快递员工号，申通为10位数字，如：5200130010，中通以.连接的8-9位数字，如：02163.811");
    tipDialogBuilder.setCancleOutTouch(false);
    tipDialogBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    tipDialog = tipDialogBuilder.create(this);
    if (!tipDialog.isShowing()) {
      tipDialog.show();
    }
  }

  //验证码倒计时
  class CodeCountDownTimer extends CountDownTimer {
    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * Shown seconds are truncated. With 59400 ms left the label reads "59秒", and every tick keeps
     * the button disabled and grey.
     */
    @Override public void onTick(long millisUntilFinished) {
      tvGetIdentifyCode.setEnabled(false);
      tvGetIdentifyCode.setTextColor(
          ContextCompat.getColor(context, R.color.gray_3));
      tvGetIdentifyCode.setText(millisUntilFinished / 1000 + "秒");
    }

    /**
     * When the minute is up, the button is enabled again and shows its default label.
     */
    @Override public void onFinish() {
      tvGetIdentifyCode.setEnabled(true);
      tvGetIdentifyCode.setTextColor(
          ContextCompat.getColor(context, R.color.app_main_color));
      tvGetIdentifyCode.setText("获取验证码");
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling the timer stops its ticks from updating views after the activity is destroyed.
    codeTimer.cancel();
  }

  @Override protected boolean isLoginRequired() {
    return false;
  }
}
