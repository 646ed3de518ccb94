/*
 * Lists the user's bound waybill accounts and lets each be unbound. Every onStart reads the
 * selected account from the host ElectOrderSettingActivity, then loadAccounts fetches the list,
 * rebuilds the accounts list, marks the matching entry as checked, sorts it and refreshes
 * KopAccountAdapter. The adapter calls back into unbind, which asks the server to unbind the
 * account, clears the cached KOP account if it was the one removed, and reloads. The checkable
 * flag must be set before initViews, because it is only read when the adapter is built.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.business.personal.ordersetting.adapter.KopAccountAdapter;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

//帐号绑定
public class AccountWaybillSettingFragment extends RxRetrofitBaseFragment implements
    KopAccountAdapter.UnbindListener {

  @BindView(R.id.rv_account_waybill_brands) RecyclerView rv_account_waybill_brands;
  private KopAccountAdapter adapter;
  /**
   * This same list instance is handed to the adapter in initViews. loadAccounts clears and refills
   * it in place rather than replacing it.
   */
  private List<KopAccount> accounts = new ArrayList<>();
  private boolean checkable;//是否可以选择
  private KopAccount selectedAccount;
  private Integer sourceType;

  @Override public void onStart() {
    super.onStart();
    // The cast requires the host to be ElectOrderSettingActivity. The selection is read again on
    // each start, so the reloaded list reflects a choice made elsewhere.
    selectedAccount = ((ElectOrderSettingActivity) getActivity()).getSelectedAccount();
    loadAccounts();
  }

  public void setAccountCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  private void loadAccounts() {
    showProgressDialog("加载中...");
    Subscription subscription = new OrderApi().getListKopWaybill2()
        .subscribe(newSubscriber(new Action1<JSONObject>() {
          @Override public void call(JSONObject jsonObject) {
            // On a null response the previous entries are kept, but the adapter is still notified
            // below.
            if (jsonObject != null) {
              accounts.clear();
              JSONArray jsonArray = jsonObject.getJSONArray("source");
              sourceType = jsonObject.getInteger("source_type");
              for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                KopAccount kopAccount = new KopAccount();
                kopAccount.setBrand(obj.getString("brand"));
                kopAccount.setBrandName(obj.getString("brand_name"));
                kopAccount.setAccount(obj.getString("account"));
                kopAccount.setAccountId(obj.getString("accountId"));
                kopAccount.setPassword(obj.getString("password"));
                kopAccount.setPartner(obj.getString("partner"));
                kopAccount.setStatus(obj.getString("status"));
                kopAccount.setLogo(obj.getString("logo"));
                kopAccount.setNum(obj.getString("num"));
                kopAccount.setInput(obj.getInteger("input"));
                kopAccount.setInputText(
                    JSONArray.parseArray(obj.getJSONArray("input_text").toJSONString(),
                        String.class));
                //设置默认选择的账号
                if (selectedAccount != null
                    && selectedAccount.getAccountId().equals(kopAccount.getAccountId())
                    && selectedAccount.getBrand().equals(kopAccount.getBrand())
                    ) {
                  // An entry is checked only when both accountId and brand match, so the same
                  // account id under another brand stays unchecked.
                  kopAccount.setChecked(true);
                }
                accounts.add(kopAccount);
              }
              // Sorting uses KopAccount's natural order and runs after the checked flags are set,
              // so each flag moves with its entry.
              Collections.sort(accounts);
            }
            // sourceType comes from source_type. It is pushed to the adapter even after a null
            // response, in which case it keeps its earlier value.
            adapter.setSourceType(sourceType);
            adapter.notifyDataSetChanged();
          }
        }));
    mCompositeSubscription.add(subscription);
  }

  private void uncheckAll() {
    for (KopAccount kopAccount : accounts) {
      kopAccount.setChecked(false);
    }
  }

  @Override public void initViews() {
    // checkable is fixed here for the adapter's lifetime; later calls to setAccountCheckable do
    // not reach it.
    adapter = new KopAccountAdapter(mContext, accounts, checkable);
    adapter.setUnbindListener(this);
    rv_account_waybill_brands.setLayoutManager(new LinearLayoutManager(mContext));
    rv_account_waybill_brands.setAdapter(adapter);
  }

  @Override protected void initData() {
  }

  @Override public int getContentView() {
    return R.layout.layout_account_waybill_setting;
  }

  //这里解除绑定
  @Override public void unbind(final KopAccount account) {
    mCompositeSubscription.add(new OrderApi().unbindKop2(account.getAccountId())
        .doOnError(new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {

          }
        })
        .subscribe(newSubscriber(new Action1<JSONObject>() {
          @Override public void call(JSONObject jsonObject) {
            showToast("解绑成功");
            // The saved KOP account is cleared only when it is the one just unbound. For example,
            // unbinding id "A" while "A" is cached clears it, but a cached "B" is kept.
            if (AccountUtils.getKopAccount() != null) {
              if (account.getAccountId().equals(AccountUtils.getKopAccount().getAccountId())) {
                AccountUtils.saveKopAccount(null);
              }
            }
            // 重新加载数据
            loadAccounts();
          }
        })));
  }
}
