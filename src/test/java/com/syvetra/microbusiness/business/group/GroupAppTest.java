package com.syvetra.microbusiness.business.group;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.robolectric.Robolectric;

/** Teams in the server's state, the users who own or join them, and the screens' shared lookups. */
public abstract class GroupAppTest extends AppTest {

    protected static final String ME = "13800001111";
    protected static final String OTHER = "13900002222";

    /** The team list's host, as the team hub hosts it. */
    public static class Host extends RxRetrofitBaseActivity {
    }

    protected void loggedInAs(String mobile) {
        LoginUser user = new LoginUser();
        user.setMobile(mobile);
        server.sessions.put("session-" + mobile, mobile);
        AccountUtils.saveLogin(user, "session-" + mobile);
    }

    /** A team owned by admin with the other members (not authorised), kept live in the state. */
    protected JSONObject addGroup(String name, String admin, String attribute, String... members) {
        JSONObject group = new JSONObject();
        group.put("gid", server.newId());
        group.put("group_name", name);
        group.put("admin", admin);
        group.put("group_attribute", attribute);
        group.put("waybill_share", "1");
        group.put("printer_share", "0");
        group.put("address_copy", "0");
        JSONArray list = new JSONArray();
        list.add(member(admin, "1"));
        for (String mobile : members) {
            list.add(member(mobile, "0"));
        }
        group.put("members", list);
        server.list("groups").add(group);
        return group;
    }

    private static JSONObject member(String mobile, String orderAuth) {
        JSONObject member = new JSONObject();
        member.put("mobile", mobile);
        member.put("order_auth", orderAuth);
        return member;
    }

    /** The row the team list hands to the detail screen: the owner's rows carry the settings. */
    protected static GroupListEntry entry(JSONObject group, boolean owner) {
        GroupListEntry entry = new GroupListEntry();
        entry.setGid(group.getString("gid"));
        entry.setGroupName(group.getString("group_name"));
        if (owner) {
            entry.setGroup_attribute(group.getString("group_attribute"));
            entry.setWaybill_share(group.getString("waybill_share"));
            entry.setPrinter_share(group.getString("printer_share"));
            entry.setAddress_copy(group.getString("address_copy"));
        }
        return entry;
    }

    protected Host openList(int type) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GroupListFragment.newInstance(type)).commitNow();
        return host;
    }

    /** The view showing exactly this text under root, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap; idling lets ButterKnife's debouncing take the next tap. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
