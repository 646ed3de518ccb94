/*
 * Lists pending team invitations fetched from OrderApi().messageList() and forwards a tapped one
 * to MainActivity. onCreate builds the RecyclerView once around the messages list, onResume
 * refills that same list from the server and notifies the adapter, and the item click reads from
 * it by position. Because the adapter and the click listener hold the same list instance, the list
 * is cleared and refilled in place rather than replaced.
 */
package com.syvetra.microbusiness.business.personal.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 消息中心: the team invitations waiting for an answer. Opening one shows the main screen's
 * invitation dialog (join or refuse).
 */
public class MessageListActivity extends RxRetrofitBaseActivity {

    /**
     * Shared by the adapter and the click handler; being final, it is only cleared and refilled,
     * so both always see the latest load.
     */
    private final List<JSONObject> messages = new ArrayList<>();
    private BaseQuickAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_rv);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("消息中心");
        findViewById(R.id.iv_title_back1).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JSONObject>(R.layout.item_message, messages) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // getString returns null for a missing key, and string concatenation then prints
                // "null" in the sentence.
                helper.setText(R.id.tv_message, "用户" + item.getString("adminName") + "创建了团队\""
                        + item.getString("groupName") + "\"并邀请您加入!");
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes messages directly, which holds because the adapter was
                // built over this same list.
                openInvitation(messages.get(position));
            }
        });
        rv.setAdapter(adapter);
        new EmptyViewAttacher().attachRecyclerView(rv, R.layout.layout_empty_view, holder -> holder.setText(R.id.tips, "暂无消息"));
    }

    /**
     * Reloaded on each return, so an answered invitation leaves the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog("加载中...");
        // The request is added to compositeSubscription together with the activity's other
        // requests.
        compositeSubscription.add(new OrderApi().messageList().subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray data) {
                // Clearing first keeps repeated resumes from duplicating rows; a null array leaves
                // the list empty because the loop tests data before calling size().
                messages.clear();
                for (int i = 0; data != null && i < data.size(); i++) {
                    messages.add(data.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }
        })));
    }

    /**
     * MainActivity (singleTask) takes the invitation in onNewIntent and shows its dialog.
     */
    private void openInvitation(JSONObject message) {
        Intent intent = new Intent(this, MainActivity.class);
        // Exactly these five keys are copied as String extras; a key absent from the message is
        // put as a null extra.
        for (String key : new String[]{"groupName", "uid", "adminName", "gid", "msg_id"}) {
            intent.putExtra(key, message.getString(key));
        }
        startActivity(intent);
    }
}
