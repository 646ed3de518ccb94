// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Real-name verification: the ID-card upload, the verification kept per mobile in
 * server.list("realNames") ({mobile, real_name, id_number, sex, nation, birth_date, address,
 * police_office, start_date, end_date, face_source, back_source}), the check of the senders of
 * printed orders, and the user's own status.
 */
class RealName {

    static void register(StandInServer server) {
        // The ID-card reading behind the upload is a plain stand-in: every picture reads as the same
        // sample card. type "front" gives the portrait side, "back" the issuing side.
        server.on("vhome/waybill/RealName/uploadImg", request -> {
            byte[] image = request.files.get("img");
            if (image == null || image.length == 0) {
                throw new StandInServer.Fail(1, "请上传图片");
            }
            String type = request.param("type");
            String id = server.newId();
            JSONObject upload = new JSONObject();
            upload.put("id", id);
            upload.put("type", type);
            upload.put("size", image.length);
            server.list("idCardImages").add(upload);
            String url = server.url() + "upload/idcard/" + id + ".jpg";
            // The picture, as a file host serves it: by url, without a session.
            server.on("upload/idcard/" + id + ".jpg", picture -> new StandInServer.Raw("image/jpeg", image));
            JSONObject card = new JSONObject();
            if ("front".equals(type)) {
                card.put("frontUrl", url);
                card.put("pSrc", id);
                card.put("name", "张三");
                card.put("sex", "男");
                card.put("nation", "汉");
                card.put("born", "19900101");
                card.put("no", "110101199001011234");
                card.put("address", "北京市东城区示例路1号");
            } else if ("back".equals(type)) {
                card.put("backUrl", url);
                card.put("nSrc", id);
                card.put("police", "北京市公安局东城分局");
                card.put("startShow", "2015.01.01");
                card.put("endShow", "2035.01.01");
                card.put("start", "20150101");
                card.put("end", "20350101");
            } else {
                throw new StandInServer.Fail(1, "识别失败，请重试");
            }
            return card;
        });
        server.on("vhome/waybill/RealName/set", request -> {
            String mobile = request.user().getString("mobile");
            JSONObject record = new JSONObject();
            record.put("mobile", mobile);
            for (String field : new String[]{"real_name", "sex", "nation", "id_number", "address", "birth_date",
                    "police_office", "start_date", "end_date"}) {
                record.put(field, request.param(field));
            }
            record.put("face_source", request.params.get("face_source"));
            record.put("back_source", request.params.get("back_source"));
            if (!record.getString("id_number").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new StandInServer.Fail(1, "身份证号码有误");
            }
            JSONArray records = server.list("realNames");
            records.remove(find(server, mobile));
            records.add(record);
            JSONObject answer = new JSONObject();
            answer.put("status", "已认证");
            return answer;
        });
        // list: [{uid, sender_mobile}, ...]; isRealName is true when every sender is verified.
        server.on("vhome/waybill/RealName/ordersCheck", request -> {
            JSONArray senders;
            try {
                senders = JSON.parseArray(request.param("list"));
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(1, "参数list有误");
            }
            boolean verified = true;
            for (int i = 0; i < senders.size(); i++) {
                String mobile = senders.getJSONObject(i).getString("sender_mobile");
                if (mobile != null && !mobile.isEmpty() && find(server, mobile) == null) {
                    verified = false;
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("isRealName", verified);
            return answer;
        });
        server.on("vhome/waybill/RealName/status", request -> {
            JSONObject record = find(server, request.user().getString("mobile"));
            JSONObject answer = new JSONObject();
            if (record == null) {
                answer.put("status", "未认证");
            } else {
                String number = record.getString("id_number");
                answer.put("status", "已认证");
                answer.put("real_name", record.getString("real_name"));
                answer.put("id_number", number.substring(0, 4) + "**********" + number.substring(number.length() - 4));
            }
            return answer;
        });
    }

    static JSONObject find(StandInServer server, String mobile) {
        JSONArray records = server.list("realNames");
        for (int i = 0; i < records.size(); i++) {
            if (mobile.equals(records.getJSONObject(i).getString("mobile"))) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }
}
