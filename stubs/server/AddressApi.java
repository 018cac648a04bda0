// Part of the back-end replacement for the shop server: the userID header's delivery addresses (User/*DeliveryAdress*).
package server;

import com.google.gson.JsonObject;
import server.Model.Address;
import server.Model.Region;
import server.Model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressApi {
    private AddressApi() {
    }

    static void register(Map<String, ShopServer.Handler> m) {
        m.put("user/getdeliveryadresslist", AddressApi::list);
        m.put("user/adddeliveryadress", AddressApi::add);
        m.put("user/deletedeliveryadress", AddressApi::delete);
        m.put("user/setdefaultdeliveryadress", AddressApi::setDefault);
    }

    static List<Address> addresses(User u) {
        if (u.addresses == null) u.addresses = new ArrayList<>();
        return u.addresses;
    }

    /** The user's default address, or null when there is none. */
    static Address defaultOf(User u) {
        for (Address a : addresses(u)) if (a.is_default == 1) return a;
        return null;
    }

    static Region region(Store s, String id, String type, String parent) {
        for (Region g : s.seed.regions) {
            if (g.region_id.equals(id) && g.region_type.equals(type) && (parent == null || g.parent_id.equals(parent))) {
                return g;
            }
        }
        return null;
    }

    static String name(Store s, String id) {
        for (Region g : s.seed.regions) if (g.region_id.equals(id)) return g.region_name;
        return "";
    }

    /** AddressEntity */
    static JsonObject view(Store s, Address a) {
        return Json.obj("address_id", a.address_id, "consignee", a.consignee, "mobile", a.mobile, "address", a.address,
                "province", a.province, "city", a.city, "district", a.district,
                "province_name", name(s, a.province), "city_name", name(s, a.city), "district_name", name(s, a.district),
                "is_default", a.is_default);
    }

    /** address_list[], oldest first. */
    static JsonObject list(Req r) {
        User u = r.needUser();
        List<JsonObject> out = new ArrayList<>();
        for (Address a : addresses(u)) out.add(view(r.store, a));
        return Json.obj("address_list", out);
    }

    /** consignee, mobile (11 digits from 1), address, province, city (a city of it), district (of the city, or none). */
    static JsonObject add(Req r) {
        User u = r.needUser();
        String consignee = r.str("consignee").trim(), mobile = r.str("mobile").trim(), address = r.str("address").trim();
        if (consignee.isEmpty()) throw new ApiError("请填写收货人姓名");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("请填写正确的手机号码");
        Region province = region(r.store, r.str("province").trim(), "1", null);
        if (province == null) throw new ApiError("请选择省份");
        Region city = region(r.store, r.str("city").trim(), "2", province.region_id);
        if (city == null) throw new ApiError("请选择城市");
        String district = r.str("district").trim();
        if (!district.isEmpty() && region(r.store, district, "3", city.region_id) == null) throw new ApiError("请选择区县");
        if (address.isEmpty()) throw new ApiError("请填写详细地址");
        Address a = new Address();
        a.address_id = r.store.nextId("address");
        a.consignee = consignee;
        a.mobile = mobile;
        a.address = address;
        a.province = province.region_id;
        a.city = city.region_id;
        a.district = district;
        a.is_default = defaultOf(u) == null ? 1 : 0;
        addresses(u).add(a);
        return new JsonObject();
    }

    static Address find(Req r, User u) {
        String id = r.str("addressID").trim();
        for (Address a : addresses(u)) if (a.address_id.equals(id)) return a;
        throw new ApiError("收货地址不存在");
    }

    /** The oldest remaining address takes over the default. */
    static JsonObject delete(Req r) {
        User u = r.needUser();
        Address a = find(r, u);
        addresses(u).remove(a);
        if (a.is_default == 1 && !addresses(u).isEmpty()) addresses(u).get(0).is_default = 1;
        return new JsonObject();
    }

    static JsonObject setDefault(Req r) {
        User u = r.needUser();
        Address chosen = find(r, u);
        for (Address a : addresses(u)) a.is_default = a == chosen ? 1 : 0;
        return new JsonObject();
    }
}
