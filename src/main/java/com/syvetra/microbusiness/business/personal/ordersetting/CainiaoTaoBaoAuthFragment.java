/*
 * Shows the user's waybill authorization state and lists the authorized waybill sources. It lets
 * the user add or cancel either authorization and, when checkable, pick one entry to hand back to
 * the calling activity. Each onStart runs queryAuthStatus, which reads the status and sets
 * sourceType, the bottom button and the visible panel. It then clears items and loads the CaiNiao
 * waybill list and/or the WuLiuYun network list. Both loaders append a header (item type 0) plus
 * entries (type 1 or 2) to the items list that AuthAdapter shows, and token binding and both
 * cancel calls end by rerunning queryAuthStatus.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.adapter.AuthAdapter;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.AuthonCancleBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.AuthorizationUrlBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoAuthListBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoInfoAddress;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoQueryStatusBean;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoWaybillInfo;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.WuLiuYunAuthListBean;
import com.syvetra.microbusiness.business.personal.ordersetting.contract.AuthView;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.http.DefaultErrorAction;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.DialogUtils;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.InputDialog;
import com.syvetra.microbusiness.view.ListPickerDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 菜鸟/淘宝授权
 */

public class CainiaoTaoBaoAuthFragment extends RxRetrofitBaseFragment implements AuthView {

    @BindView(R.id.rl_cainiao_has_permission)
    RelativeLayout rl_cainiao_has_permission;
    @BindView(R.id.rv_cainiao_resource)
    RecyclerView rv_cainiao_resource;
    @BindView(R.id.tv_bind)
    TextView mBindButton;

    @BindView(R.id.rl_cainiao_authorize)
    RelativeLayout rlCainiaoAuthorize;
    @BindView(R.id.tv_cainiao_help)
    TextView tv_cainiao_help;
    /**
     * Set through cainiaoCheckable; while it is false, the item click listener returns before
     * looking at the tapped row.
     */
    private boolean checkable;//true: 点击条目后选中面单并返回
    private AuthAdapter adapter;
    private CaiNiaoWaybillInfo selectedWaybill;
    private CaiNiaoWaybillInfo resultWaybill;
    /**
     * Backing list shared with AuthAdapter: queryAuthStatus clears it and the two loaders append
     * sections to it, so the adapter is notified after each change.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    @BindView(R.id.ll_bind)
    LinearLayout mLlBind;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Assigned only in onStart, so every request method that uses it depends on onStart having run
     * first.
     */
    private OrderApi apiService;
    private InputDialog inputDialog;
    private ListPickerDialog<String> selectDialog;
    /**
     * Overwritten from each status response and read only when the bottom button is tapped, so the
     * permission check uses the latest value rather than the one present when the listener was
     * set.
     */
    private int sourceType = 1;//为1时权限不足

    @Override
    public void onStart() {
        super.onStart();
        apiService = new OrderApi();
        refresh();
    }

    /**
     * Single reload entry point; it only reruns the status query, and that response decides which
     * lists get loaded.
     */
    private void refresh() {
        queryAuthStatus();//有权限无权限
    }

    @Override
    public void initViews() {
        // The fragment is passed to the adapter as its AuthView, the interface that clickAdapter
        // belongs to.
        adapter = new AuthAdapter(items, this);
        rv_cainiao_resource.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_cainiao_resource.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /**
                 * 可以选择 单选情况下
                 */
                if (checkable) {
                    // Header rows have item type 0 and match neither branch, so tapping a section
                    // title returns nothing.
                    if (items.size() > 0) {
                        MultiItemEntity sourceBean = items.get(position);
                        if (sourceBean.getItemType() == 1) {
                            CaiNiaoWaybillInfo info = getCaiNiaoWaybillInfo(sourceBean);
                            // An entry is returned only if brand_type is "1" or it has stock left:
                            // brand_type "0" with quantity 0 is ignored, while brand_type "1" with
                            // quantity 0 is still returned.
                            if (info != null && ("1".equals(info.getBrand_type()) || info.getQuantity() > 0)) {
                                Intent intent = new Intent();
                                intent.putExtra("selectedCainiao", info);
                                // The caller receives result code 100 with the entry under
                                // "selectedCainiao", and the result is set only when the context
                                // is an Activity.
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).setResult(100, intent);
                                    ((Activity) mContext).finish();
                                }
                            }
                        } else if (sourceBean.getItemType() == 2) {
                            // Type 2 rows come only from addWuLiuYunItems, so this cast matches
                            // them; their quantity is a String and is parsed to apply the same
                            // stock rule as type 1.
                            WuLiuYunAuthListBean.SourceBean bean = (WuLiuYunAuthListBean.SourceBean) sourceBean;
                            if (bean != null && ("1".equals(bean.getBrand_type()) || Integer.parseInt(bean.getQuantity()) > 0)) {
                                Intent intent = new Intent();
                                intent.putExtra("selectedWuLiuYun", bean);
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).setResult(100, intent);
                                    ((Activity) mContext).finish();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 要点击的事件
     */
    @OnClick({R.id.ll_cainiao_bind, R.id.ll_taobao_bind, R.id.tv_cainiao_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cainiao_bind://菜鸟授权
                // Opens the choice between account-and-password authorization and token
                // authorization.
                showAuthChoiceDialog();
                break;
            case R.id.ll_taobao_bind://淘宝授权
                Intent intent = new Intent(mContext, CainiaoAuthWebViewActivity.class);
                // This web flow goes to a fixed path on the configured server, unlike the
                // account-and-password flow, which fetches its page address from the API.
                intent.putExtra("url", AppConfig.serverUrl() + "vhome/auth/Cainiao/auth");
                intent.putExtra("title", "淘宝授权");
                startActivity(intent);
                break;
            case R.id.tv_cainiao_help://菜鸟帮助
                Intent helpIntent = new Intent(mContext, WebLoadActivity.class);
                ArrayList<String> strList = new ArrayList<>();
                strList.add("http://m.parcelassist.example/help/print_help?index=0");
                strList.add("帮助");
                // The parameters list carries the page address first and the page title second.
                helpIntent.putStringArrayListExtra("parameters", strList);
                startActivity(helpIntent);
                break;
        }
    }

    @Override
    public void clickAdapter(int type) {
        // AuthView callback; type picks which authorization the confirm dialog will cancel.
        messageDialog(type);
    }

    /**
     * 提示解绑
     */
    public void messageDialog(final int type) {
        DialogUtils dialogUtils = DialogUtils.getInstance();
        // Type 0 is the section built by loadCaiNiaoWaybills and type 1 the one built by
        // loadWuLiuYunNetworks, matching the section names they pass; any other type shows no
        // dialog.
        if (type == 0) {
            dialogUtils.showMessageDialog(mContext, "温馨提示", "淘宝面单 （淘宝账号）取消授权！", "确定", "取消");
        } else if (type == 1) {
            dialogUtils.showMessageDialog(mContext, "温馨提示", "菜鸟面单 （菜鸟账号）取消授权！", "确定", "取消");
        }
        dialogUtils.setListener(new DialogUtils.DialogListener() {
            @Override
            public void positive() {
                // Both cancel paths rerun queryAuthStatus on success, which clears the list and
                // reloads whatever is still authorized.
                switch (type) {
                    case 0:
                        unBindTaoBao();
                        break;
                    case 1:
                        unBindCaiNiao();
                        break;
                }
            }

            @Override
            public void negative() {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.layout_cainiao_auth;
    }

    /**
     * 是否是选择点击跳转
     */
    public void cainiaoCheckable(boolean canSelect) {
        // When true, a tap on a valid entry ends the host activity with that entry as its result.
        this.checkable = canSelect;
    }

    /**
     * 查询授权状态
     */
    private void queryAuthStatus() {
        // Every refresh path ends here: it shows a progress dialog and fetches the combined status
        // for both authorizations.
        showProgressDialog("加载中...");
        Subscription subscription = apiService.authStatus().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                CaiNiaoQueryStatusBean bean = JSONObject.parseObject(jsonObject.toJSONString(), CaiNiaoQueryStatusBean.class);
                // Both flags are read from bean.getSource(), so the response must contain that
                // object.
                boolean isCainiao = bean.getSource().getCn().isAuth();//是否开通菜鸟
                boolean isWuliuyun = bean.getSource().isWuliuyun();//是否开通物流云
                sourceType = bean.getSource_type();
                updateBindButton(isCainiao, isWuliuyun);
                adapter.setSourceType(sourceType);
                // Clearing before the loaders start keeps a second refresh from stacking another
                // copy of each section.
                items.clear();
                adapter.notifyDataSetChanged();
                // Either authorization shows the list panel; only when both are missing does the
                // bind panel appear.
                if (isCainiao || isWuliuyun) {
                    choiceView(true);
                } else {
                    choiceView(false);
                }
                // The two loaders are separate requests, so whichever answers first has its
                // section placed first in the list.
                if (isCainiao) {
                    //查询淘宝面单列表
                    loadCaiNiaoWaybills();
                }
                if (isWuliuyun) {
                    //查询物流云网点列表
                    loadWuLiuYunNetworks();
                }
            }
        }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 请求菜鸟授权地址
     */
    private void queryWuLiuYunAuthUrl() {
        // Fetches the authorization page address and opens it in CainiaoAuthWebViewActivity.
        // Errors go to DefaultErrorAction instead of newSubscriber, and a null body opens nothing.
        Subscription subscription = apiService.wuLiuYunAuthorizationUrl().subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                if (jsonObject != null) {
                    AuthorizationUrlBean bean = JSONObject.parseObject(jsonObject.toJSONString(), AuthorizationUrlBean.class);
                    openWebView(bean.getResult().getUrl(), "菜鸟授权");
                }

            }
        }, new DefaultErrorAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * 使用token授权物流云
     */
    private void bindWuLiuYunToken(String token) {
        // On success only the status is queried again; the new network list then arrives through
        // loadWuLiuYunNetworks.
        Subscription subscription = apiService.wuLiuYunAuthToken(token)
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        queryAuthStatus();
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 请求菜鸟面单列表
     */
    private void loadCaiNiaoWaybills() {
        // The section name passed below is the same text messageDialog shows for type 0.
        Subscription subscription = new OrderApi().searchCainiaoWaybill()
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            addCaiNiaoItems(jsonObject, "淘宝面单 （淘宝账号）");
                        }
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 请求物流云网点列表
     */
    private void loadWuLiuYunNetworks() {
        // The section name passed below is the same text messageDialog shows for type 1.
        Subscription subscription = apiService.wuLiuYunAuthorizationNetwork().subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                if (jsonObject != null) {
                    addWuLiuYunItems(jsonObject, "菜鸟面单 （菜鸟账号）");
                }
            }
        }));
        mCompositeSubscription.add(subscription);
    }

    public void unBindTaoBao() {
        // Cancels the authorization behind the type 0 section, then refreshes so that section
        // disappears.
        Subscription subscription = apiService.cainiaoCancel().subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                queryAuthStatus();
            }
        }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 解除菜鸟账号授权
     */
    public void unBindCaiNiao() {
        Subscription subscription = apiService.wuLiuYunAuthorizationCancle().subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                queryAuthStatus();
            }
        }));
        mCompositeSubscription.add(subscription);
    }

    /**
     * 添加菜鸟面单
     */
    private void addCaiNiaoItems(JSONObject jsonObject, String sectionName) {
        // Builds one section: a type 0 header with the given name, then every source entry marked
        // type 1, which the click listener relies on to cast back to
        // CaiNiaoAuthListBean.SourceBean. An empty source list still yields the header alone.
        List<MultiItemEntity> tmpItems = new ArrayList<>();
        AuthonCancleBean cancleBean = new AuthonCancleBean();
        cancleBean.setItemType(0);
        cancleBean.setName(sectionName);
        CaiNiaoAuthListBean bean = JSONObject.parseObject(jsonObject.toJSONString(), CaiNiaoAuthListBean.class);
        List<CaiNiaoAuthListBean.SourceBean> tmpList = bean.getSource();
        for (int i = 0; i < tmpList.size(); i++) {
            tmpList.get(i).setItemType(1);
        }
        tmpItems.add(cancleBean);
        tmpItems.addAll(tmpList);
        appendItems(tmpItems);
    }

    /**
     * 添加物流云网点
     */
    private void addWuLiuYunItems(JSONObject jsonObject, String sectionName) {
        // Same shape as addCaiNiaoItems, but entries are marked type 2, which routes their taps to
        // the WuLiuYun branch and the "selectedWuLiuYun" extra.
        List<MultiItemEntity> tmpItems = new ArrayList<>();
        AuthonCancleBean cancleBean = new AuthonCancleBean();
        cancleBean.setItemType(0);
        cancleBean.setName(sectionName);
        WuLiuYunAuthListBean bean = JSONObject.parseObject(jsonObject.toJSONString(), WuLiuYunAuthListBean.class);
        List<WuLiuYunAuthListBean.SourceBean> tmpList = bean.getSource();
        for (int i = 0; i < tmpList.size(); i++) {
            tmpList.get(i).setItemType(2);
        }
        tmpItems.add(cancleBean);
        tmpItems.addAll(tmpList);
        appendItems(tmpItems);
    }

    /**
     * 追加列表数据
     */
    private void appendItems(List<MultiItemEntity> newItems) {
        // Adding and notifying inside one block ties each appended section to its adapter update;
        // the lock is the class object, so it is shared by every instance.
        synchronized (CainiaoTaoBaoAuthFragment.class) {
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
        }
    }

    //打开授权页面
    private void openWebView(String url, String title) {
        Intent intent = new Intent(mContext, CainiaoAuthWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 整合 底部按钮
     */
    private void updateBindButton(boolean isCainiao, boolean isWuliuyun) {
        // The button offers whichever authorization is missing. With only isCainiao it gets type 1
        // (the auth choice dialog); with only isWuliuyun it gets type 0 (the web authorization
        // page).
        if (isCainiao && !isWuliuyun) {
            setBindClickAction(1);
            mBindButton.setText("菜鸟面单授权");
            mBindButton.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
        }

        if (!isCainiao && isWuliuyun) {
            setBindClickAction(0);
            mBindButton.setText("淘宝面单授权");
            mBindButton.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
        }

        // With both present the whole bottom bar is hidden; with neither, only the button is
        // hidden and mLlBottom keeps its previous visibility.
        if (isCainiao && isWuliuyun) {
            mLlBottom.setVisibility(View.GONE);
        }

        if (!isCainiao && !isWuliuyun) {
            mBindButton.setVisibility(View.GONE);
        }
    }

    public void choiceView(boolean cainiaoAuth) {
        // true shows the authorized panel and hides the bind panel, false does the reverse, so
        // exactly one of the two is visible.
        if (cainiaoAuth) {
            mLlBind.setVisibility(View.GONE);
            rl_cainiao_has_permission.setVisibility(View.VISIBLE);
        } else {
            mLlBind.setVisibility(View.VISIBLE);
            rl_cainiao_has_permission.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点击事件
     */
    private void setBindClickAction(final int type) {
        mBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check runs at tap time; when it blocks, neither type opens
                // anything.
                if (sourceType != 1) {
                    if (type == 0) {
                        openWebView(AppConfig.serverUrl() + "vhome/auth/Cainiao/auth", "淘宝授权");
                    } else if (type == 1) {
                        showAuthChoiceDialog();
                    }
                } else {
                    ToastUtils.showLong("权限不足");
                }
            }
        });
    }

    /**
     * 选择授权方式
     * 1、输入账号密码授权
     * 2、使用token令牌授权
     */
    private void showAuthChoiceDialog() {
        // Options are matched by their display text in the click listener below, so a changed
        // label needs the same change there.
        List<String> authConfigList = new ArrayList<>();
        authConfigList.add("输入账号密码授权");
        authConfigList.add("使用token令牌授权");
        selectDialog = new ListPickerDialog<String>(mContext, authConfigList, new ListPickerDialog.BindCallback<String>() {
            @Override
            public void bind(BaseViewHolder holder, String data, int pos) {
                holder.setText(R.id.tv, data);
            }
        }, new ListPickerDialog.ClickListener<String>() {
            @Override
            public void onClick(String data, int pos) {
                if ("输入账号密码授权".equals(data)) {
                    //菜鸟授权
                    queryWuLiuYunAuthUrl();
                    // The dialog closes after the chosen action starts; a tap whose text matches
                    // neither option leaves it open.
                    selectDialog.dismiss();
                } else if ("使用token令牌授权".equals(data)) {
                    //使用token绑定物流云
                    showTokenInputDialog();
                    selectDialog.dismiss();
                }
            }
        });
        selectDialog.show();
    }

    /**
     * 输入token
     */
    private void showTokenInputDialog() {
        inputDialog = new InputDialog(mContext);
        inputDialog.setInputTextListener(new InputDialog.InputListener() {
            @Override
            public void click(boolean ok, String token) {
                // The ok flag is not read: any non-null, non-empty token is sent for binding, and
                // an empty one does nothing.
                if (token != null) {
                    if (!TextUtils.isEmpty(token)) {
                        bindWuLiuYunToken(token);
                    }
                }
            }
        });
        inputDialog.show();
    }

    /**
     * 将菜鸟面单条目转换为面单信息
     */
    public CaiNiaoWaybillInfo getCaiNiaoWaybillInfo(MultiItemEntity entity) {
        // The entity must be a CaiNiaoAuthListBean.SourceBean, meaning item type 1. Quantities
        // arrive as strings and are parsed to int, so "12" becomes 12. brand_type is converted to
        // a String to match the "1" check in the click listener, and the address is copied field
        // by field into a new CaiNiaoInfoAddress.
        CaiNiaoAuthListBean.SourceBean sourceBean = (CaiNiaoAuthListBean.SourceBean) entity;
        CaiNiaoWaybillInfo info = new CaiNiaoWaybillInfo();
        info.setBranch_code(sourceBean.getBranch_code());
        info.setBrand_code(sourceBean.getBrand_code());
        info.setBrand_name(sourceBean.getBrand_name());
        info.setBranch_name(sourceBean.getBranch_name());
        info.setBrand_type(sourceBean.getBrand_type() + "");
        info.setAllocated_quantity(Integer.parseInt(sourceBean.getAllocated_quantity()));
        info.setCancel_quantity(Integer.parseInt(sourceBean.getCancel_quantity()));
        info.setQuantity(Integer.parseInt(sourceBean.getQuantity()));
        info.setKb_code(sourceBean.getKb_code());
        CaiNiaoInfoAddress address = new CaiNiaoInfoAddress();
        address.setProvince(sourceBean.getAddress().getProvince());
        address.setCity(sourceBean.getAddress().getCity());
        address.setDistrict(sourceBean.getAddress().getDistrict());
        address.setDetail(sourceBean.getAddress().getDetail());
        info.setAddress(address);
        return info;
    }

}
