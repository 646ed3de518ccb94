// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Teams ("groups"): each record in "groups" keeps its owner ("admin", a mobile), its settings and
 * its members ({mobile, order_auth}, the owner first). Invitations by phone are kept in
 * "group_invitations" ({id, gid, mobile, status pending|joined|refused}) and answered by id.
 */
class Groups {

    static void register(StandInServer server) {
        // The team red-packet activity: open while the state says so.
        server.on("vhome/group/groupIsOpen", request -> {
            request.user();
            if (!server.state.getBooleanValue("group_red_open")) {
                throw new StandInServer.Fail(1, "活动未开启");
            }
            return new JSONObject();
        });
        server.on("vhome/group/createGroupList", request -> {
            String me = request.user().getString("mobile");
            JSONArray list = new JSONArray();
            for (JSONObject group : groups(server)) {
                if (me.equals(group.getString("admin"))) {
                    JSONObject row = row(server, group);
                    row.put("group_attribute", group.getString("group_attribute"));
                    row.put("waybill_share", group.getString("waybill_share"));
                    row.put("printer_share", group.getString("printer_share"));
                    row.put("address_copy", group.getString("address_copy"));
                    list.add(row);
                }
            }
            return list;
        });
        server.on("vhome/group/joinGroupList", request -> {
            String me = request.user().getString("mobile");
            JSONArray list = new JSONArray();
            for (JSONObject group : groups(server)) {
                if (!me.equals(group.getString("admin")) && member(group, me) != null) {
                    list.add(row(server, group));
                }
            }
            return list;
        });
        server.on("vhome/group/createGroup", request ->
                create(server, request, "0", "1", "0", "0"));
        server.on("vhome/group/creatGroup", request ->
                create(server, request, flag(request, "group_attribute"), flag(request, "waybill_share"),
                        flag(request, "printer_share"), flag(request, "address_copy")));
        server.on("vhome/group/groupSetting", request -> {
            JSONObject group = owned(server, request);
            group.put("waybill_share", flag(request, "waybill_share"));
            group.put("printer_share", flag(request, "printer_share"));
            group.put("address_copy", flag(request, "address_copy"));
            return new JSONObject();
        });
        server.on("vhome/group/userList", request -> {
            JSONObject group = group(server, request.param("gid"));
            if (member(group, request.user().getString("mobile")) == null) {
                throw new StandInServer.Fail(1, "您不是该团队成员");
            }
            JSONArray members = group.getJSONArray("members");
            JSONArray list = new JSONArray();
            for (int i = 0; i < members.size(); i++) {
                JSONObject member = members.getJSONObject(i);
                String mobile = member.getString("mobile");
                JSONObject user = Users.find(server, mobile);
                JSONObject row = new JSONObject();
                row.put("id", mobile);
                row.put("type", mobile.equals(group.getString("admin")) ? "admin" : "member");
                row.put("order_auth", member.getString("order_auth"));
                row.put("name", user == null ? mobile : user.getString("nickname"));
                row.put("mobile", mobile);
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("group_name", group.getString("group_name"));
            data.put("count", members.size());
            data.put("group_attribute", group.getString("group_attribute"));
            data.put("waybill_share", group.getString("waybill_share"));
            data.put("printer_share", group.getString("printer_share"));
            data.put("address_copy", group.getString("address_copy"));
            data.put("list", list);
            return data;
        });
        server.on("vhome/group/groupAuthAddAuth", request -> {
            JSONObject group = owned(server, request);
            JSONArray ids = JSON.parseArray(request.param("ids"));
            for (int i = 0; i < ids.size(); i++) {
                JSONObject member = member(group, ids.getString(i));
                if (member == null) {
                    throw new StandInServer.Fail(1, "成员不存在");
                }
                member.put("order_auth", "1");
            }
            return new JSONObject();
        });
        server.on("vhome/group/inviteMembersByShare", request -> {
            JSONObject group = owned(server, request);
            String url = "http://web.example/group/invite?gid=" + group.getString("gid");
            JSONObject data = new JSONObject();
            data.put("title", "邀请您加入团队");
            data.put("desc", request.user().getString("nickname") + "邀请您加入团队\"" + group.getString("group_name") + "\"");
            data.put("url", URLEncoder.encode(url, StandardCharsets.UTF_8));
            return data;
        });
        // Existing users get an invitation they answer in the app; other numbers would get an SMS.
        server.on("vhome/group/inviteMembersByMobiles", request -> {
            JSONObject group = owned(server, request);
            int invited = 0;
            for (String mobile : request.param("mobiles").split(",", -1)) {
                if (!mobile.matches("1\\d{10}")) {
                    throw new StandInServer.Fail(1, "手机号码有误：" + mobile);
                }
                if (Users.find(server, mobile) == null || member(group, mobile) != null
                        || invitation(server, group.getString("gid"), mobile) != null) {
                    continue;
                }
                JSONObject invitation = new JSONObject();
                invitation.put("id", server.newId());
                invitation.put("gid", group.getString("gid"));
                invitation.put("mobile", mobile);
                invitation.put("status", "pending");
                server.list("group_invitations").add(invitation);
                invited++;
            }
            JSONObject data = new JSONObject();
            data.put("count", invited);
            return data;
        });
        server.on("vhome/group/joinGroup", request -> {
            JSONObject invitation = pending(server, request);
            JSONObject group = group(server, invitation.getString("gid"));
            if (!group.getString("gid").equals(request.param("gid"))) {
                throw new StandInServer.Fail(1, "邀请不存在");
            }
            JSONObject member = new JSONObject();
            member.put("mobile", invitation.getString("mobile"));
            member.put("order_auth", "0");
            group.getJSONArray("members").add(member);
            invitation.put("status", "joined");
            return new JSONObject();
        });
        server.on("vhome/group/refuse", request -> {
            pending(server, request).put("status", "refused");
            return new JSONObject();
        });
        server.on("vhome/group/disband", request -> {
            JSONObject group = owned(server, request);
            server.list("groups").remove(group);
            server.list("group_invitations").removeIf(invitation ->
                    group.getString("gid").equals(((JSONObject) invitation).getString("gid")));
            return new JSONObject();
        });
        server.on("vhome/group/quitGroups", request -> {
            JSONObject group = group(server, request.param("gid"));
            String me = request.user().getString("mobile");
            if (me.equals(group.getString("admin"))) {
                throw new StandInServer.Fail(1, "团队创建者不能退出团队");
            }
            JSONObject member = member(group, me);
            if (member == null) {
                throw new StandInServer.Fail(1, "您不是该团队成员");
            }
            group.getJSONArray("members").remove(member);
            return new JSONObject();
        });
    }

    private static JSONObject create(StandInServer server, StandInServer.Request request, String attribute,
                                     String waybill, String printer, String address) throws StandInServer.Fail {
        String me = request.user().getString("mobile");
        String name = request.param("group_name").trim();
        if (name.isEmpty()) {
            throw new StandInServer.Fail(1, "请输入团队名称");
        }
        JSONObject group = new JSONObject();
        group.put("gid", server.newId());
        group.put("group_name", name);
        group.put("admin", me);
        group.put("group_attribute", attribute);
        group.put("waybill_share", waybill);
        group.put("printer_share", printer);
        group.put("address_copy", address);
        JSONArray members = new JSONArray();
        JSONObject owner = new JSONObject();
        owner.put("mobile", me);
        owner.put("order_auth", "1");
        members.add(owner);
        group.put("members", members);
        server.list("groups").add(group);
        JSONObject data = new JSONObject();
        data.put("gid", group.getString("gid"));
        data.put("group_name", name);
        return data;
    }

    private static List<JSONObject> groups(StandInServer server) {
        List<JSONObject> groups = new ArrayList<>();
        for (int i = 0; i < server.list("groups").size(); i++) {
            groups.add(server.list("groups").getJSONObject(i));
        }
        return groups;
    }

    /** A list row: what both lists show of a team. */
    private static JSONObject row(StandInServer server, JSONObject group) {
        JSONObject admin = Users.find(server, group.getString("admin"));
        JSONObject row = new JSONObject();
        row.put("gid", group.getString("gid"));
        row.put("group_name", group.getString("group_name"));
        row.put("admin_id", group.getString("admin"));
        row.put("admin_name", admin == null ? group.getString("admin") : admin.getString("nickname"));
        row.put("count", group.getJSONArray("members").size());
        return row;
    }

    private static JSONObject group(StandInServer server, String gid) throws StandInServer.Fail {
        for (JSONObject group : groups(server)) {
            if (group.getString("gid").equals(gid)) {
                return group;
            }
        }
        throw new StandInServer.Fail(1, "团队不存在或已解散");
    }

    /** The team of the request's gid, which the user must own. */
    private static JSONObject owned(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        JSONObject group = group(server, request.param("gid"));
        if (!request.user().getString("mobile").equals(group.getString("admin"))) {
            throw new StandInServer.Fail(1, "只有团队创建者可以操作");
        }
        return group;
    }

    private static JSONObject member(JSONObject group, String mobile) {
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.size(); i++) {
            if (members.getJSONObject(i).getString("mobile").equals(mobile)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject invitation(StandInServer server, String gid, String mobile) {
        JSONArray invitations = server.list("group_invitations");
        for (int i = 0; i < invitations.size(); i++) {
            JSONObject invitation = invitations.getJSONObject(i);
            if (invitation.getString("gid").equals(gid) && invitation.getString("mobile").equals(mobile)
                    && "pending".equals(invitation.getString("status"))) {
                return invitation;
            }
        }
        return null;
    }

    /** The user's own pending invitation of the request's msg_id. */
    private static JSONObject pending(StandInServer server, StandInServer.Request request) throws StandInServer.Fail {
        String id = request.param("msg_id");
        String me = request.user().getString("mobile");
        JSONArray invitations = server.list("group_invitations");
        for (int i = 0; i < invitations.size(); i++) {
            JSONObject invitation = invitations.getJSONObject(i);
            if (invitation.getString("id").equals(id) && invitation.getString("mobile").equals(me)) {
                if (!"pending".equals(invitation.getString("status"))) {
                    throw new StandInServer.Fail(1, "该邀请已处理");
                }
                return invitation;
            }
        }
        throw new StandInServer.Fail(1, "邀请不存在");
    }

    /** A switch sent as "1" or "0". */
    private static String flag(StandInServer.Request request, String name) throws StandInServer.Fail {
        return "1".equals(request.param(name)) ? "1" : "0";
    }
}
