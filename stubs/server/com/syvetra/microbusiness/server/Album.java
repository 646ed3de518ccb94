// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The photo album: photos per user (uid = the user's mobile) in server.list("photos") ({id, uid,
 * type "collect" | "common", create_time}), their pictures served back by url. A seeded photo
 * without an uploaded picture is served as a plain coloured square. Also registers the customer
 * codes and the order link (CustomerCodes).
 */
class Album {

    static final int PAGE_SIZE = 50;

    static void register(StandInServer server) {
        CustomerCodes.register(server);
        Map<String, byte[]> pictures = new ConcurrentHashMap<>();

        server.on("v5/album/Photo/add", request -> {
            String uid = request.user().getString("mobile");
            byte[] picture = request.files.get("img");
            if (picture == null || picture.length == 0) {
                throw new StandInServer.Fail(1, "请上传图片");
            }
            JSONObject photo = new JSONObject(true);
            photo.put("id", server.newId());
            photo.put("uid", uid);
            photo.put("type", "common");
            photo.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.list("photos").add(photo);
            pictures.put(photo.getString("id"), picture);
            return shown(server, photo);
        });

        // Newest first, of one type, after the cursor last_id (the last id of the previous page).
        server.on("v5/album/Photo/phoneList", request -> {
            String uid = request.user().getString("mobile");
            String type = request.param("type");
            long lastId = Long.parseLong(request.param("last_id"));
            List<JSONObject> photos = new ArrayList<>();
            for (Object item : server.list("photos")) {
                JSONObject photo = (JSONObject) item;
                if (uid.equals(photo.getString("uid")) && type.equals(photo.getString("type"))
                        && Long.parseLong(photo.getString("id")) < lastId) {
                    photos.add(photo);
                }
            }
            photos.sort((a, b) -> Long.compare(Long.parseLong(b.getString("id")), Long.parseLong(a.getString("id"))));
            JSONArray page = new JSONArray();
            for (JSONObject photo : photos.subList(0, Math.min(PAGE_SIZE, photos.size()))) {
                page.add(shown(server, photo));
            }
            return page;
        });

        // id: one photo id, or a JSON array of ids.
        server.on("v5/album/Photo/delPhoto", request -> {
            String id = request.param("id");
            List<String> ids = id.startsWith("[") ? JSON.parseArray(id, String.class) : Collections.singletonList(id);
            List<JSONObject> photos = new ArrayList<>();
            for (String one : ids) {
                photos.add(find(server, request, one));
            }
            for (JSONObject photo : photos) {
                server.list("photos").remove(photo);
                pictures.remove(photo.getString("id"));
            }
            return new JSONObject();
        });

        server.on("v5/album/Photo/collectPhoto", request -> {
            find(server, request, request.param("id")).put("type", "collect");
            return new JSONObject();
        });

        server.on("v5/album/Photo/collectCancel", request -> {
            find(server, request, request.param("id")).put("type", "common");
            return new JSONObject();
        });

        // The pictures, as a file host serves them: by url, without a session.
        server.on("v5/album/Photo/img", request -> {
            String id = request.param("id");
            byte[] picture = pictures.get(id);
            if (picture == null) {
                if (!exists(server, id)) {
                    throw new StandInServer.Fail(404, "图片不存在");
                }
                picture = square(Integer.parseInt(id));
            }
            boolean png = picture.length > 1 && picture[0] == (byte) 0x89 && picture[1] == 'P';
            return new StandInServer.Raw(png ? "image/png" : "image/jpeg", picture);
        });
    }

    private static JSONObject shown(StandInServer server, JSONObject photo) {
        JSONObject shown = new JSONObject(true);
        shown.put("id", photo.getString("id"));
        shown.put("img", server.url() + "v5/album/Photo/img?id=" + photo.getString("id"));
        shown.put("type", photo.getString("type"));
        shown.put("create_time", photo.getString("create_time"));
        return shown;
    }

    private static JSONObject find(StandInServer server, StandInServer.Request request, String id) throws StandInServer.Fail {
        String uid = request.user().getString("mobile");
        for (Object item : server.list("photos")) {
            JSONObject photo = (JSONObject) item;
            if (id.equals(photo.getString("id")) && uid.equals(photo.getString("uid"))) {
                return photo;
            }
        }
        throw new StandInServer.Fail(3001, "图片不存在");
    }

    private static boolean exists(StandInServer server, String id) {
        for (Object item : server.list("photos")) {
            if (id.equals(((JSONObject) item).getString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** A 600 px PNG square in a colour of its own for each id. */
    private static byte[] square(int id) throws StandInServer.Fail {
        int side = 600;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        int[] colour = new int[side * side];
        Arrays.fill(colour, java.awt.Color.HSBtoRGB((id * 47 % 360) / 360f, 0.4f, 0.9f));
        image.setRGB(0, 0, side, side, colour, 0, side);
        return png(image);
    }

    static byte[] png(BufferedImage image) throws StandInServer.Fail {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new StandInServer.Fail(500, e.getMessage());
        }
        return out.toByteArray();
    }
}
