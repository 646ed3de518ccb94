/*
 * Lists express brands with their assigned pickup courier and lets the user set the courier for a
 * brand by phone number. The list is reloaded from OrderApi on every onStart into collectList,
 * which the adapter shares, and tapping a row opens an edit dialog prefilled with that row's
 * phone. Typing 11 or more characters looks up the courier and shows either name and branch or an
 * error tip. Confirming saves the phone for the brand, then reloads the list and closes the
 * dialog.
 */
package com.syvetra.microbusiness.business.personal.collectCourier;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry;
import com.syvetra.microbusiness.http.DefaultErrorAction;
import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.syvetra.microbusiness.utils.emptyview.EmptyStateListener;
import com.syvetra.microbusiness.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 按快递品牌设置取件快递员
 */
public class CollectCourierListActivity extends RxRetrofitBaseActivity {
	@BindView(R.id.iv_title_back)
	ImageView ivTitleBack1;

	@BindView(R.id.tv_title_desc)
	TextView tvTitleDesc1;
	@BindView(R.id.tv_title_more)
	TextView tvTitleMore1;
	@BindView(R.id.rv)
	RecyclerView rv;

	@BindView(R.id.tips_layout)
	LinearLayout tipsLayout;
	/**
	 * Shared by the phone lookup and the save request; the list load builds its own OrderApi
	 * instance instead.
	 */
	private OrderApi courierApi = new OrderApi();
	private CollectCourierAdapter adapter;
	/**
	 * Backing list handed to the adapter at construction; loadCollectList replaces its contents in
	 * place so the adapter sees them without being rebound.
	 */
	private List<CourierListEntry.CollectBean> collectList = new ArrayList<>();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_courier_list);

		tvTitleDesc1.setText("通知快递员取件");

		adapter = new CollectCourierAdapter(R.layout.item_collect_courier, collectList);
		rv.setLayoutManager(new LinearLayoutManager(context));
		rv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_4).build());

		rv.setAdapter(adapter);

		//空白视图
		new EmptyViewAttacher()
				.attachRecyclerView(rv, R.layout.layout_empty_view, new EmptyViewTipsCallback() {
					@Override
					public void tips(EmptyViewHolder holder) {
						holder.setText(R.id.tv_empty, "暂无可用单号源");
					}
				}, new EmptyStateListener() {
					@Override
					public void emptyWatcher(boolean isEmpty) {
						// The tips layout is hidden while the list is empty and shown once it has
						// rows.
						tipsLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
					}
				});
		adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tapped row's brand code, display name and saved phone feed the dialog;
				// position indexes collectList directly, so the list must stay the adapter's data.
				showCourierDialog(collectList.get(position).getBrand(), collectList.get(position).getBrandName(), collectList.get(position).getCourierPhone());
			}
		});
	}

	@Override protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back
		// to the foreground.
		loadCollectList();
	}

	private void loadCollectList() {
		new OrderApi()
				.CollectCourierList()
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				})
				.subscribe(newSubscriber(new Action1<JSONArray>() {
					@Override
					public void call(JSONArray jsonArray) {
						// A null array leaves the current list untouched, while an empty array
						// clears it and brings up the empty view.
						if (jsonArray != null) {
							// The round trip through a JSON string turns the untyped array into
							// CourierListEntry.CollectBean objects.
							List<CourierListEntry.CollectBean> result = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), CourierListEntry.CollectBean.class);
							// Clearing and refilling keeps the same list object the adapter holds,
							// so notifyDataSetChanged is enough.
							collectList.clear();
							collectList.addAll(result);
							adapter.notifyDataSetChanged();
						}
					}
				}));
	}

	/**
	 * One builder is reused for every dialog, so title, content and both buttons are set again on
	 * each call; dialog keeps the most recently created one.
	 */
	private CommonDialog.CommonDialogBuilder dialogBuilder;
	private CommonDialog dialog;


	private void showCourierDialog(String brand, String brandName, String phone){
		if (dialogBuilder == null) dialogBuilder = new CommonDialog.CommonDialogBuilder();
		// A fresh content view is inflated each time, so no typed text or lookup result carries
		// over from an earlier dialog.
		View contentView = View.inflate(this, R.layout.dialog_with_edit, null);
		ClearEditText etPhone = contentView.findViewById(R.id.et);
		LinearLayout detailRoot = contentView.findViewById(R.id.detail_root);
		TextView tvTip = contentView.findViewById(R.id.tv_empty);
		TextView tvName = contentView.findViewById(R.id.name);
		TextView tvCompany = contentView.findViewById(R.id.company);
		etPhone.setHint("请输入快递员手机号");
		// The prefill runs before the text watcher is added, so the saved phone does not start a
		// lookup; the cursor is moved to its end.
		if (!TextUtils.isEmpty(phone)) {
			etPhone.setText(phone);
			etPhone.setSelection(phone.length());
		}
		dialogBuilder.setTitle("设置" + brandName + "取件快递员");
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			private String inputPhone;
			@Override
			public void afterTextChanged(Editable s) {
				inputPhone = s.toString();
				// Input shorter than 11 characters sends no request and leaves the previous lookup
				// result on screen.
				if (inputPhone == null || inputPhone.length()<11){
					return;
				}
				// A lookup still in flight is cancelled so its result cannot overwrite the one for
				// the latest text.
				if (subscription != null && !subscription.isUnsubscribed()) {
					subscription.unsubscribe();
				}
				subscription = courierApi
						.getCollectCourierInfo(inputPhone, brand)
						.doOnError(new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// Only API error code 300033 is shown inline, with the server's
								// message as the tip; other errors are left to DefaultErrorAction.
								if (throwable instanceof RetrofitUtil.APIException) {
									if (((RetrofitUtil.APIException) throwable).code == 300033) {
										detailRoot.setVisibility(View.VISIBLE);
										tvTip.setVisibility(View.VISIBLE);
										tvName.setVisibility(View.GONE);
										tvCompany.setVisibility(View.GONE);
										tvTip.setText(throwable.getMessage());
									}
								}
							}
						})
						.subscribe(new Action1<JSONObject>() {
							@Override
							public void call(JSONObject jsonObject) {
								if (jsonObject != null && !jsonObject.isEmpty()) {
									// A body with code 0 carries the courier under data; for
									// example a courierName A and courierPhone B show as "A  B"
									// above the branch. Any other code shows msg as the tip
									// instead.
									int code = jsonObject.getInteger("code");
									String msg = jsonObject.getString("msg");
									if (code == 0) {
										JSONObject data = jsonObject.getJSONObject("data");
										String phone = data.getString("courierPhone");
										String courierName = data.getString("courierName");
										String courierBranch = data.getString("courierBranch");
										String cBrand = data.getString("brand");
										String courierId = data.getString("courierId");
										detailRoot.setVisibility(View.VISIBLE);
										tvTip.setVisibility(View.GONE);
										tvName.setVisibility(View.VISIBLE);
										tvCompany.setVisibility(View.VISIBLE);
										tvName.setText(courierName+"  "+phone);
										tvCompany.setText(courierBranch);
									} else {
										detailRoot.setVisibility(View.VISIBLE);
										tvTip.setVisibility(View.VISIBLE);
										tvName.setVisibility(View.GONE);
										tvCompany.setVisibility(View.GONE);
										tvTip.setText(msg);
									}
								}
							}
						}, new DefaultErrorAction());
				// Each lookup is also added to compositeSubscription, alongside the subscription
				// field used for cancelling.
				compositeSubscription.add(subscription);
			}
		});
		dialogBuilder.setContentView(contentView);
		dialogBuilder.setCancleOutTouch(false);
		dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//提交保存
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					//非空过滤
					showToast("请输入手机号");
					// Only an empty field blocks saving; neither the length nor the lookup result
					// is checked before the save request is sent.
					return;
				}
				// The save uses the field's text at the moment of confirming and the brand
				// captured when this dialog was opened.
				compositeSubscription.add(courierApi.SetCollectCourier(etPhone.getText().toString(),brand)
						.doOnError(new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {

							}
						})
						.subscribe(
								newSubscriber(
										new Action1<JSONObject>() {
											@Override
											public void call(JSONObject jsonObject) {
												showToast("设置成功");
												//完成后刷新列表
												loadCollectList();
												// This dialog is the onClick parameter, which
												// shadows the activity's dialog field.
												dialog.dismiss();
											}
										}
								)
						));
			}
		});
		dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel closes the dialog without saving.
				dialog.dismiss();
			}
		});
		dialog = dialogBuilder.create(this);
		if (!dialog.isShowing()) dialog.show();
	}


	// 按手机号查询快递员信息的请求
	private Subscription subscription;

	@OnClick(R.id.iv_title_back)
	public void onViewClicked() {
		// Wired to the title back button by the binding class; it simply closes the screen.
		finish();
	}
}
