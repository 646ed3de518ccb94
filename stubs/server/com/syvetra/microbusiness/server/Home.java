// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/** The home and Me tabs: order counts, ads, unread messages (team invitations), real-name records. */
class Home {

    static void register(StandInServer server) {
        // A guest gets the ads and counts of zero.
        server.on("vhome/index/indexV7", request -> {
            JSONObject data = new JSONObject();
            data.put("waybill", counts(server, request.user == null ? "" : request.user.getString("mobile")));
            JSONArray ads = new JSONArray();
            for (Object item : server.list("ads")) {
                JSONObject ad = (JSONObject) ((JSONObject) item).clone();
                ad.put("img_url", server.url() + ad.getString("img_url"));
                ads.add(ad);
            }
            JSONObject advertising = new JSONObject();
            advertising.put("list", ads);
            data.put("advertising", advertising);
            return data;
        });
        // The ads' pictures (img_url: this path), as a file host serves them.
        server.on("vhome/index/adImg", request -> {
            // Every ad link gets the same bundled ad.png, whatever ad it names, where a file host
            // serves each ad its own picture.
            try (InputStream in = Home.class.getResourceAsStream("ad.png")) {
                return new StandInServer.Raw("image/png", in.readAllBytes());
            } catch (IOException e) {
                throw new StandInServer.Fail(500, e.getMessage());
            }
        });
        server.on("vhome/index/refreshCount", request -> counts(server, request.user().getString("mobile")));
        server.on("vhome/message/unReadCount", request -> {
            JSONObject data = new JSONObject();
            data.put("num", messages(server, request.user().getString("mobile")).size());
            return data;
        });
        server.on("vhome/message/list", request -> messages(server, request.user().getString("mobile")));
        server.on("vhome/waybill/RealName/list", request -> {
            JSONArray mine = new JSONArray();
            for (Object record : server.list("realNames")) {
                if (request.user().getString("mobile").equals(((JSONObject) record).getString("mobile"))) {
                    mine.add(record);
                }
            }
            return mine;
        });
    }

    /** The user's orders by print state. */
    private static JSONObject counts(StandInServer server, String mobile) {
        int unPrint = 0, prePrint = 0, printed = 0;
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            if (mobile.equals(order.getString("uid"))) {
                String state = order.getString("is_print");
                if ("已打印".equals(state)) {
                    printed++;
                } else if ("预打印".equals(state)) {
                    prePrint++;
                } else {
                    unPrint++;
                }
            }
        }
        JSONObject counts = new JSONObject();
        counts.put("un_print", unPrint);
        counts.put("pre_print", prePrint);
        counts.put("printed", printed);
        return counts;
    }

    /** Pending team invitations, with the team's and its owner's names. */
    private static JSONArray messages(StandInServer server, String mobile) {
        JSONArray messages = new JSONArray();
        for (Object item : server.list("group_invitations")) {
            JSONObject invitation = (JSONObject) item;
            if (mobile.equals(invitation.getString("mobile")) && "pending".equals(invitation.getString("status"))) {
                for (Object g : server.list("groups")) {
                    JSONObject group = (JSONObject) g;
                    if (group.getString("gid").equals(invitation.getString("gid"))) {
                        JSONObject message = new JSONObject();
                        message.put("msg_id", invitation.getString("id"));
                        message.put("gid", group.getString("gid"));
                        message.put("groupName", group.getString("group_name"));
                        message.put("uid", group.getString("admin"));
                        JSONObject admin = Users.find(server, group.getString("admin"));
                        message.put("adminName", admin == null ? group.getString("admin") : admin.getString("nickname"));
                        messages.add(message);
                    }
                }
            }
        }
        return messages;
    }
}
