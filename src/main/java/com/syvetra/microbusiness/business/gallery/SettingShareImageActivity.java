/*
 * Lets the user pick a sender address and a goods item, then requests an order URL for that pair
 * and hands it back to the caller. onCreate shows any address and goods passed in the launching
 * intent and loads the "url" extra into the large image. onActivityResult replaces one selection
 * when a picker returns result code 100 and passes it to AccountUtils. The confirm button is
 * enabled only while both selections are non-null. Confirm checks both ids, calls createOrderUrl,
 * and on a non-empty reply finishes with RESULT_OK carrying the decoded url, a flattened copy of
 * the address and the goods.
 */
package com.syvetra.microbusiness.business.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.functions.Action1;

public class SettingShareImageActivity extends RxRetrofitBaseActivity {
	
	/**
	 * Request codes passed to jumpTo and matched in onActivityResult, so the result is applied to
	 * the picker that returned it.
	 */
	public static final int REQUEST_ADDRESS = 1001;
	public static final int REQUEST_GOODS = 1002;
	@BindView(R.id.qr_big_img)
	ImageView qrBigImg;
	@BindView(R.id.good_img)
	ImageView goodImg;
	@BindView(R.id.goods_name)
	TextView goodsName;
	@BindView(R.id.good_layout)
	RelativeLayout goodLayout;
	@BindView(R.id.tv1)
	TextView tv1;
	@BindView(R.id.qr_code_img)
	FrameLayout qrCodeImg;
	@BindView(R.id.good_params)
	TextView goodParams;
	@BindView(R.id.iv_title_back1)
	ImageView ivTitleBack1;
	@BindView(R.id.tv_title_desc1)
	TextView tvTitleDesc1;
	@BindView(R.id.tv_title_more1)
	TextView tvTitleMore1;
	@BindView(R.id.address_icon)
	ImageView addressIcon;
	@BindView(R.id.address_phone)
	TextView addressPhone;
	@BindView(R.id.address_name)
	TextView addressName;
	@BindView(R.id.address_root)
	LinearLayout addressRoot;
	@BindView(R.id.good_type)
	TextView goodType;
	@BindView(R.id.goods_root)
	LinearLayout goodsRoot;
	
	/**
	 * The current selections; confirm needs both non-null, and the request also needs a non-empty
	 * id on each.
	 */
	private SenderAddress senderAddress;
	private Goods         goods;
	private String        shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_share_image);
		tvTitleDesc1.setText("设置下单二维码");
		tvTitleMore1.setVisibility(View.VISIBLE);
		tvTitleMore1.setText("确定");

		senderAddress = (SenderAddress) getIntent().getSerializableExtra("address");
		goods = (Goods) getIntent().getSerializableExtra("goods");
		shareUrl = getIntent().getStringExtra("url");
		// The views are filled only when both extras are present; if either is missing, neither is
		// shown and confirm stays disabled.
		if (null != senderAddress && null != goods) {
			addressIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ship_address_blue));
			addressName.setText(senderAddress.getShipper_address());
			addressPhone.setVisibility(View.VISIBLE);
			addressPhone.setText(senderAddress.getShipper());
			goodType.setVisibility(View.GONE);
			goodLayout.setVisibility(View.VISIBLE);
			ImageLoader.GlideUrlToImg(context,goods.getImg(),goodImg);
			goodsName.setText(goods.getShortName());
			goodParams.setText(goods.getPrice()+"元   "+goods.getWeight()+"kg");
		}
		setConfirmEnabled(null != senderAddress && null != goods);
		// The share image is loaded whether or not the selections exist; shareUrl is null when the
		// intent has no "url" extra.
		ImageLoader.GlideUrlToImg(context,shareUrl,qrBigImg);
	}

	/**
	 * Both the enabled flag and the colour change: gray_2 when enabled and gray_3 when disabled,
	 * so the disabled state is visible.
	 */
	private void setConfirmEnabled(boolean enabled) {
		tvTitleMore1.setEnabled(enabled);
		tvTitleMore1.setTextColor(ContextCompat.getColor(context,
				enabled ? R.color.gray_2 : R.color.gray_3));
	}
	
	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is applied; any other code leaves the current selection unchanged,
		// and confirm is still re-evaluated below.
		if(REQUEST_ADDRESS == requestCode && 100 == resultCode){
			senderAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
			addressIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ship_address_blue));
			// Unlike onCreate, this joins province, city, district and street address with no
			// separator, and the phone line joins shipper and mobile with three spaces.
			addressName.setText(senderAddress.getShipper_province() + senderAddress.getShipper_city() + senderAddress.getShipper_district() + senderAddress.getShipper_address());
			addressPhone.setVisibility(View.VISIBLE);
			addressPhone.setText(senderAddress.getShipper() + "   " + senderAddress.getShipper_mobile());
			AccountUtils.saveShareImageAddress(senderAddress);
		} else if(REQUEST_GOODS == requestCode && 100 == resultCode) {
			goods = (Goods) data.getSerializableExtra("choosedGoods");
			goodType.setVisibility(View.GONE);
			goodLayout.setVisibility(View.VISIBLE);
			ImageLoader.GlideUrlToImg(context,goods.getImg(),goodImg);
			goodsName.setText(goods.getShortName());
			goodParams.setText(goods.getPrice()+"元   "+goods.getWeight()+"kg");
			AccountUtils.saveShareImageGoods(goods);
		}
		// Runs after either branch, or neither, so the button always matches the two fields.
		setConfirmEnabled(null != senderAddress && null != goods);
	}
	
	@OnClick({R.id.iv_title_back1, R.id.tv_title_more1, R.id.address_root, R.id.goods_root})
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back1:
				finish();
				break;
			case R.id.tv_title_more1:
				OrderApi api = new OrderApi();
				// The id checks are still needed while the button is enabled, because a selection
				// can be non-null with an empty id.
				if (null == senderAddress || TextUtils.isEmpty(senderAddress.getId())) {
					showToast("请选择发货地址");
					return;
				}
				if (null == goods || TextUtils.isEmpty(goods.getId())) {
					showToast("请选择商品类型");
					return;
				}
				// The subscription is added to the base class's compositeSubscription; "qrcode" is
				// sent as the third argument.
				compositeSubscription.add(api.createOrderUrl(senderAddress.getId(), goods.getId(), "qrcode")
						.doOnError(new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								
							}
						})
						.subscribe(newSubscriber(new Action1<JSONObject>() {
							@Override
							public void call(JSONObject data) {
								// A null or empty reply shows a toast and keeps the screen open,
								// so the user can tap confirm again.
								if (null != data && !data.isEmpty()) {
									String url = data.getString("url");
									try {
										// If UTF-8 decoding throws, the exception is printed and
										// the still-encoded url is returned.
										url = URLDecoder.decode(url, "UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									Intent result = new Intent();
									result.putExtra("url", url);
									// A fresh address is built in the flattened form that onCreate
									// displays directly. Null parts become empty strings, so
									// shipper "A" with mobile "123" gives "A   123". A null or empty
									// mobile (an address already flattened) gives "A".
									SenderAddress newAddress = new SenderAddress();
									newAddress.setShipper_address(StringUtils.null2Length0(senderAddress.getShipper_province()) + StringUtils.null2Length0(senderAddress.getShipper_city()) + StringUtils.null2Length0(senderAddress.getShipper_district()) + StringUtils.null2Length0(senderAddress.getShipper_address()));
									newAddress.setShipper(StringUtils.null2Length0(senderAddress.getShipper()) + (StringUtils.isEmpty(senderAddress.getShipper_mobile()) ? "" : "   " + senderAddress.getShipper_mobile()));
									newAddress.setId(senderAddress.getId());
									result.putExtra("senderAddress", newAddress);
									// The goods object is returned as selected, with no reshaping.
									result.putExtra("choosedGoods", goods);
									// The caller receives three extras: "url", "senderAddress" and
									// "choosedGoods".
									setResult(RESULT_OK, result);
									finish();
								} else {
									showToast("网络错误，请重试");
								}
							}
						}))
				);
				break;
			case R.id.address_root:
				// The picker's answer arrives in onActivityResult under REQUEST_ADDRESS.
				jumpTo(SenderAddressListActivity.class,REQUEST_ADDRESS);
				break;
			case R.id.goods_root:
				jumpTo(GoodsListActivity.class,REQUEST_GOODS);
				break;
		}
	}
}
