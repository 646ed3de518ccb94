// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's customer codes (the send-parcel link, which needs a sender address, and the
 * parcel-check link), the order link for a sender address and goods, and the order QR picture.
 * Links go out URL-encoded. The pages behind the links are web pages this stand-in does not serve.
 * Registered by Album.
 */
class CustomerCodes {

    static void register(StandInServer server) {
        server.on("vhome/user/customerSendCode", request -> {
            JSONObject user = request.user();
            String mobile = user.getString("mobile");
            JSONObject address = defaultAddress(server, mobile);
            if (address == null) {
                throw new StandInServer.Fail(2201, "请先添加发件地址");
            }
            JSONObject code = new JSONObject(true);
            code.put("url", encode(server.url() + "h5/send?uid=" + mobile + "&address_id=" + address.getString("id")));
            code.put("title", user.getString("nickname") + "的寄件码");
            code.put("desc", "扫码填写收件信息，" + address.getString("shipper") + "上门取件");
            return code;
        });

        server.on("vhome/user/customerCheckCode", request -> {
            JSONObject code = new JSONObject();
            code.put("url", encode(server.url() + "h5/check?uid=" + request.user().getString("mobile")));
            return code;
        });

        // type "qrcode": the url of the order link's QR picture; otherwise the link to share.
        server.on("vhome/order/createOrderUrl", request -> {
            String mobile = request.user().getString("mobile");
            JSONObject address = mine(server, "addresses", mobile, request.param("address_id"));
            if (address == null) {
                throw new StandInServer.Fail(2002, "发货地址不存在");
            }
            JSONObject goods = mine(server, "goods", mobile, request.param("goods_id"));
            if (goods == null) {
                throw new StandInServer.Fail(2101, "商品不存在");
            }
            String link = server.url() + "h5/order?uid=" + mobile + "&address_id=" + address.getString("id")
                    + "&goods_id=" + goods.getString("id");
            JSONObject answer = new JSONObject(true);
            if ("qrcode".equals(request.params.get("type"))) {
                answer.put("url", encode(server.url() + "vhome/order/qrcode?text=" + encode(link)));
            } else {
                answer.put("title", address.getString("shipper") + "邀请您填写收件信息");
                answer.put("desc", "寄件商品：" + goods.getString("name"));
                answer.put("url", encode(link));
            }
            return answer;
        });

        // A PNG picture of the QR code of text.
        server.on("vhome/order/qrcode", request -> new StandInServer.Raw("image/png", qrPng(request.param("text"))));
    }

    private static JSONObject defaultAddress(StandInServer server, String mobile) {
        JSONObject first = null;
        for (Object item : server.list("addresses")) {
            JSONObject address = (JSONObject) item;
            if (mobile.equals(address.getString("uid"))) {
                if ("1".equals(address.getString("sort"))) {
                    return address;
                }
                first = first == null ? address : first;
            }
        }
        return first;
    }

    private static JSONObject mine(StandInServer server, String key, String mobile, String id) {
        for (Object item : server.list(key)) {
            JSONObject record = (JSONObject) item;
            if (id.equals(record.getString("id")) && mobile.equals(record.getString("uid"))) {
                return record;
            }
        }
        return null;
    }

    private static byte[] qrPng(String text) throws StandInServer.Fail {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (WriterException e) {
            throw new StandInServer.Fail(500, e.getMessage());
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return Album.png(image);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
