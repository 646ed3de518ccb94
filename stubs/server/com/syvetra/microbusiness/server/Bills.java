// Part of the server stand-in (see StandInServer): the app's backend, which can't be had here.
package com.syvetra.microbusiness.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Bill templates, kept per user and brand in server.list("bill_templates"): templateId, uid,
 * brandId (the express company's brand), brand (its name), sendProvince, address [{addressId,
 * province, firstPrice, firstWeight, continuePrice}].
 */
class Bills {

    /** Also registers the shop-order calls (ShopOrders). */
    static void register(StandInServer server) {
        ShopOrders.register(server);
        server.on("vhome/bill/Template/tempList", request -> {
            String mobile = request.user().getString("mobile");
            JSONArray answer = new JSONArray();
            for (int i = 0; i < server.list("bill_templates").size(); i++) {
                JSONObject template = server.list("bill_templates").getJSONObject(i);
                if (mobile.equals(template.getString("uid"))) {
                    answer.add(template);
                }
            }
            return answer;
        });
        // brand_id: a brand (its template is made on its first province, with send_province) or a
        // template's id.
        server.on("vhome/bill/Template/addressAdd", request -> {
            String mobile = request.user().getString("mobile");
            String brandId = request.param("brand_id");
            JSONObject template = template(server, mobile, brandId);
            if (template == null) {
                JSONObject company = company(server, brandId);
                template = new JSONObject();
                template.put("templateId", server.newId());
                template.put("uid", mobile);
                template.put("brandId", brandId);
                template.put("brand", company.getString("name"));
                template.put("sendProvince", request.params.get("send_province"));
                template.put("address", new JSONArray());
                server.list("bill_templates").add(template);
            }
            String province = request.param("province");
            for (int i = 0; i < template.getJSONArray("address").size(); i++) {
                if (province.equals(template.getJSONArray("address").getJSONObject(i).getString("province"))) {
                    throw new StandInServer.Fail(1, province + "已设置，请直接修改");
                }
            }
            JSONObject address = new JSONObject();
            address.put("addressId", server.newId());
            address.put("province", province);
            prices(request, address);
            template.getJSONArray("address").add(address);
            return address;
        });
        server.on("vhome/bill/Template/addressPrice", request -> {
            String mobile = request.user().getString("mobile");
            String addressId = request.param("address_id");
            for (int i = 0; i < server.list("bill_templates").size(); i++) {
                JSONObject template = server.list("bill_templates").getJSONObject(i);
                JSONArray addresses = template.getJSONArray("address");
                for (int j = 0; mobile.equals(template.getString("uid")) && j < addresses.size(); j++) {
                    if (addressId.equals(addresses.getJSONObject(j).getString("addressId"))) {
                        prices(request, addresses.getJSONObject(j));
                        return addresses.getJSONObject(j);
                    }
                }
            }
            throw new StandInServer.Fail(1, "模板地址不存在");
        });
    }

    private static JSONObject template(StandInServer server, String mobile, String brandId) {
        for (int i = 0; i < server.list("bill_templates").size(); i++) {
            JSONObject template = server.list("bill_templates").getJSONObject(i);
            if (mobile.equals(template.getString("uid"))
                    && (brandId.equals(template.getString("brandId")) || brandId.equals(template.getString("templateId")))) {
                return template;
            }
        }
        return null;
    }

    private static JSONObject company(StandInServer server, String brand) throws StandInServer.Fail {
        for (int i = 0; i < server.list("express_companies").size(); i++) {
            if (brand.equals(server.list("express_companies").getJSONObject(i).getString("brand"))) {
                return server.list("express_companies").getJSONObject(i);
            }
        }
        throw new StandInServer.Fail(1, "快递品牌不存在");
    }

    private static void prices(StandInServer.Request request, JSONObject address) throws StandInServer.Fail {
        for (String[] field : new String[][]{{"first_price", "firstPrice"}, {"first_weight", "firstWeight"}, {"continue_price", "continuePrice"}}) {
            String value = request.param(field[0]);
            try {
                Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail(1, "请输入正确的价格和重量");
            }
            address.put(field[1], value);
        }
    }
}
