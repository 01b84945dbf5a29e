/*
 * Stand-in backend (test code): the CommonAPI paths for meters, bills, gas orders and payments, and
 * CardAPI's orderSeltazaMeter.
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.server.StubServer.Reply;
import com.seltaza.igas.server.StubServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Meters and bindings, readings, bills, price quotes, gas orders and their payment. Order states:
 * tranStatus "0" unpaid, "1" done, "2" failed, "3" paid but not yet written to the IC card;
 * payStatus "0" unpaid, "1" paid, "2" failed.
 */
final class TradeArea {
    static final String BIZ_CODE = "SELTAZA_CODE";
    static final String BIZ_IC = "ESLINKIC_IC";
    static final String BIZ_MEC = "ESLINKIC_MEC";
    static final String BIZ_IOT = "SELTAZA_IOT";
    static final List<String> MEC_TYPES = Arrays.asList("1", "5");
    static final List<String> IC_TYPES = Arrays.asList("2", "6");
    static final List<String> IOT_TYPES = Arrays.asList("3", "7");
    static final List<String> CODE_TYPES = Arrays.asList("4");

    private final ServerState st;
    private final SecureRandom random = new SecureRandom();

    TradeArea(ServerState st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.route("GET", "/meter/info/get", this::getMecMeterInfo);
        s.route("GET", "/meter/info/iot/get", this::getIotMeterInfo);
        s.route("GET", "/meter/info/ic/get", this::getIcMeterInfo);
        s.route("GET", "/meter/bindMeter", this::bindMeter);
        s.route("GET", "/meter/unbindMeter", this::unbindMeter);
        s.route("GET", "/meter/updateNickname", this::updateNickname);
        s.route("GET", "/meter/queryCodeTableInfo", this::queryCodeTableInfo);
        s.route("GET", "/esmeter/readMeterByUser", this::readMeterByUser);
        s.route("GET", "/meter/queryIotInfo", this::queryIotInfo);
        s.route("POST", "/meter/queryIotUsage", this::queryIotUsage);
        s.route("GET", "/transaction/queryMctProductConfig", this::queryMctProductConfig);
        s.route("GET", "/user/selectAllPaymentChannels", this::selectAllPaymentChannels);
        s.route("GET", "/user/selectPaymentChannel", this::selectPaymentChannel);
        s.route("GET", "/esmeter/queryBillInfo", this::queryBillInfo);
        s.route("GET", "/esmeter/codeOrderSeltazaMeter", this::codeOrderSeltazaMeter);
        s.route("POST", "/esmeter/orderSeltazaMeter", this::orderSeltazaMeter);
        s.route("GET", "/transaction/buyGasOrder", this::buyGasOrder);
        s.route("POST", "/transaction/seltazaBillOrder", this::seltazaBillOrder);
        s.route("GET", "/transaction/deduction", this::deduction);
        s.route("GET", "/transaction/aliPayOrder", r -> payOrder(r, "ALIPAY"));
        s.route("GET", "/transaction/wxPayOrder", r -> payOrder(r, "WXPAY"));
        s.route("GET", "/transaction/swiftpassPayOrder", r -> payOrder(r, "SWIFTPASS"));
        s.route("GET", "/transaction/epayPaymentCheckSms", this::epayPaymentCheckSms);
        s.route("GET", "/transaction/getTransactionAndPayStatus", this::getTransactionAndPayStatus);
        s.route("POST", "/transaction/getUnWriteICTrans", this::getUnWriteICTrans);
        s.route("POST", "/transaction/queryUserTranstion", this::queryUserTranstion);
        s.route("GET", "/transaction/transactionDetail", this::transactionDetail);
        s.route("GET", "/transaction/seltazaBillQuery", this::seltazaBillQuery);
    }

    // ---- helpers --------------------------------------------------------------------------------

    static BigDecimal money(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The userId sent, else the request's user; null when that user is unknown. */
    private String userOf(Req r) {
        String id = r.s("userId").isEmpty() ? r.userId : r.s("userId");
        return st.userById(id) == null ? null : id;
    }

    private static boolean typeIn(JSONObject meter, List<String> types) {
        return meter != null && types.contains(meter.getString("gasmeterType"));
    }

    private static String bizOf(JSONObject meter) {
        if (typeIn(meter, MEC_TYPES)) {
            return BIZ_MEC;
        } else if (typeIn(meter, IC_TYPES)) {
            return BIZ_IC;
        } else if (typeIn(meter, IOT_TYPES)) {
            return BIZ_IOT;
        }
        return BIZ_CODE;
    }

    private String bizName(String biz) {
        JSONObject p = st.find("productConfig", "businessCode", biz);
        return p == null ? biz : p.getString("businessName");
    }

    private JSONArray meterInfos(List<JSONObject> meters) {
        JSONArray out = new JSONArray();
        for (JSONObject m : meters) {
            out.add(ServerState.meterInfo(m, ""));
        }
        return out;
    }

    private static String month(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyyMM").format(c.getTime());
    }

    private void message(String userId, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("id", st.nextId("MSG"));
        m.put("userId", userId);
        m.put("msgTitle", title);
        m.put("msgContent", content);
        m.put("createTime", ServerState.now());
        m.put("readFlag", "0");
        st.list("messages").add(m);
    }

    // ---- meters and bindings ------------------------------------------------------------------------

    /** By user (archive) number, limited to the meter type codes in meterType ("1,4"). */
    private Reply getMecMeterInfo(Req r) {
        String no = r.s("no").trim();
        if (no.isEmpty()) {
            return Reply.fail("请输入用户号");
        }
        List<String> types = r.s("meterType").isEmpty() ? null : Arrays.asList(r.s("meterType").split(","));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : st.objects("meters")) {
            if (no.equals(m.getString("archivesCode")) && (types == null || types.contains(m.getString("gasmeterType")))) {
                hits.add(m);
            }
        }
        return Reply.ok(meterInfos(hits));
    }

    private Reply getIotMeterInfo(Req r) {
        String no = r.s("meterNo").trim();
        if (no.isEmpty()) {
            return Reply.fail("请输入物联网表号");
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : st.objects("meters")) {
            if (no.equals(m.getString("meterNo")) && typeIn(m, IOT_TYPES)) {
                hits.add(m);
            }
        }
        return Reply.ok(meterInfos(hits));
    }

    private Reply getIcMeterInfo(Req r) {
        String cardNo = r.s("cardNo").trim();
        if (cardNo.isEmpty()) {
            return Reply.fail("未读取到卡号");
        }
        String config = r.s("mctIcConfigId");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : st.objects("meters")) {
            if (cardNo.equals(m.getString("cardNo")) && typeIn(m, IC_TYPES)
                    && (config.isEmpty() || config.equals(m.getString("mctIcConfigId")))) {
                hits.add(m);
            }
        }
        return Reply.ok(meterInfos(hits));
    }

    private Reply bindMeter(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject m = st.meter(r.s("appMeterId"));
        if (m == null) {
            return Reply.fail("表具不存在");
        }
        if (st.binding(userId, m.getString("appMeterId")) != null) {
            return Reply.fail("该表具已绑定，请勿重复绑定");
        }
        JSONObject b = new JSONObject(true);
        b.put("userId", userId);
        b.put("appMeterId", m.getString("appMeterId"));
        b.put("nickName", r.s("nickName"));
        b.put("bindTime", ServerState.now());
        st.list("bindings").add(b);
        return Reply.ok("绑定成功");
    }

    private Reply unbindMeter(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject b = st.binding(userId, r.s("appMeterId"));
        if (b == null) {
            return Reply.fail("未绑定该表具");
        }
        st.list("bindings").remove(b);
        return Reply.ok("解绑成功");
    }

    private Reply updateNickname(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject b = st.binding(userId, r.s("appMeterId"));
        if (b == null) {
            return Reply.fail("未绑定该表具");
        }
        if (r.s("nickName").trim().isEmpty()) {
            return Reply.fail("请输入备注名");
        }
        b.put("nickName", r.s("nickName").trim());
        return Reply.ok("修改成功");
    }

    // ---- readings and IoT ---------------------------------------------------------------------------

    private Reply queryCodeTableInfo(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (m == null) {
            return Reply.fail("表具不存在");
        }
        if (m.getString("lastReading") == null) {
            return Reply.ok(null); // no reading recorded yet: no result
        }
        JSONObject out = new JSONObject(true);
        out.put("meterReading", m.getString("lastReading"));
        out.put("meterReadingDate", m.getString("lastReadingDate"));
        return Reply.ok(out);
    }

    /** A self-reading: the new reading must exceed the stored one; a mechanical meter gets a bill for the gas used. */
    private Reply readMeterByUser(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (m == null) {
            return Reply.fail("表具不存在");
        }
        BigDecimal now = money(r.s("meterNowReading"));
        if (now == null || r.s("meterNowReading").isEmpty()) {
            return Reply.fail("请输入本次读数");
        }
        BigDecimal last = money(m.getString("lastReading"));
        if (last != null && now.compareTo(last) <= 0) {
            return Reply.fail("本次读数必须大于上次读数" + m.getString("lastReading"));
        }
        if (r.s("pics").isEmpty()) {
            return Reply.fail("请上传表盘照片");
        }
        BigDecimal used = last == null ? BigDecimal.ZERO : now.subtract(last);
        JSONObject reading = new JSONObject(true);
        reading.put("appMeterId", m.getString("appMeterId"));
        reading.put("lastReading", m.getString("lastReading"));
        reading.put("reading", now.toPlainString());
        reading.put("pics", r.s("pics"));
        reading.put("userId", r.userId);
        reading.put("time", ServerState.now());
        st.list("readings").add(reading);
        m.put("lastReading", now.toPlainString());
        m.put("lastReadingDate", ServerState.now().substring(0, 10));
        JSONArray fees = new JSONArray();
        if (typeIn(m, MEC_TYPES) && used.signum() > 0) {
            JSONObject bill = new JSONObject(true);
            bill.put("feeId", st.nextId("B"));
            bill.put("appMeterId", m.getString("appMeterId"));
            bill.put("feeMonth", month(0));
            bill.put("gasVolume", used.toPlainString());
            bill.put("feeMoney", fmt(price(m, used).total));
            bill.put("lateFee", "0.00");
            bill.put("paid", false);
            st.list("bills").add(bill);
            JSONObject fee = new JSONObject(true);
            fee.put("feeDate", bill.getString("feeMonth"));
            fee.put("payTime", "");
            fee.put("payMoney", bill.getString("feeMoney"));
            fee.put("gasVolume", bill.getString("gasVolume"));
            fee.put("payWay", "");
            fee.put("orderNo", bill.getString("feeId"));
            fees.add(fee);
        }
        JSONObject out = new JSONObject(true);
        out.put("feeRecordList", fees);
        return Reply.ok(out);
    }

    private Reply queryIotInfo(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (!typeIn(m, IOT_TYPES)) {
            return Reply.fail("物联网表不存在");
        }
        JSONObject item = new JSONObject(true);
        item.put("meterNo", m.getString("meterNo"));
        item.put("acctBalance", m.getString("balance"));
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject out = new JSONObject(true);
        out.put("meterList", list);
        return Reply.ok(out);
    }

    /** type "0": one bar per day ending today (readingTime MMdd); "1": per month ending this month (yyyyMM). */
    private Reply queryIotUsage(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (!typeIn(m, IOT_TYPES)) {
            return Reply.fail("物联网表不存在");
        }
        boolean day = !"1".equals(r.s("type"));
        JSONArray values = m.getJSONArray(day ? "dailyUsage" : "monthlyUsage");
        JSONArray out = new JSONArray();
        int n = values == null ? 0 : values.size();
        for (int i = 0; i < n; i++) {
            Calendar c = Calendar.getInstance();
            c.add(day ? Calendar.DAY_OF_MONTH : Calendar.MONTH, -(n - 1 - i));
            JSONObject u = new JSONObject(true);
            u.put("cycleTotalVolume", values.getBigDecimal(i).toPlainString());
            u.put("readingTime", new SimpleDateFormat(day ? "MMdd" : "yyyyMM").format(c.getTime()));
            out.add(u);
        }
        return Reply.ok(out);
    }

    // ---- product config and pay channels ---------------------------------------------------------------

    private Reply queryMctProductConfig(Req r) {
        JSONArray data = new JSONArray();
        for (JSONObject p : st.objects("productConfig")) {
            data.add(ServerState.copyWithout(p));
        }
        JSONObject out = new JSONObject(true);
        out.put("data", data);
        return Reply.ok(out);
    }

    private List<JSONObject> channels(String biz) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.objects("payChannels")) {
            if (Arrays.asList(c.getString("bizTypes").split(",")).contains(biz)) {
                out.add(ServerState.pick(c, "channelCode", "channelName", "channelIcon"));
            }
        }
        return out;
    }

    private Reply selectAllPaymentChannels(Req r) {
        List<JSONObject> list = channels(r.s("bizType"));
        if (list.isEmpty()) {
            return Reply.fail("暂无可用的支付方式");
        }
        return Reply.ok(new JSONArray(new ArrayList<Object>(list)));
    }

    /** The channel of this user's last paid order of the business, else the first channel offered. */
    private Reply selectPaymentChannel(Req r) {
        List<JSONObject> list = channels(r.s("bizType"));
        if (list.isEmpty()) {
            return Reply.fail("暂无可用的支付方式");
        }
        String userId = userOf(r);
        String last = null;
        for (JSONObject o : st.objects("orders")) {
            if (o.getString("userId").equals(userId) && r.s("bizType").equals(o.getString("businessCode"))
                    && "1".equals(o.getString("payStatus")) && o.getString("channelCode") != null) {
                last = o.getString("channelCode");
            }
        }
        for (JSONObject c : list) {
            if (c.getString("channelCode").equals(last)) {
                return Reply.ok(c);
            }
        }
        return Reply.ok(list.get(0));
    }

    // ---- bills ----------------------------------------------------------------------------------------------

    private JSONObject meterByArchives(String archivesCode, List<String> types) {
        for (JSONObject m : st.objects("meters")) {
            if (m.getString("archivesCode").equals(archivesCode) && typeIn(m, types)) {
                return m;
            }
        }
        return null;
    }

    /** Unpaid bills of the meter, oldest first, with the balance spread over them as deductMoney. */
    private List<JSONObject> unpaidBills(JSONObject m) {
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject b : st.objects("bills")) {
            if (b.getString("appMeterId").equals(m.getString("appMeterId")) && !b.getBooleanValue("paid")) {
                bills.add(b);
            }
        }
        bills.sort((a, b) -> a.getString("feeMonth").compareTo(b.getString("feeMonth")));
        BigDecimal balance = money(m.getString("balance"));
        for (JSONObject b : bills) {
            BigDecimal due = money(b.getString("feeMoney")).add(money(b.getString("lateFee")));
            BigDecimal deduct = balance.min(due).max(BigDecimal.ZERO);
            balance = balance.subtract(deduct);
            b.put("deductMoney", fmt(deduct));
            b.put("needPayMoney", fmt(due.subtract(deduct)));
        }
        return bills;
    }

    private Reply queryBillInfo(Req r) {
        JSONObject m = meterByArchives(r.s("userNo"), MEC_TYPES);
        if (m == null) {
            return Reply.fail("用户号不存在");
        }
        JSONArray fees = new JSONArray();
        for (JSONObject b : unpaidBills(m)) {
            JSONObject f = ServerState.pick(b, "feeId", "feeMonth", "gasVolume", "feeMoney", "lateFee", "deductMoney", "needPayMoney");
            f.put("selected", true);
            fees.add(f);
        }
        JSONObject out = new JSONObject(true);
        out.put("userNo", m.getString("archivesCode"));
        out.put("userTypeNo", m.getString("userTypeNo"));
        out.put("userTypeDes", m.getString("userTypeDes"));
        out.put("organizationNo", m.getString("organizationNo"));
        out.put("accountBalance", m.getString("balance"));
        out.put("billChargeMode", m.getString("billChargeMode"));
        out.put("preRechargeFlag", m.getString("preRechargeFlag"));
        out.put("feeRecordList", fees);
        if (fees.isEmpty()) {
            return Reply.fail("0401", "暂无欠费账单", out);
        }
        return Reply.ok(out);
    }

    /** This month's and older payments of the meter for one month (feeDate yyyyMM), newest first. */
    private Reply seltazaBillQuery(Req r) {
        JSONObject m = null;
        for (JSONObject x : st.objects("meters")) {
            if (x.getString("archivesCode").equals(r.s("userNo"))) {
                m = x;
            }
        }
        if (m == null) {
            return Reply.fail("用户号不存在");
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject p : st.objects("payRecords")) {
            if (p.getString("appMeterId").equals(m.getString("appMeterId")) && p.getString("feeDate").equals(r.s("feeDate"))) {
                hits.add(ServerState.pick(p, "feeDate", "payTime", "payMoney", "gasVolume", "payWay", "orderNo"));
            }
        }
        hits.sort((a, b) -> b.getString("payTime").compareTo(a.getString("payTime")));
        JSONObject out = new JSONObject(true);
        out.put("feeRecordList", new JSONArray(new ArrayList<Object>(hits)));
        return Reply.ok(out);
    }

    // ---- prices and quotes ------------------------------------------------------------------------------------

    /** The cost of gas for a meter by its ladder, from the gas it has bought this year. */
    private static final class Priced {
        BigDecimal total = BigDecimal.ZERO;
        final JSONArray details = new JSONArray();
        final JSONArray ladders = new JSONArray();
    }

    private Priced price(JSONObject meter, BigDecimal gas) {
        Priced p = new Priced();
        JSONObject priceDef = st.find("prices", "priceId", meter.getString("priceId"));
        JSONArray ladders = priceDef.getJSONArray("ladders");
        BigDecimal from = money(meter.getString("yearGas"));
        BigDecimal left = gas;
        String[] names = {"第一阶梯", "第二阶梯", "第三阶梯", "第四阶梯"};
        BigDecimal lower = BigDecimal.ZERO;
        for (int i = 0; i < ladders.size(); i++) {
            JSONObject l = ladders.getJSONObject(i);
            JSONObject lp = new JSONObject(true);
            lp.put("quantityInterval", l.getString("quantityInterval"));
            lp.put("price", l.getString("price"));
            p.ladders.add(lp);
            BigDecimal upper = l.getIntValue("upTo") < 0 ? null : new BigDecimal(l.getIntValue("upTo"));
            BigDecimal room = upper == null ? left : upper.subtract(from.max(lower)).max(BigDecimal.ZERO).min(left);
            if (room.signum() > 0) {
                BigDecimal unit = new BigDecimal(l.getString("price"));
                BigDecimal cost = unit.multiply(room);
                JSONObject d = new JSONObject(true);
                d.put("feeItem", "燃气费(" + names[Math.min(i, names.length - 1)] + ")");
                d.put("feePrice", l.getString("price"));
                d.put("feeQuantity", room.stripTrailingZeros().toPlainString());
                d.put("feeCost", fmt(cost));
                p.details.add(d);
                p.total = p.total.add(cost);
                left = left.subtract(room);
            }
            if (upper != null) {
                lower = upper;
            }
        }
        return p;
    }

    private Reply quote(JSONObject m, BigDecimal gas) {
        Priced p = price(m, gas);
        BigDecimal balance = money(m.getString("balance"));
        BigDecimal fromBalance = balance.min(p.total).max(BigDecimal.ZERO);
        JSONObject q = new JSONObject(true);
        q.put("orderId", st.nextId("Q"));
        q.put("appMeterId", m.getString("appMeterId"));
        q.put("purchaseGas", gas.stripTrailingZeros().toPlainString());
        q.put("totalCost", fmt(p.total));
        q.put("accountExpenditure", fmt(fromBalance));
        q.put("feeTotal", fmt(p.total.subtract(fromBalance)));
        q.put("used", false);
        st.list("quotes").add(q);
        JSONObject out = new JSONObject(true);
        out.put("purchaseGas", q.getString("purchaseGas"));
        out.put("accountBalance", m.getString("balance"));
        out.put("totalCost", q.getString("totalCost"));
        out.put("accountExpenditure", q.getString("accountExpenditure"));
        out.put("feeTotal", q.getString("feeTotal"));
        out.put("orderId", q.getString("orderId"));
        out.put("organizationNo", m.getString("organizationNo"));
        out.put("priceRecordList", p.ladders);
        out.put("seltazaFeeRecordList", p.details);
        return Reply.ok(out);
    }

    private static BigDecimal gasAmount(String s) {
        BigDecimal g = money(s);
        return g == null || g.signum() <= 0 ? null : g;
    }

    private Reply codeOrderSeltazaMeter(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (!typeIn(m, CODE_TYPES)) {
            return Reply.fail("代码表不存在");
        }
        BigDecimal gas = gasAmount(r.s("purchaseGas"));
        if (gas == null) {
            return Reply.fail("请输入正确的购气量");
        }
        return quote(m, gas);
    }

    /** The IC purchase quote; readCardId must be the one the card read gave. */
    private Reply orderSeltazaMeter(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        if (!typeIn(m, IC_TYPES)) {
            return Reply.fail("IC卡表不存在");
        }
        if (!r.s("readCardId").equals(m.getString("readCardId"))) {
            return Reply.fail("请先读卡");
        }
        if (!r.s("userNo").isEmpty() && !r.s("userNo").equals(m.getString("archivesCode"))) {
            return Reply.fail("卡片与表具不符");
        }
        for (JSONObject o : st.objects("orders")) {
            if (o.getString("appMeterId").equals(m.getString("appMeterId")) && "3".equals(o.getString("tranStatus"))) {
                return Reply.fail("您有未写卡的订单，请先写卡");
            }
        }
        if (money(m.getString("cardGas")) != null && money(m.getString("cardGas")).signum() > 0) {
            return Reply.fail("卡内气量尚未使用，请先将IC卡插入燃气表");
        }
        BigDecimal gas = gasAmount(r.s("purchaseGas"));
        if (gas == null) {
            return Reply.fail("请输入正确的购气量");
        }
        BigDecimal max = money(m.getString("maxPurchaseGas"));
        if (max != null && max.signum() > 0 && gas.compareTo(max) > 0) {
            return Reply.fail("购气量不能超过" + m.getString("maxPurchaseGas"));
        }
        return quote(m, gas);
    }

    // ---- orders -------------------------------------------------------------------------------------------------

    private JSONObject newOrder(String userId, JSONObject m, String biz, BigDecimal total, BigDecimal cash, BigDecimal fromBalance) {
        JSONObject o = new JSONObject(true);
        o.put("transactionBatchNum", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId(""));
        o.put("userId", userId);
        o.put("appMeterId", m.getString("appMeterId"));
        o.put("businessCode", biz);
        o.put("businessName", bizName(biz));
        o.put("totalFee", fmt(total));
        o.put("payAmount", fmt(cash));
        o.put("balancePay", fmt(fromBalance));
        o.put("buyGasAmount", "");
        o.put("tranStatus", "0");
        o.put("payStatus", "0");
        o.put("payBatchNum", "");
        o.put("channelCode", "");
        o.put("createTime", ServerState.now());
        o.put("payTime", "");
        st.list("orders").add(o);
        return o;
    }

    private static JSONObject batch(JSONObject order) {
        JSONObject out = new JSONObject(true);
        out.put("transactionBatchNum", order.getString("transactionBatchNum"));
        return out;
    }

    /** Creates an IoT top-up, or a code/IC gas order from a quote (seltazaOrderId). */
    private Reply buyGasOrder(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject m = st.meter(r.s("appMeterId"));
        if (m == null || st.binding(userId, m.getString("appMeterId")) == null) {
            return Reply.fail("请先绑定该表具");
        }
        String biz = r.s("businessCode");
        if (!biz.equals(bizOf(m)) || BIZ_MEC.equals(biz)) {
            return Reply.fail("业务类型与表具不符");
        }
        BigDecimal amount = money(r.s("amount"));
        if (amount == null) {
            return Reply.fail("金额格式不正确");
        }
        boolean deduction = "1".equals(r.s("deductionFlag"));
        if (BIZ_IOT.equals(biz)) {
            if (amount.signum() <= 0) {
                return Reply.fail("请输入充值金额");
            }
            JSONObject o = newOrder(userId, m, biz, amount, amount, BigDecimal.ZERO);
            return Reply.ok(batch(o));
        }
        JSONObject q = st.find("quotes", "orderId", r.s("seltazaOrderId"));
        if (q == null || q.getBooleanValue("used") || !q.getString("appMeterId").equals(m.getString("appMeterId"))) {
            return Reply.fail("订单已失效，请重新下单");
        }
        BigDecimal total = money(q.getString("totalCost"));
        BigDecimal cash = money(q.getString("feeTotal"));
        if (deduction ? cash.signum() != 0 || amount.compareTo(total) != 0 : amount.compareTo(cash) != 0) {
            return Reply.fail("订单金额不符，请重新下单");
        }
        if (BIZ_IC.equals(biz) && !r.s("cardNo").equals(m.getString("cardNo"))) {
            return Reply.fail("卡号与表具不符");
        }
        q.put("used", true);
        JSONObject o = newOrder(userId, m, biz, total, cash, money(q.getString("accountExpenditure")));
        o.put("buyGasAmount", q.getString("purchaseGas"));
        o.put("quoteId", q.getString("orderId"));
        return Reply.ok(batch(o));
    }

    /** Pays selected bills (feeIds) or, with no feeIds, a pre-recharge of payMoney. */
    private Reply seltazaBillOrder(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONObject m = st.meter(r.s("appMeterId"));
        if (m == null || st.binding(userId, m.getString("appMeterId")) == null) {
            return Reply.fail("请先绑定该表具");
        }
        if (!typeIn(m, MEC_TYPES) || !BIZ_MEC.equals(r.s("businessCode"))) {
            return Reply.fail("业务类型与表具不符");
        }
        BigDecimal pay = money(r.s("payMoney"));
        if (pay == null) {
            return Reply.fail("金额格式不正确");
        }
        List<String> ids = new ArrayList<>();
        for (String id : r.s("feeIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        boolean deduction = "1".equals(r.s("deductionFlag"));
        if (ids.isEmpty()) {
            if ("yes".equals(m.getString("preRechargeFlag")) && pay.signum() > 0 && !deduction) {
                JSONObject o = newOrder(userId, m, BIZ_MEC, pay, pay, BigDecimal.ZERO);
                o.put("feeIds", "");
                return Reply.ok(batch(o));
            }
            return Reply.fail("请选择要缴纳的账单");
        }
        if (!r.s("feeIdCount").isEmpty() && !r.s("feeIdCount").equals(String.valueOf(ids.size()))) {
            return Reply.fail("账单数量不符");
        }
        BigDecimal due = BigDecimal.ZERO, fromBalance = BigDecimal.ZERO, fees = BigDecimal.ZERO;
        List<JSONObject> unpaid = unpaidBills(m);
        for (String id : ids) {
            JSONObject bill = null;
            for (JSONObject b : unpaid) {
                if (b.getString("feeId").equals(id)) {
                    bill = b;
                }
            }
            if (bill == null) {
                return Reply.fail("账单" + id + "不存在或已缴纳");
            }
            due = due.add(money(bill.getString("needPayMoney")));
            fromBalance = fromBalance.add(money(bill.getString("deductMoney")));
            fees = fees.add(money(bill.getString("feeMoney"))).add(money(bill.getString("lateFee")));
        }
        BigDecimal cash = deduction ? BigDecimal.ZERO : pay;
        if (deduction ? due.signum() != 0 : pay.compareTo(due) < 0) {
            return Reply.fail(deduction ? "账户余额不足以抵扣" : "缴费金额不能小于应缴金额");
        }
        JSONObject o = newOrder(userId, m, BIZ_MEC, fees.max(cash.add(fromBalance)), cash, fromBalance);
        o.put("feeIds", String.join(",", ids));
        return Reply.ok(batch(o));
    }

    private JSONObject order(String transactionBatchNum) {
        return st.find("orders", "transactionBatchNum", transactionBatchNum);
    }

    /** Pays an order whose whole amount comes from the account balance. */
    private Reply deduction(Req r) {
        JSONObject o = order(r.s("transactionBatchNum"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"0".equals(o.getString("payStatus"))) {
            return Reply.fail("订单已支付");
        }
        if (money(o.getString("payAmount")).signum() != 0) {
            return Reply.fail("该订单需在线支付");
        }
        JSONObject m = st.meter(o.getString("appMeterId"));
        if (money(m.getString("balance")).compareTo(money(o.getString("balancePay"))) < 0) {
            return Reply.fail("账户余额不足");
        }
        completePaid(o, "BALANCE");
        JSONObject out = new JSONObject(true);
        out.put("payBatchNum", o.getString("payBatchNum"));
        return Reply.ok(out);
    }

    /** Opens a channel payment for an unpaid order; it stays unpaid until the channel reports (a test's payOrder). */
    private Reply payOrder(Req r, String kind) {
        JSONObject o = order(r.s("transactionBatchNum"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!"0".equals(o.getString("payStatus"))) {
            return Reply.fail("订单已支付或已关闭");
        }
        if (money(o.getString("payAmount")).signum() <= 0) {
            return Reply.fail("该订单无需在线支付");
        }
        boolean offered = false;
        for (JSONObject c : channels(o.getString("businessCode"))) {
            offered |= c.getString("channelCode").equals(r.s("channelCode"));
        }
        if (!offered) {
            return Reply.fail("不支持该支付方式");
        }
        String payBatchNum = "P" + o.getString("transactionBatchNum").substring(1) + st.nextId("");
        o.put("payBatchNum", payBatchNum);
        o.put("channelCode", r.s("channelCode"));
        JSONObject out = new JSONObject(true);
        out.put("payBatchNum", payBatchNum);
        String nonce = Long.toHexString(random.nextLong());
        JSONObject merchant = st.config("merchant");
        if ("ALIPAY".equals(kind)) {
            String content = "app_id=" + merchant.getString("alipayAppId") + "&biz_content={\"out_trade_no\":\""
                    + payBatchNum + "\",\"total_amount\":\"" + o.getString("payAmount") + "\",\"subject\":\""
                    + o.getString("businessName") + "\"}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + ServerState.now() + "&version=1.0";
            // The values in orderStr, including the JSON biz_content and the timestamp with its
            // space, are joined here without URL encoding, whereas an Alipay SDK orderStr carries
            // URL-encoded values.
            out.put("orderStr", content + "&sign=" + CommonArea.digest(content));
        } else if ("WXPAY".equals(kind)) {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + CommonArea.digest(payBatchNum).substring(0, 30);
            out.put("appid", merchant.getString("wxAppId"));
            out.put("partnerid", merchant.getString("merchantCode"));
            out.put("prepayid", prepay);
            out.put("package", "Sign=WXPay");
            out.put("noncestr", nonce);
            out.put("timestamp", ts);
            // The sign here is a digest of prepayid, noncestr and timestamp only, whereas a WeChat
            // Pay app payment sign is computed over appid, partnerid, prepayid, package, noncestr
            // and timestamp together with the merchant key.
            out.put("sign", CommonArea.digest(prepay + nonce + ts).substring(0, 32).toUpperCase());
        } else {
            out.put("tokenId", CommonArea.digest(payBatchNum + nonce).substring(0, 32));
            o.put("tokenId", out.getString("tokenId"));
            // the billing service's H5 cashier, served by this server (ServerState.file)
            out.put("payInfo", st.base + "h5/swiftpass/" + out.getString("tokenId"));
        }
        return Reply.ok(out);
    }

    /** E-pay: the payer confirms with the SMS code sent to mobileNo; pays that user's latest open order. */
    private Reply epayPaymentCheckSms(Req r) {
        String phone = r.s("mobileNo");
        String sent = st.pendingCodes.get(phone);
        if (sent == null || !sent.equals(r.s("validateCode"))) {
            return Reply.fail("短信验证码错误");
        }
        st.pendingCodes.remove(phone);
        JSONObject open = null;
        for (JSONObject o : st.objects("orders")) {
            if (o.getString("userId").equals(r.userId) && "0".equals(o.getString("payStatus"))
                    && money(o.getString("payAmount")).signum() > 0) {
                open = o;
            }
        }
        if (open == null) {
            return Reply.fail("没有待支付的订单");
        }
        completePaid(open, "04");
        return Reply.ok(open.getString("payBatchNum"));
    }

    /** Sets an order paid and does what the payment buys. false when it is not an open order. */
    boolean completePaid(JSONObject o, String channelCode) {
        if (o == null || !"0".equals(o.getString("payStatus"))) {
            return false;
        }
        JSONObject m = st.meter(o.getString("appMeterId"));
        if (o.getString("payBatchNum") == null || o.getString("payBatchNum").isEmpty()) {
            o.put("payBatchNum", "P" + o.getString("transactionBatchNum").substring(1) + st.nextId(""));
        }
        o.put("payStatus", "1");
        o.put("payTime", ServerState.now());
        if (channelCode != null && !"BALANCE".equals(channelCode)) {
            o.put("channelCode", channelCode);
        }
        BigDecimal balance = money(m.getString("balance")).subtract(money(o.getString("balancePay")));
        BigDecimal cash = money(o.getString("payAmount"));
        String biz = o.getString("businessCode");
        String gas = o.getString("buyGasAmount");
        String title;
        if (BIZ_IOT.equals(biz)) {
            balance = balance.add(cash);
            o.put("tranStatus", "1");
            title = "您的物联网表充值" + o.getString("totalFee") + "元已到账";
        } else if (BIZ_MEC.equals(biz)) {
            BigDecimal due = BigDecimal.ZERO;
            List<JSONObject> unpaid = unpaidBills(m);
            for (String id : o.getString("feeIds").split(",")) {
                for (JSONObject b : unpaid) {
                    if (b.getString("feeId").equals(id)) {
                        b.put("paid", true);
                        due = due.add(money(b.getString("needPayMoney")));
                        payRecord(m, b.getString("feeMonth"), b.getString("needPayMoney"), b.getString("gasVolume"), o);
                    }
                }
            }
            if (o.getString("feeIds").isEmpty()) {
                payRecord(m, month(0), fmt(cash), "", o);
            }
            balance = balance.add(cash.subtract(due));
            o.put("tranStatus", "1");
            title = "机械表缴费" + fmt(cash) + "元成功";
        } else {
            m.put("yearGas", money(m.getString("yearGas")).add(money(gas)).toPlainString());
            payRecord(m, month(0), o.getString("totalFee"), gas, o);
            if (BIZ_CODE.equals(biz)) {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 20; i++) {
                    code.append(random.nextInt(10));
                }
                o.put("buyCode", code.toString());
                o.put("tranStatus", "1");
                title = "代码表购气" + gas + "成功，购气码" + code;
            } else {
                o.put("tranStatus", "3");
                o.put("written", false);
                title = "IC卡购气成功，请及时写卡";
            }
        }
        m.put("balance", fmt(balance));
        message(o.getString("userId"), title, "订单" + o.getString("transactionBatchNum") + "，" + o.getString("businessName")
                + "，金额" + o.getString("totalFee") + "元。");
        return true;
    }

    /** A failed or cancelled payment closes the order. */
    boolean failPaid(JSONObject o, String reason) {
        if (o == null || !"0".equals(o.getString("payStatus"))) {
            return false;
        }
        o.put("payStatus", "2");
        o.put("tranStatus", "2");
        o.put("failReason", reason);
        return true;
    }

    private void payRecord(JSONObject m, String feeDate, String payMoney, String gas, JSONObject o) {
        JSONObject channel = st.find("payChannels", "channelCode", o.getString("channelCode"));
        JSONObject p = new JSONObject(true);
        p.put("appMeterId", m.getString("appMeterId"));
        p.put("feeDate", feeDate);
        p.put("payTime", o.getString("payTime"));
        p.put("payMoney", payMoney);
        p.put("gasVolume", gas == null ? "" : gas);
        p.put("payWay", channel == null ? "余额抵扣" : channel.getString("channelName"));
        p.put("orderNo", o.getString("transactionBatchNum"));
        st.list("payRecords").add(p);
    }

    private Reply getTransactionAndPayStatus(Req r) {
        JSONObject o = order(r.s("transactionBatchNum"));
        if (o == null && !r.s("payBatchNum").isEmpty()) {
            o = st.find("orders", "payBatchNum", r.s("payBatchNum"));
        }
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        JSONObject out = new JSONObject(true);
        out.put("transactionBatchNum", o.getString("transactionBatchNum"));
        out.put("payBatchNum", o.getString("payBatchNum"));
        out.put("payStatus", o.getString("payStatus"));
        out.put("transactionStatus", o.getString("tranStatus"));
        out.put("orderNo", o.getString("transactionBatchNum"));
        out.put("amount", o.getString("totalFee"));
        out.put("ticketNum", o.getString("buyCode") == null ? "" : o.getString("buyCode"));
        out.put("message", "1".equals(o.getString("payStatus")) ? "支付成功"
                : "2".equals(o.getString("payStatus")) ? (o.getString("failReason") == null ? "支付失败" : o.getString("failReason")) : "等待支付");
        return Reply.ok(out);
    }

    // ---- order lists ------------------------------------------------------------------------------------------

    private Reply getUnWriteICTrans(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : st.objects("orders")) {
            if (userId.equals(o.getString("userId")) && BIZ_IC.equals(o.getString("businessCode"))
                    && "3".equals(o.getString("tranStatus"))) {
                JSONObject m = st.meter(o.getString("appMeterId"));
                JSONObject u = ServerState.pick(m, "appMeterId", "cardNo", "companyCode", "factoryCode", "archivesCode", "icType");
                u.put("transactionBatchNum", o.getString("transactionBatchNum"));
                u.put("purchaseGas", o.getString("buyGasAmount"));
                u.put("totalFee", o.getString("totalFee"));
                u.put("userName", m.getString("name"));
                u.put("createTime", o.getString("createTime"));
                out.add(u);
            }
        }
        return Reply.ok(out);
    }

    private JSONObject orderBean(JSONObject o) {
        JSONObject m = st.meter(o.getString("appMeterId"));
        JSONObject out = ServerState.pick(o, "transactionBatchNum", "businessCode", "businessName", "totalFee", "tranStatus", "createTime");
        JSONObject status = st.find("tranStatus", "tranStatus", o.getString("tranStatus"));
        out.put("tranStatusStr", status == null ? "" : status.getString("tranStatusStr"));
        out.put("userNo", m.getString("archivesCode"));
        out.put("userName", m.getString("name"));
        return out;
    }

    /** This user's orders: business, date range (yyyy-MM-dd, inclusive), status, user number and name filters. */
    private Reply queryUserTranstion(Req r) {
        String userId = userOf(r);
        if (userId == null) {
            return Reply.noUser();
        }
        String start = r.s("startDate"), end = r.s("endDate");
        List<JSONObject> hits = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : st.objects("orders")) {
            JSONObject bean = orderBean(o);
            String day = o.getString("createTime").substring(0, 10);
            if (userId.equals(o.getString("userId"))
                    && (r.s("businessCode").isEmpty() || r.s("businessCode").equals(o.getString("businessCode")))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
                    && (r.s("tranStatus").isEmpty() || r.s("tranStatus").equals(o.getString("tranStatus")))
                    && (r.s("userNo").isEmpty() || bean.getString("userNo").contains(r.s("userNo")))
                    && (r.s("userName").isEmpty() || bean.getString("userName").contains(r.s("userName")))) {
                hits.add(bean);
                if ("1".equals(o.getString("payStatus"))) {
                    sum = sum.add(money(o.getString("totalFee")));
                }
            }
        }
        hits.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        JSONObject out = new JSONObject(true);
        out.put("tradeList", ServerState.page(hits, r.i("pageNo", 1), r.i("pageNum", 15)));
        int paid = 0;
        for (JSONObject h : hits) {
            paid += "1".equals(h.getString("tranStatus")) || "3".equals(h.getString("tranStatus")) ? 1 : 0;
        }
        out.put("totalInfoStr", "交易笔数：" + hits.size() + "笔，成功" + paid + "笔|支付金额：" + fmt(sum) + "元");
        return Reply.ok(out);
    }

    private Reply transactionDetail(Req r) {
        JSONObject o = order(r.s("transactionBatchNum"));
        if (o == null || (r.userId != null && !r.userId.equals(o.getString("userId")))
                || (!r.s("businessCode").isEmpty() && !r.s("businessCode").equals(o.getString("businessCode")))) {
            return Reply.fail("订单不存在");
        }
        JSONObject m = st.meter(o.getString("appMeterId"));
        JSONObject out = orderBean(o);
        JSONObject channel = st.find("payChannels", "channelCode", o.getString("channelCode"));
        out.put("transtionDesc", o.getString("businessName") + " " + o.getString("totalFee") + "元");
        out.put("payType", "1".equals(o.getString("payStatus"))
                ? (channel == null ? "余额抵扣" : channel.getString("channelName")) : "");
        out.put("userAddress", m.getString("address"));
        out.put("cardNo", m.getString("cardNo"));
        out.put("meterNo", m.getString("meterNo"));
        out.put("meterType", m.getString("meterTypeDes"));
        out.put("purchaseGas", o.getString("buyGasAmount"));
        out.put("buyCode", o.getString("buyCode") == null ? "" : o.getString("buyCode"));
        out.put("needWriteCard", "3".equals(o.getString("tranStatus")) ? "1" : "0");
        out.put("appMeterId", m.getString("appMeterId"));
        out.put("companyCode", m.getString("companyCode"));
        out.put("factoryCode", m.getString("factoryCode"));
        out.put("icType", m.getString("icType"));
        return Reply.ok(out);
    }
}
