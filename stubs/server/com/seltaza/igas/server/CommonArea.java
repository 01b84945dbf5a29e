/*
 * Stand-in backend (test code): the CommonAPI paths for merchant content (config, menus, notices,
 * versions, service info, uploads, work orders).
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.server.StubServer.Part;
import com.seltaza.igas.server.StubServer.Reply;
import com.seltaza.igas.server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Merchant configuration and content, uploads and work orders. */
final class CommonArea {
    private static final String[] MENU_KEYS = {"ctype", "cstatus", "menuName", "menuCode", "menuIcon",
            "menuDisableIcon", "targetUrl", "needauth", "rank"};
    private static final String[] NOTICE_KEYS = {"title", "targetUrl", "iconUrl", "fdesc", "noticeTypeCode", "createTime"};
    private static final int HOME_NOTICES = 5;

    private final ServerState st;

    CommonArea(ServerState st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.route("GET", "/common/getVersions", this::getVersions);
        s.route("GET", "/common/queryMctBaseConfigList", r -> Reply.ok(copies("mctBaseConfig")));
        s.route("GET", "/common/queryThirdPartyLoginConfig", r -> Reply.ok(copies("thirdPartyLogin")));
        s.route("GET", "/common/queryShareConfig", r -> Reply.ok(st.config("merchant").getString("shareConfig")));
        s.route("GET", "/common/queryHomeData", this::queryHomeData);
        s.route("GET", "/common/queryMctMenuTypeList", this::queryMctMenuTypeList);
        s.route("GET", "/common/queryMctMenuConfigByType", this::queryMctMenuConfigByType);
        s.route("GET", "/common/queryMctOnLineShopConfig", r -> Reply.ok(copies("onlineShop")));
        s.route("GET", "/common/getMctNoticeList", this::getMctNoticeList);
        s.route("GET", "/common/getNoticeTypeNameList", r -> Reply.ok(copies("noticeTypes")));
        s.route("GET", "/common/queryTranStatusList", r -> Reply.ok(copies("tranStatus")));
        s.route("GET", "/common/queryCustomerTelConfigList", r -> Reply.ok(
                ServerState.page(copies("serviceTels"), r.i("pageNo", 1), r.i("pageNum", 15))));
        s.route("GET", "/common/queryServiceSite", r -> Reply.ok(copies("serviceSites")));
        s.route("GET", "/common/queryQuestions", r -> Reply.ok(
                ServerState.page(copies("questions"), r.i("pageNo", 1), r.i("count", 10))));
        s.route("GET", "/common/queryEmployeeInfo", this::queryEmployeeInfo);
        s.route("POST", "/common/upload", this::upload);
        s.route("GET", "/common/urlAuth", this::urlAuth);
        s.route("GET", "/workorder/types", this::workorderTypes);
        s.route("GET", "/workorder/create", this::createWorkorder);
        s.route("GET", "/workorder/list", this::workOrderList);
        s.route("GET", "/workorder/detail", this::workorderDetail);
    }

    private JSONArray copies(String name) {
        JSONArray out = new JSONArray();
        for (JSONObject o : st.objects(name)) {
            out.add(ServerState.copyWithout(o));
        }
        return out;
    }

    // ---- versions -------------------------------------------------------------------------------------

    /** -1, 0 or 1 comparing dotted versions numerically ("2.10.0" > "2.9.1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The newest version for the client type. isupdate keeps the version's own flag ("0"/"1"/"2",
     * an update is offered) only when it is newer than appVersion; otherwise it is "3" (up to date).
     */
    private Reply getVersions(Req r) {
        JSONObject newest = null;
        for (JSONObject v : st.objects("versions")) {
            if (r.s("type").equals(v.getString("type"))
                    && (newest == null || compareVersions(v.getString("version"), newest.getString("version")) > 0)) {
                newest = v;
            }
        }
        if (newest == null) {
            return Reply.fail("未查询到版本信息");
        }
        JSONObject out = ServerState.pick(newest, "isupdate", "version", "downloadUrl", "description");
        if (compareVersions(newest.getString("version"), r.s("appVersion")) <= 0) {
            out.put("isupdate", "3");
        }
        return Reply.ok(out);
    }

    // ---- home and menus ---------------------------------------------------------------------------------

    private static final Comparator<JSONObject> BY_RANK = Comparator.comparing(o -> o.getInteger("rank"));
    private static final Comparator<JSONObject> NEWEST = (a, b) -> b.getString("createTime").compareTo(a.getString("createTime"));

    private Reply queryHomeData(Req r) {
        JSONArray menus = new JSONArray();
        List<JSONObject> all = st.objects("menus");
        all.sort(BY_RANK);
        for (JSONObject m : all) {
            menus.add(ServerState.pick(m, MENU_KEYS));
        }
        List<JSONObject> carousels = st.objects("carousels");
        carousels.sort(BY_RANK);
        JSONArray carouselOut = new JSONArray();
        for (JSONObject c : carousels) {
            carouselOut.add(ServerState.copyWithout(c));
        }
        List<JSONObject> notices = st.objects("notices");
        notices.sort(NEWEST);
        JSONArray noticeOut = new JSONArray();
        for (JSONObject n : notices.subList(0, Math.min(HOME_NOTICES, notices.size()))) {
            noticeOut.add(ServerState.pick(n, NOTICE_KEYS));
        }
        JSONObject out = new JSONObject(true);
        out.put("menuConfigs", menus);
        out.put("carouselConfigs", carouselOut);
        out.put("mctNoticeInfos", noticeOut);
        return Reply.ok(out);
    }

    private Reply queryMctMenuTypeList(Req r) {
        List<JSONObject> types = st.objects("menuTypes");
        types.sort(BY_RANK);
        JSONArray out = new JSONArray();
        for (JSONObject t : types) {
            out.add(ServerState.copyWithout(t));
        }
        return Reply.ok(out);
    }

    private Reply queryMctMenuConfigByType(Req r) {
        if (st.find("menuTypes", "typeCode", r.s("typeCode")) == null) {
            return Reply.fail("菜单分类不存在");
        }
        List<JSONObject> menus = new ArrayList<>();
        for (JSONObject m : st.objects("menus")) {
            if (r.s("typeCode").equals(m.getString("typeCode"))) {
                menus.add(m);
            }
        }
        menus.sort(BY_RANK);
        JSONArray out = new JSONArray();
        for (JSONObject m : menus) {
            out.add(ServerState.pick(m, MENU_KEYS));
        }
        return Reply.ok(out);
    }

    // ---- notices ------------------------------------------------------------------------------------------

    /** startTime/endTime "yyyy-MM-dd" or "" (open), noticeTypeCode or "" (all); newest first. */
    private Reply getMctNoticeList(Req r) {
        String start = r.s("startTime"), end = r.s("endTime"), type = r.s("noticeTypeCode");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject n : st.objects("notices")) {
            String day = n.getString("createTime").substring(0, 10);
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
                    && (type.isEmpty() || type.equals(n.getString("noticeTypeCode")))) {
                hits.add(n);
            }
        }
        hits.sort(NEWEST);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : hits) {
            out.add(ServerState.pick(n, NOTICE_KEYS));
        }
        return Reply.ok(ServerState.page(out, r.i("pageNo", 1), r.i("pageNum", 15)));
    }

    // ---- staff ----------------------------------------------------------------------------------------------

    private Reply queryEmployeeInfo(Req r) {
        for (JSONObject e : st.objects("employees")) {
            if (e.getString("ownership").equals(r.s("ownership")) && e.getString("systemCode").equals(r.s("systemCode"))) {
                return Reply.ok(ServerState.pick(e, "headImgUrl", "jobNumber", "name", "gender", "orgnization"));
            }
        }
        return Reply.fail("未查询到该员工信息，请谨防上当受骗");
    }

    // ---- uploads and links ------------------------------------------------------------------------------------

    /** Stores the "file" part; the result is a string of JSON text {"imageUrl": address}. */
    private Reply upload(Req r) {
        Part file = r.file("file");
        if (file == null || file.data.length == 0) {
            return Reply.fail("请选择要上传的文件");
        }
        String url = st.storeUpload(file.filename, file.data);
        JSONObject out = new JSONObject(true);
        out.put("imageUrl", url);
        return Reply.ok(out.toJSONString());
    }

    /** The address with this user's access token appended. */
    private Reply urlAuth(Req r) {
        JSONObject u = st.userById(r.userId);
        if (u == null) {
            return Reply.noUser();
        }
        String url = r.s("url");
        if (!url.startsWith("http")) {
            return Reply.fail("链接地址不正确");
        }
        String token = digest(u.getString("userId") + "|" + url).substring(0, 32);
        return Reply.ok(url + (url.contains("?") ? "&" : "?") + "authToken=" + token + "&accountNo=" + u.getString("accountNo"));
    }

    static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- work orders -----------------------------------------------------------------------------------------

    /** The userId sent, else the request's user; null when that user is unknown. */
    private String userOf(Req r) {
        String id = r.s("userId").isEmpty() ? r.userId : r.s("userId");
        return st.userById(id) == null ? null : id;
    }

    private Reply workorderTypes(Req r) {
        return Reply.ok(copies("workOrderTypes"));
    }

    private Reply createWorkorder(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        if (st.binding(userId, r.s("appMeterId")) == null) {
            return Reply.fail("请选择已绑定的燃气账户");
        }
        if (st.find("workOrderTypes", "typeName", r.s("typeName")) == null) {
            return Reply.fail("请选择业务类型");
        }
        if (r.s("userName").trim().isEmpty() || r.s("phone").trim().isEmpty()) {
            return Reply.fail("请填写联系人和联系电话");
        }
        if (r.s("content").trim().isEmpty()) {
            return Reply.fail("请填写申报内容");
        }
        JSONObject w = new JSONObject(true);
        w.put("workOrderId", st.nextId("WO"));
        w.put("userId", userId);
        w.put("appMeterId", r.s("appMeterId"));
        w.put("typeName", r.s("typeName"));
        w.put("orderStatus", "0");
        w.put("userName", r.s("userName"));
        w.put("phone", r.s("phone"));
        w.put("address", r.s("address"));
        w.put("content", r.s("content"));
        w.put("photos", r.s("photos"));
        w.put("createTime", ServerState.now());
        w.put("handleResult", "");
        w.put("handleTime", "");
        st.list("workOrders").add(w);
        return Reply.ok(w.getString("workOrderId"));
    }

    private JSONObject workOrderOut(JSONObject w) {
        JSONObject out = ServerState.pick(w, "workOrderId", "typeName", "orderStatus", "userName", "phone", "address",
                "content", "photos", "createTime", "handleResult", "handleTime");
        out.put("orderStatusStr", st.config("workOrderStatus").getString(w.getString("orderStatus")));
        return out;
    }

    /** orderStatus "0" in progress / "1" done; pageNum is the page number and count its size. */
    private Reply workOrderList(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject w : st.objects("workOrders")) {
            if (userId.equals(w.getString("userId"))
                    && (r.s("orderStatus").isEmpty() || r.s("orderStatus").equals(w.getString("orderStatus")))) {
                hits.add(workOrderOut(w));
            }
        }
        hits.sort(NEWEST);
        return Reply.ok(ServerState.page(hits, r.i("pageNum", 1), r.i("count", 10)));
    }

    private Reply workorderDetail(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject w = st.find("workOrders", "workOrderId", r.p("workOrderId"));
        if (w == null || !userId.equals(w.getString("userId"))) {
            return Reply.fail("工单不存在");
        }
        return Reply.ok(workOrderOut(w));
    }
}
