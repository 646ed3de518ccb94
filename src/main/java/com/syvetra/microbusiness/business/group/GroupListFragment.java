/*
 * Shows one list of team groups, either those the user created or those the user joined, chosen by
 * an int argument. initViews reads that argument, builds the adapter over groupList, attaches an
 * empty view and opens the detail screen when an item is tapped. onResume calls loadGroups, which
 * fetches the matching list from OrderApi, clears and refills the same groupList the adapter was
 * given, and then notifies the adapter. On the created tab, the empty view's create button opens
 * showCreateDialog. That dialog creates a group and then reloads the list.
 */
package com.syvetra.microbusiness.business.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.business.group.adapter.GroupListAdapter;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyStateListener;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.syvetra.microbusiness.view.ClearEditText;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GroupListFragment extends RxRetrofitBaseFragment {

    /**
     * 0 means the created-groups tab and 1 the joined tab. It is read from the "type" argument in
     * initViews. Any other value shows the plain empty layout, and loadGroups sends no request for
     * it.
     */
    private int groupType;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * The adapter is built over this same instance. loadGroups only clears and refills it and
     * never reassigns it.
     */
    private List<GroupListEntry> groupList = new ArrayList<>();
    private GroupListAdapter adapter;

    /**
     * position is the tab index, stored under "type" in the arguments so it survives recreation of
     * the fragment by the system. initViews reads it back into groupType.
     */
    public static GroupListFragment newInstance(int position) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment__group_list;
    }

    @Override
    public void initViews() {
        // This must come before the adapter and the empty view are built, because both of them
        // branch on groupType.
        groupType = getArguments().getInt("type");
        adapter = new GroupListAdapter(R.layout.item_group, groupList, groupType);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.gray_5).build());
        rv.setAdapter(adapter);


        // Type 0 gets the layout that has a create_group button, and every other type gets the
        // layout with an empty_tips text. The callback fills in whichever layout was chosen.
        new EmptyViewAttacher().attachRecyclerView(rv, groupType == 0 ? R.layout.empty_group_create : R.layout.layout_empty_view, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {

                //如果是创建的界面，暂无创建团队界面
                if (groupType == 0) {
                    holder.setOnClickListener(R.id.create_group, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCreateDialog();
                        }
                    });
                } else {
                    holder.setText(R.id.empty_tips, "暂无加入的团队信息");
                }
            }
        }, new EmptyStateListener() {
            @Override
            public void emptyWatcher(boolean isEmpty) {

            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes groupList directly. The entry is passed as a Parcelable, so the
                // detail screen receives the whole object.
                GroupListEntry entry = groupList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable(GroupListDetailActivity.GROUP_BEAN_KEY, entry);
                jumpTo(GroupListDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so it is fresh after the user returns from the detail
        // screen or from creating a group.
        loadGroups(groupType);
    }

    /**
     * The progress dialog is shown for every type, but only types 0 and 1 issue a request. Each
     * subscription goes into mCompositeSubscription.
     */
    private void loadGroups(int type) {
        showProgressDialog("加载中...");
        OrderApi orderApi = new OrderApi();

        if (type == 0) {
            mCompositeSubscription.add(orderApi.createGroupList()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(newSubscriber(new Action1<JSONArray>() {
                        @Override
                        public void call(JSONArray jsonArray) {
                            // A null result leaves the list that is currently shown unchanged.
                            if (jsonArray == null)
                                return;
                            String jsonString = jsonArray.toJSONString();
                            // The array is turned back into a JSON string and parsed into
                            // GroupListEntry objects. An empty array produces an empty list, which
                            // clears the display.
                            List<GroupListEntry> groups = JSONArray.parseArray(jsonString, GroupListEntry.class);
                            groupList.clear();
                            groupList.addAll(groups);
                            adapter.notifyDataSetChanged();
                        }
                    })));
        } else if (type == 1) {
            // Same handling as the created list, but fetched from joinGroupList.
            mCompositeSubscription.add(orderApi.joinGroupList()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(newSubscriber(new Action1<JSONArray>() {
                        @Override
                        public void call(JSONArray jsonArray) {
                            if (jsonArray == null)
                                return;
                            String jsonString = jsonArray.toJSONString();
                            List<GroupListEntry> groups = JSONArray.parseArray(jsonString, GroupListEntry.class);
                            groupList.clear();
                            groupList.addAll(groups);
                            adapter.notifyDataSetChanged();
                        }
                    })));
        }
    }

    /**
     * The builder is created once and reused. Each call to showCreateDialog sets a new content
     * view and new buttons on it, and dialog holds the most recent dialog that was built.
     */
    private CommonDialog.CommonDialogBuilder dialogBuilder;
    private CommonDialog dialog;
    /**
     * Asks for a group name and calls createGroup with it. A non-empty JSON reply shows a toast,
     * reloads this tab's list and dismisses the dialog.
     */
    public void showCreateDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        // A new view is inflated on every call, so the field starts empty and the listeners
        // capture this call's editText.
        View view = View.inflate(mContext, R.layout.dialog_with_edit, null);
        final ClearEditText editText = view.findViewById(R.id.et);
        dialogBuilder.setTitle("团队名称");
        editText.setHint("请输入团队名称");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        dialogBuilder.setContentView(view);
        dialogBuilder.setCancleOutTouch(false);
        dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The check trims the text, but createGroup receives it untrimmed. For example, "
                // Team A " passes the check and is sent with its spaces.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast("请输入团队名称");
                    return;
                }
                showProgressDialog("创建中...");
                OrderApi orderApi = new OrderApi();
                mCompositeSubscription.add(orderApi.createGroup(editText.getText().toString())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The progress dialog shown before the request is hidden here when
                                // the request fails.
                                dismissProgressDialog();
                            }
                        })
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                // A null or empty reply gets no toast and no reload, and the
                                // dialog stays open.
                                if (jsonObject == null || jsonObject.isEmpty())
                                    return;
                                showToast("创建成功");
                                loadGroups(groupType);
                                // This dialog is the callback parameter, so it closes the dialog
                                // whose button was tapped.
                                dialog.dismiss();
                            }
                        })));
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // mContext is cast to AppCompatActivity, so the fragment must be hosted by one.
        dialog = dialogBuilder.create((AppCompatActivity) mContext);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
