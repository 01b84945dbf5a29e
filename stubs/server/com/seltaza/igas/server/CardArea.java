/*
 * Stand-in backend (test code): the CardAPI paths and CommonAPI's getMctICConfig (IC card configs,
 * card decoding, card passwords, write data and write records).
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.server.StubServer.Reply;
import com.seltaza.igas.server.StubServer.Req;

import java.util.Locale;

/**
 * IC cards. The user data a card holds, as the hex the app sends, carries a 12-byte record at the
 * config's dataOffset (pwdDataOffset in password-zone data):
 * <pre>
 *   A5 | card number, 10 BCD digits (5 bytes) | purchase count (2 bytes) | gas on the card, m3 (4 bytes)
 * </pre>
 * big-endian; see {@link #cardRecord}. The server finds the card's meter by that card number and
 * answers its password (meter cardPwd) and the record to write after a paid order.
 */
final class CardArea {
    static final String ALREADY_WRITTEN = "108516";
    private static final int RECORD_BYTES = 12;

    private final ServerState st;

    CardArea(ServerState st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.route("GET", "/esmeter/getMctICConfig", this::getMctICConfig);
        s.route("POST", "/esmeter/queryICConfig", this::queryICConfig);
        s.route("POST", "/esmeter/getCardPwd", this::getCardPwd);
        s.route("POST", "/dll/parseCardPwd", this::parseCardPwd);
        s.route("POST", "/esmeter/readCardMess", this::readCardMess);
        s.route("POST", "/dll/parseReadData", this::parseReadData);
        s.route("POST", "/esmeter/getTaiNengReadData", this::getTaiNengReadData);
        s.route("POST", "/esmeter/writeCardMess", this::writeCardMess);
        s.route("POST", "/meter/icWriteCard/record", this::recordIcStep);
        s.route("POST", "/meter/syncWriteResult", this::syncWriteResult);
    }

    // ---- the card record ----------------------------------------------------------------------------

    /** The 12-byte record (24 hex digits) a card with this number, count and gas holds. */
    static String cardRecord(String cardNo, int purchaseCount, long gas) {
        return String.format(Locale.ROOT, "A5%s%04X%08X", padded(cardNo), purchaseCount & 0xffff, gas & 0xffffffffL);
    }

    /** {cardNo, purchaseCount, gas} read at the byte offset of the hex data, or null if no record is there. */
    static JSONObject decode(String hex, int offset) {
        if (hex == null) {
            return null;
        }
        int at = offset * 2;
        if (hex.length() < at + RECORD_BYTES * 2) {
            return null;
        }
        String rec = hex.substring(at, at + RECORD_BYTES * 2).toUpperCase(Locale.ROOT);
        if (!rec.startsWith("A5") || !rec.substring(2, 12).matches("\\d{10}")) {
            return null;
        }
        JSONObject out = new JSONObject(true);
        out.put("cardNo", rec.substring(2, 12));
        out.put("purchaseCount", Integer.parseInt(rec.substring(12, 16), 16));
        out.put("gas", Long.parseLong(rec.substring(16, 24), 16));
        return out;
    }

    private JSONObject config(String id) {
        return st.find("icConfigs", "id", id);
    }

    private JSONObject configOf(JSONObject meter) {
        return meter == null ? null : config(meter.getString("mctIcConfigId"));
    }

    /** The card number as the record holds it: 10 digits, zero-padded. */
    static String padded(String cardNo) {
        String digits = String.format("%10s", cardNo == null ? "" : cardNo).replace(' ', '0');
        return digits.substring(digits.length() - 10);
    }

    private JSONObject meterByCard(String cardNo, String configId) {
        for (JSONObject m : st.objects("meters")) {
            if (m.getString("cardNo") != null && !m.getString("cardNo").isEmpty() && cardNo.equals(padded(m.getString("cardNo"))) && (configId == null || configId.equals(m.getString("mctIcConfigId")))) {
                return m;
            }
        }
        return null;
    }

    private static boolean sameCard(JSONObject rec, JSONObject meter) {
        return rec != null && meter != null && rec.getString("cardNo").equals(padded(meter.getString("cardNo")));
    }

    // ---- configs -----------------------------------------------------------------------------------------

    private static final String[] CONFIG_KEYS = {"id", "iccode", "areacode", "ictype", "cardreadzone", "cardwritezone",
            "cardgetpwdzone", "itemstatus", "cardimage", "dllreadurl", "dllwriteurl", "dllgetpwdurl", "projectcode",
            "factoryname", "sevenZonePwd"};

    private Reply getMctICConfig(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : st.objects("icConfigs")) {
            if ("1".equals(c.getString("itemstatus"))) {
                JSONObject o = ServerState.pick(c, CONFIG_KEYS);
                o.put("createtime", 1577836800000L);
                o.put("updatetime", 1577836800000L);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    private Reply queryICConfig(Req r) {
        JSONObject c = st.find("icConfigs", "factoryCode", r.s("factoryCode"));
        if (c == null) {
            return Reply.fail("未找到该厂家的IC卡配置");
        }
        JSONObject out = new JSONObject(true);
        out.put("merchantCode", st.config("merchant").getString("merchantCode"));
        out.put("factoryCode", c.getString("factoryCode"));
        out.put("icCode", c.getString("iccode"));
        out.put("areaCode", c.getString("areacode"));
        out.put("icType", c.getString("ictype"));
        out.put("projectType", r.s("projectType"));
        out.put("merchantName", st.config("merchant").getString("merchantName"));
        out.put("dllReadUrl", c.getString("dllreadurl"));
        out.put("dllWriteUrl", c.getString("dllwriteurl"));
        out.put("dllGetPwdUrl", c.getString("dllgetpwdurl"));
        out.put("pwdGetZone", c.getString("cardgetpwdzone"));
        out.put("cardReadZone", c.getString("cardreadzone"));
        out.put("cardWriteZone", c.getString("cardwritezone"));
        out.put("zeroZoneReadPwd", c.getString("sevenZonePwd"));
        out.put("sevenZonePwd", c.getString("sevenZonePwd"));
        return Reply.ok(out);
    }

    // ---- passwords -------------------------------------------------------------------------------------------

    /** The card password of the meter; password-zone data carrying a record must name the meter's card. */
    private Reply getCardPwd(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        JSONObject c = configOf(m);
        if (m == null || c == null) {
            return Reply.fail("IC卡表不存在");
        }
        JSONObject rec = decode(r.s("data"), c.getIntValue("pwdDataOffset"));
        if (rec != null && !sameCard(rec, m)) {
            return Reply.fail("卡片与表具不符，请插入正确的IC卡");
        }
        JSONObject out = new JSONObject(true);
        out.put("pwd", m.getString("cardPwd"));
        return Reply.ok(out);
    }

    private Reply parseCardPwd(Req r) {
        JSONObject c = config(r.s("mctIcConfigId"));
        if (c == null) {
            return Reply.fail("IC卡类型不存在");
        }
        JSONObject rec = decode(r.s("data"), c.getIntValue("pwdDataOffset"));
        JSONObject m = rec == null ? null : meterByCard(rec.getString("cardNo"), c.getString("id"));
        if (m == null) {
            return Reply.fail("卡片无法识别，请确认卡片类型");
        }
        JSONObject out = new JSONObject(true);
        out.put("password", m.getString("cardPwd"));
        return Reply.ok(out);
    }

    // ---- reading -----------------------------------------------------------------------------------------------

    private JSONObject readResult(JSONObject rec, JSONObject m) {
        JSONObject out = new JSONObject(true);
        out.put("cardNo", rec.getString("cardNo"));
        out.put("orderCnt", String.valueOf(rec.getIntValue("purchaseCount")));
        out.put("orderAmount", String.valueOf(rec.getLongValue("gas")));
        out.put("cardLx", "1");
        out.put("cardLxStr", "用户卡");
        if (m != null) {
            out.put("userNo", m.getString("archivesCode"));
            out.put("orderTotal", m.getString("yearGas") == null ? "0" : m.getString("yearGas"));
            out.put("maxPurchaseGas", m.getString("maxPurchaseGas"));
            out.put("readCardId", m.getString("readCardId"));
            out.put("cardInfo", m.getString("name") + " " + m.getString("address"));
            out.put("userTypeStr", m.getString("userTypeDes"));
            out.put("accountBalance", m.getString("balance"));
        }
        return out;
    }

    /** The normal read: the card must be the meter's; each read issues a new readCardId for the purchase quote. */
    private Reply readCardMess(Req r) {
        JSONObject m = st.meter(r.s("appMeterId"));
        JSONObject c = configOf(m);
        if (m == null || c == null) {
            return Reply.fail("IC卡表不存在");
        }
        JSONObject rec = decode(r.s("cardData"), c.getIntValue("dataOffset"));
        if (rec == null) {
            return Reply.fail("卡片数据无法识别");
        }
        if (!sameCard(rec, m)) {
            return Reply.fail("卡片与表具不符，请插入正确的IC卡");
        }
        m.put("readCardId", st.nextId("RC"));
        m.put("cardGas", String.valueOf(rec.getLongValue("gas")));
        m.put("cardCount", String.valueOf(rec.getIntValue("purchaseCount")));
        return Reply.ok(readResult(rec, m));
    }

    private Reply parseReadData(Req r) {
        JSONObject c = config(r.s("mctIcConfigId"));
        if (c == null) {
            return Reply.fail("IC卡类型不存在");
        }
        JSONObject rec = decode(r.s("data"), c.getIntValue("dataOffset"));
        if (rec == null) {
            return Reply.fail("卡片数据无法识别，请确认卡片类型");
        }
        return Reply.ok(readResult(rec, meterByCard(rec.getString("cardNo"), c.getString("id"))));
    }

    /** CPU cards: the record starts the data. */
    private Reply getTaiNengReadData(Req r) {
        JSONObject rec = decode(r.s("data"), 0);
        if (rec == null) {
            return Reply.fail("卡片数据无法识别");
        }
        return Reply.ok(readResult(rec, meterByCard(rec.getString("cardNo"), null)));
    }

    // ---- writing --------------------------------------------------------------------------------------------

    private static Reply alreadyWritten() {
        JSONObject out = new JSONObject(true);
        out.put("cardDataLen", "0");
        out.put("offset", 0);
        out.put("success", true);
        out.put("writed", true);
        out.put("message", "已经写卡");
        return Reply.fail(ALREADY_WRITTEN, "该订单已经写卡", out);
    }

    /**
     * The record to write for a paid IC order: count + 1 and the order's gas added to the gas on the
     * card. Code 108516 when the order is already on the card: marked written, or the card read
     * holds the record built for this order (its sync was lost), which then marks it written.
     */
    private Reply writeCardMess(Req r) {
        JSONObject o = st.find("orders", "transactionBatchNum", r.s("transactionBatchNum"));
        if (o == null || !TradeArea.BIZ_IC.equals(o.getString("businessCode"))) {
            return Reply.fail("订单不存在");
        }
        if (Boolean.TRUE.equals(o.getBoolean("written")) || "1".equals(o.getString("tranStatus"))) {
            return alreadyWritten();
        }
        if (!"1".equals(o.getString("payStatus"))) {
            return Reply.fail("订单未支付");
        }
        JSONObject m = st.meter(o.getString("appMeterId"));
        if (!r.s("appMeterId").isEmpty() && !r.s("appMeterId").equals(m.getString("appMeterId"))) {
            return Reply.fail("订单与表具不符");
        }
        JSONObject c = configOf(m);
        JSONObject rec = decode(r.s("readCardData"), c.getIntValue("dataOffset"));
        if (rec == null) {
            return Reply.fail("卡片数据无法识别");
        }
        if (!sameCard(rec, m)) {
            return Reply.fail("卡片与表具不符，请插入正确的IC卡");
        }
        if (cardRecord(rec.getString("cardNo"), rec.getIntValue("purchaseCount"), rec.getLongValue("gas")).equals(o.getString("writeData"))) {
            markWritten(o, m);
            return alreadyWritten();
        }
        long gas = rec.getLongValue("gas") + TradeArea.money(o.getString("buyGasAmount")).longValue();
        String data = cardRecord(m.getString("cardNo"), rec.getIntValue("purchaseCount") + 1, gas);
        String[] zone = c.getString("cardwritezone").split("\\|");
        String pwd = m.getString("cardPwd");
        JSONObject out = new JSONObject(true);
        out.put("cardPass", "01".equals(c.getString("ictype")) || "00".equals(c.getString("ictype")) ? pwd + "|" + pwd : pwd);
        out.put("cardZone", zone[0]);
        out.put("cardData", data);
        out.put("cardDataLen", String.valueOf(RECORD_BYTES));
        out.put("offset", Integer.parseInt(zone[1]) + c.getIntValue("dataOffset"));
        out.put("success", true);
        out.put("message", "");
        out.put("writed", false);
        o.put("writeData", data);
        o.put("writeDataTime", ServerState.now());
        return Reply.ok(out);
    }

    private Reply recordIcStep(Req r) {
        if (r.s("transactionBatchNum").isEmpty()) {
            return Reply.fail("交易批次号不能为空");
        }
        JSONObject step = new JSONObject(true);
        step.put("transactionBatchNum", r.s("transactionBatchNum"));
        step.put("cardType", r.s("cardType"));
        step.put("step", r.s("step"));
        step.put("status", r.s("status"));
        step.put("message", r.s("message"));
        step.put("time", ServerState.now());
        st.list("icSteps").add(step);
        return Reply.ok("");
    }

    /** The card now holds the order: it leaves the unwritten list. */
    private Reply syncWriteResult(Req r) {
        JSONObject o = st.find("orders", "transactionBatchNum", r.s("transactionBatchNum"));
        if (o == null || !TradeArea.BIZ_IC.equals(o.getString("businessCode"))) {
            return Reply.fail("订单不存在");
        }
        if (Boolean.TRUE.equals(o.getBoolean("written"))) {
            return Reply.ok("已同步");
        }
        if (o.getString("writeData") == null) {
            return Reply.fail("该订单尚未获取写卡数据");
        }
        markWritten(o, st.meter(o.getString("appMeterId")));
        return Reply.ok("写卡成功");
    }

    /** The order is on the card: done, and the meter's count and card gas are those written. */
    private static void markWritten(JSONObject o, JSONObject m) {
        JSONObject rec = decode(o.getString("writeData"), 0);
        o.put("written", true);
        o.put("tranStatus", "1");
        o.put("writeTime", ServerState.now());
        m.put("purchaseCount", String.valueOf(rec.getIntValue("purchaseCount")));
        m.put("cardGas", String.valueOf(rec.getLongValue("gas")));
    }
}
