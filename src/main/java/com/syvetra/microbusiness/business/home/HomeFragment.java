/*
 * Home screen of the app: it shows a banner carousel, counts of waybills by print state, and
 * shortcuts to the other screens. Each time the fragment starts, loadIndexData fetches the index
 * data. On success it fills the three count labels and, when ads are present, replaces the local
 * banner images with the ad images. On error, null data or no ads, it falls back to two bundled
 * images. The showDefaultBanner flag records which set is on screen, so onItemClick can decide
 * what a tap opens. Shortcut clicks arrive through onViewClicked, and several of them pass through
 * a login check first.
 */
package com.syvetra.microbusiness.business.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.delivery.DeliveryActivity;
import com.syvetra.microbusiness.business.follow.PackageFollowActivity;
import com.syvetra.microbusiness.business.group.GroupActivity;
import com.syvetra.microbusiness.business.history.HistoryOrderListActivity;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.order.PrinterScanActivity;
import com.syvetra.microbusiness.business.orderload.OrderLoadBrandActivity;
import com.syvetra.microbusiness.business.personal.PersonalInfoActivity;
import com.syvetra.microbusiness.business.qrcode.QRCodeActivityOld;
import com.syvetra.microbusiness.business.search.SearchActivity;
import com.syvetra.microbusiness.business.unfinish.OrderUnfinishedActivity;
import com.syvetra.microbusiness.entry.MainEntry;
import com.syvetra.microbusiness.entry.RefreshBean;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.AnalyticsUtils;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.utils.tree.ItemViewHolder;
import com.syvetra.microbusiness.view.banner.BannerBinder;
import com.syvetra.microbusiness.view.banner.BannerItemClickListener;
import com.syvetra.microbusiness.view.banner.BannerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SliceValue;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFragment extends RxRetrofitBaseFragment implements BannerItemClickListener {
  @BindView(R.id.banner) BannerRecyclerView banner;
  @BindView(R.id.iv_scan_main) ImageView iv_scan_main;
  @BindView(R.id.point_message) View pointMessage;
  @BindView(R.id.rl_search_view) RelativeLayout rl_search_view;
  @BindView(R.id.tv_not_printed_tag) TextView tvNotPrintedTag;
  @BindView(R.id.rl_not_printed) RelativeLayout rlNotPrinted;
  @BindView(R.id.tv_preprinted_tag) TextView tvPreprintedTag;
  @BindView(R.id.tv_printed_tag) TextView tvPrintTag;
  @BindView(R.id.iv_personal_info) ImageView iv_personal_info;
  @BindView(R.id.view_statusbar) View statusBarView;

  private List<SliceValue> sliceValues = new ArrayList<>();
  private List<Column> columns = new ArrayList<>();
  /**
   * Drawable ids of the bundled banner images; initViews adds two, so a tap on the local carousel
   * has position 0 or 1.
   */
  private List<Integer> bannerImages = new ArrayList<>();
  /**
   * Holds the ads last received from the server, in carousel order, so a tap position maps to an
   * ad's link.
   */
  private List<MainEntry.AdvertisingBean.ListBean> adItems = new ArrayList<>();
  /**
   * Set true only when the index request fails or returns null, or brings no ads. It starts false,
   * so clicks on the first local banner fall to the adItems branch. That list is still empty there,
   * so those clicks do nothing.
   */
  private boolean showDefaultBanner = false;

  @Override
  public int getContentView() {
    return R.layout.fragment_home;
  }

  @Override
  protected void initData() {
  }

  @Override public void initViews() {

    // The images must be added before setupBanner runs, because setupBanner hands this list to the
    // banner.
    bannerImages.add(R.drawable.home_banner02);
    bannerImages.add(R.drawable.home_banner03);
    banner.setOnItemClickListener(this);
    setupBanner();
  }

  @Override public void onStart() {
    super.onStart();
    // The request runs from onStart, not from initViews, so the counts and ads are reloaded each
    // time the fragment becomes visible again.
    loadIndexData();
  }

  @Override public void onResume() {
    super.onResume();
    // start and stop are paired with onResume and onStop, so the banner is only started while the
    // fragment is in the foreground.
    banner.start();
  }

  @Override public void onStop() {
    super.onStop();
    banner.stop();
  }

  /**
   * Every branch opens WebLoadActivity with a two-element "parameters" list: the address to load
   * first, then the page title.
   */
  @Override public void onItemClick(int position) {
    Intent intent = new Intent();
    ArrayList<String> mUrlMessage = new ArrayList<>();
    if (showDefaultBanner) {
      // With local images, position 0 opens the print help page and any other position opens the
      // printer product page.
      if (position == 0) {
        AnalyticsUtils.onEvent(mContext, "advertise_main_help",
            "advertise_main_print_help", "首页_帮助广告");
        // 打印帮助帮助界面
        mUrlMessage.add("http://m.shop-helper.example/help/print_help");
        mUrlMessage.add("帮助");
        intent.setClass(mContext, WebLoadActivity.class);
        intent.putStringArrayListExtra("parameters", mUrlMessage);
        startActivity(intent);
      } else {
        AnalyticsUtils.onEvent(mContext, "advertise_main_printer",
            "advertise_main_printer_taobao", "首页_打印机广告");
        mUrlMessage.add("https://item.taobao.com/item.htm?id=553688571638&qq-pf-to=pcqq.c2c");
        mUrlMessage.add("商品详情");
        intent.setClass(mContext, WebLoadActivity.class);
        intent.putStringArrayListExtra("parameters", mUrlMessage);
        startActivity(intent);
      }
    } else {
      // The bounds check ignores taps at positions the ad list does not hold; for example, with
      // two ads loaded, a tap at position 2 opens nothing.
      if (adItems != null && position < adItems.size()) {
        mUrlMessage.add(adItems.get(position).getLink());
        // Ad pages get an empty title, unlike the two local pages.
        mUrlMessage.add("");
        intent.setClass(mContext, WebLoadActivity.class);
        intent.putStringArrayListExtra("parameters", mUrlMessage);
        startActivity(intent);
      }
    }
  }

  @OnClick({
      R.id.iv_scan_main, R.id.rl_search_view, R.id.rl_search_waybill, R.id.rl_home_code,
      R.id.iv_personal_info, R.id.rl_create_order, R.id.rl_import_orders,
      R.id.ll_history_orider, R.id.rl_home_team, R.id.ll_order_refresh, R.id.ll_order_list
  })
  public void onViewClicked(View view) {
    // Scan, search, personal info, create order and team start their screens directly; package
    // tracking, QR code, order import, order history and unfinished orders go through
    // startActivityIfLoggedIn; order refresh stays on this screen.
    switch (view.getId()) {
      case R.id.iv_scan_main: // 扫码
        AnalyticsUtils.onEvent(mContext, "scan_waybill_number",
            "scan_waybill_number_top", "首页_扫一扫");
        Intent intentScan = new Intent(mContext, PrinterScanActivity.class);
        // Opens the scanner for login scanning, not for QR codes.
        intentScan.putExtra("isScanQR", false);
        intentScan.putExtra("isScanLogin", true);
        startActivity(intentScan);
        break;
      case R.id.rl_search_view:  //搜索
        AnalyticsUtils.onEvent(mContext, "search_waybill_number",
            "search_waybill_number_top", "首页_搜索");
        startActivity(new Intent(mContext, SearchActivity.class));
        break;
      case R.id.rl_search_waybill: // 包裹跟踪
        AnalyticsUtils.onEvent(mContext, "package_follow",
            "package_follow_main", "包裹跟踪");
        startActivityIfLoggedIn(PackageFollowActivity.class);
        break;
      case R.id.rl_home_code: // 二维码
        AnalyticsUtils.onEvent(mContext, "home_code",
            "home_code_main", "二维码");
        startActivityIfLoggedIn(QRCodeActivityOld.class);
        break;
      case R.id.iv_personal_info: // 我的信息
        startActivity(new Intent(mContext, PersonalInfoActivity.class));
        break;
      case R.id.rl_create_order: // 创建订单
        startActivity(new Intent(mContext, DeliveryActivity.class));
        break;
      case R.id.rl_import_orders: // 订单导入
        AnalyticsUtils.onEvent(mContext, "order_load",
            "order_load_main",
            "订单导入");
        startActivityIfLoggedIn(OrderLoadBrandActivity.class);
        break;
      case R.id.ll_history_orider: //历史订单
        AnalyticsUtils.onEvent(mContext, "order_history",
            "order_history_main",
            "首页_历史订单");
        startActivityIfLoggedIn(HistoryOrderListActivity.class);
        break;
      case R.id.rl_home_team: //自有团队
        startActivity(new Intent(getContext(), GroupActivity.class));

        break;
      case R.id.ll_order_refresh: //订单总数刷新
        refreshOrderCount();
        break;
      case R.id.ll_order_list: //未完成订单列表
        AnalyticsUtils.onEvent(mContext, "order_not_finish",
            "order_not_finish_main", "首页_未完成订单");
        startActivityIfLoggedIn(OrderUnfinishedActivity.class);
        break;
    }
  }

  /**
   * Reloads only the three counts, leaving the banner as it is; the subscription goes into
   * mCompositeSubscription like the index request.
   */
  private void refreshOrderCount() {
    OrderApi orderApi = new OrderApi();
    mCompositeSubscription.add(orderApi.refreshCount().subscribe(newSubscriber(new Action1<Object>() {
      @Override public void call(Object data) {
        // A null result shows a failure toast and leaves the previous counts on screen.
        if (data == null) {
          ToastUtils.showLong("数据刷新失败");
          return;
        }
        // The result is turned back into text and parsed with Gson, so RefreshBean's field names
        // must match the keys in the response.
        RefreshBean resultBean = new Gson().fromJson(data.toString(), RefreshBean.class);
        // Each label is a fixed prefix, two spaces and the value; for example, an un_print value
        // of 3 shows as "未打印:  3".
        tvNotPrintedTag.setText("未打印:  " + resultBean.getUn_print());
        tvPreprintedTag.setText("预打印:  " + resultBean.getPre_print());
        tvPrintTag.setText("已打印:  " + resultBean.getPrinted());
      }
    })));
  }

  /**
   * 未登录时跳转登录界面，已登录时启动指定界面
   *
   * @param cls 要启动的Activity
   */
  private void startActivityIfLoggedIn(Class cls) {
    // Without a login a toast appears and LoginActivity opens with "from" set to "MainActivity";
    // the requested screen is not started.
    if (!AccountUtils.getloginStatus()) {
      ToastUtils.show("请登录后操作！");
      Intent intent = new Intent(mContext, LoginActivity.class);
      intent.putExtra("from", "MainActivity");
      startActivity(intent);
    } else {
      // When logged in, a null class does nothing.
      if (cls != null) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
      }
    }
  }

  /**
   * 联网获取首页信息
   */
  private void loadIndexData() {

    OrderApi orderApi = new OrderApi();
    Subscription s =
        orderApi.indexV7().doOnError(new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            showDefaultBanner = true;
            setupBanner();
          }
        }).subscribe(newSubscriber(new Action1<JSONObject>() {
          @Override public void call(JSONObject data) {
            if (data == null) {
              //没数据
              showDefaultBanner = true;
              setupBanner();
              return;
            }
            // The flag is reset here, so a tap while an earlier local set is still on screen
            // already takes the ad path; its result stays false only if ads are found below.
            showDefaultBanner = false;
            // The response is written back to JSON text and parsed into MainEntry, which gives
            // typed access to the waybill and advertising sections.
            String dataStr = JSONObject.toJSONString(data);
            MainEntry mainEntry = JSONObject.parseObject(dataStr, MainEntry.class);

            MainEntry.WaybillBean waybill = mainEntry.getWaybill();

            tvNotPrintedTag.setText("未打印:  " + waybill.getUn_print());
            tvPreprintedTag.setText("预打印:  " + waybill.getPre_print());
            tvPrintTag.setText("已打印:  " + waybill.getPrinted());

            //刷新Banner
            MainEntry.AdvertisingBean advertising = mainEntry.getAdvertising();
            // Without ads the local images stay, since the banner can't page through an empty list.
            if (advertising == null || advertising.getList() == null || advertising.getList().isEmpty()) {
              showDefaultBanner = true;
              setupBanner();
              return;
            }
            // The list is cleared and refilled instead of replaced, so repeated loads do not add
            // ads twice and onItemClick reads the same list the banner shows.
            adItems.clear();
            adItems.addAll(advertising.getList());
            banner.setData(adItems, new BannerBinder<MainEntry.AdvertisingBean.ListBean>() {
              @Override public void bind(ItemViewHolder itemViewHolder, int position,
                  MainEntry.AdvertisingBean.ListBean listBean) {
                // Each ad image is loaded from its URL into the item's image view, while the local
                // set uses drawable ids.
                ImageLoader.GlideUrlToImg(mContext, listBean.getImg_url(),
                    (ImageView) itemViewHolder.getView(R.id.item_img));
              }
            });
          }
        }));
    // The subscription is kept in mCompositeSubscription together with those of other requests.
    mCompositeSubscription.add(s);
  }

  private void setupBanner() {
    // Only the height of these params is used: they take the status bar height from MainActivity
    // and size the placeholder view at the top of the screen.
    ViewGroup.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    params.height = MainActivity.statusBarHeight;
    statusBarView.setLayoutParams(params);
    // Shows the bundled images again, replacing any ad images the banner holds at that moment.
    banner.setData(bannerImages, new BannerBinder<Integer>() {
      @Override public void bind(ItemViewHolder itemViewHolder, int i, Integer resId) {
        itemViewHolder.setImageResource(R.id.item_img, resId);
      }
    });
  }
}
