/*
 * Collects app-wide constants: keys for handing values between screens, request codes, route
 * paths, storage keys, paging sizes and a server success code. All members except routList are
 * static final and read directly by other classes. routList stays null until initRoutList runs and
 * fills it with the same path strings the R_ constants hold, so code that reads routList needs
 * initRoutList to have run first.
 */
package com.seltaza.igas.app;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String CARD_CONFIG = "cardConfig";
    public static final String DATABASE_NAME = "igas_databse";
    /**
     * The EXTRA_ names are keys, so only their string values matter. The sending and receiving
     * code must use the same constant, and a value can differ from its name, as with
     * EXTRA_KEY_METER, whose value is UserInfoEntity.
     */
    public static final String EXTRA_APK_PATH = "apk";
    public static final String EXTRA_FILE_PATH = "pic";
    public static final String EXTRA_KEY_ACCOUNT_TYPE = "bind_account_type";
    public static final String EXTRA_KEY_APP_METER_ID = "appMeterId";
    public static final String EXTRA_KEY_BIZ_FROM_SUCCESS = "isFromSuccess";
    public static final String EXTRA_KEY_BIZ_TYPE = "business_type";
    public static final String EXTRA_KEY_BUY_AMOUNT = "buy_amount";
    public static final String EXTRA_KEY_CODE = "codeForMeter";
    public static final String EXTRA_KEY_IS_BIND = "isbind";
    public static final String EXTRA_KEY_IS_CODE_METER = "isCodeMeter";
    public static final String EXTRA_KEY_IS_GAS_METER = "is_gas";
    public static final String EXTRA_KEY_MENU_TYPE = "menuType";
    public static final String EXTRA_KEY_METER = "UserInfoEntity";
    public static final String EXTRA_KEY_METER_LIST = "UserInfoEntity_list";
    public static final String EXTRA_KEY_ORDER_BILL_PARAMS = "orderBillParams";
    public static final String EXTRA_KEY_ORDER_RESULT = "order_result";
    public static final String EXTRA_KEY_READ_CARD_RESULT = "read_card_result";
    public static final String EXTRA_KEY_RESULT_PAGE_BLACK = "text_black";
    public static final String EXTRA_KEY_RESULT_PAGE_GRAY = "text_gray";
    public static final String EXTRA_KEY_RESULT_PAGE_TITLE = "text_title";
    public static final String EXTRA_KEY_TRANSACTIION_BATCH_NUM = "transactionBatchNum";
    public static final String EXTRA_KEY_WORK_ORDER_ID = "workOrderId";
    public static final String EXTRA_KEY_WRITE_CARD_INFO = "write_page_info";
    public static final String EXTRA_TEMP_PATH = "temp";
    /**
     * The four list type codes run 0 to 3 with no gaps, so code that tells them apart by value
     * needs each one distinct; a new type needs an unused number.
     */
    public static final int FGM_LIST_TYPE_EXEC = 0;
    public static final int FGM_LIST_TYPE_NOT_EXEC = 1;
    public static final int FGM_LIST_TYPE_SEARCH = 2;
    public static final int FGM_LIST_TYPE_UPLOAD = 3;
    public static final String IS_FROM_UPLOAD_METER_READING = "isFromMeterReading";
    public static final int MAX_CHARGE_MONEY = 999999;
    /**
     * There are two separate page sizes, PAGE_SIZE at 20 and REQ_PAGE_SIZE at 15, so changing one
     * leaves the other as it is.
     */
    public static final int PAGE_SIZE = 20;
    public static final String PIC_URL = "http://picture-store.example";
    /**
     * Apart from REQ_PAGE_SIZE, the REQUEST_CODE_ and REQ_ values are all different, which lets a
     * returned result be matched to the request that started it; a new code must not reuse any of
     * them.
     */
    public static final int REQUEST_CODE_FILE_PHONE = 588;
    public static final int REQUEST_CODE_LOCATION = 522;
    public static final int REQUEST_CODE_SCAN_GALLERY = 23;
    public static final int REQ_ADD_QUOTACHECK = 260;
    public static final int REQ_ALBUM_REQUEST_CODE = 18;
    public static final int REQ_CAMERA_REQUEST_CODE = 17;
    public static final int REQ_CROP_SMALL_PICTURE = 19;
    public static final int REQ_HEADVIEW_PERMISSION = 16;
    public static final int REQ_HTML_PAY_RESULT = 25;
    public static final int REQ_LOCATION_PERMISSION = 21;
    public static final int REQ_ORDER_OPTION = 257;
    public static final int REQ_PAGE_SIZE = 15;
    public static final int REQ_SCAN_CODE = 22;
    public static final int REQ_SELECT_METER = 24;
    public static final int REQ_STORAGE_PERMISSION = 20;
    public static final int REQ_USER_FEEDBACK = 259;
    public static final int REQ_USER_SIGNATURE = 258;
    /**
     * Route paths take the form /group/page. initRoutList repeats each one as a literal string
     * instead of referring to these constants, so a changed value here must also be changed there.
     */
    public static final String R_CODE_BUY = "/trans/code-buy";
    public static final String R_COMMON_EMPLOYEEINFO = "/common/employeeInfoPage";
    public static final String R_COMMON_MESSAGE_LIST = "/common/messageListPage";
    public static final String R_COMMON_NOTICE_LIST = "/common/noticeListPage";
    public static final String R_COMMON_PAYMENT_HISTORY = "/common/paymentHistory";
    public static final String R_COMMON_SERVICENET_LIST = "/serviceNetwork/serviceList";
    public static final String R_GAS_METER_MANAGER = "/gas/gas-meter-manager";
    public static final String R_GAS_METER_READING = "/gas/meter-reading";
    public static final String R_GAS_QUERY_METER = "/gas/query-meter";
    public static final String R_GAS_SELECT_METER = "/gas/select-meter";
    public static final String R_QUOTA_CHECK = "/common/quotaCheck";
    public static final String R_SERVICE_TEL = "/common/service-tel";
    public static final String R_TRANS_BILL_CHARGE = "/trans/bill-charge";
    public static final String R_TRANS_EIC_BUY = "/trans/eic-buy";
    public static final String R_TRANS_IOT_CHARGE = "/trans/iot-charge";
    public static final String R_TRANS_ORDER_DETAIL = "/trans/order-detail";
    public static final String R_USER_USERINFO = "/user/userinfo";
    public static final String R_WEB_WEBVIEW = "/web/webview";
    public static final String R_WORK_ORDER = "/workorder/work-order-new";
    /**
     * Five two-digit codes, 00 through 04, are packed into one comma-separated string, so code
     * that needs a single code has to split on commas.
     */
    public static final String SHARE_TYPE_STR = "00,01,02,03,04";
    /**
     * The SP_ values are key strings, so renaming one makes anything saved under the old value
     * unreachable through the new key.
     */
    public static final String SP_ACCOUNT_NO = "account_no";
    public static final String SP_CANCEL_UPDATE_VERSION_STR = "cancel_update";
    public static final String SP_OFFLINE_FLAG = "offline_flag";
    /**
     * Built by appending AppConfigs.MERCHANT_CODE to share_type_, so each merchant code gets its
     * own key.
     */
    public static final String SP_SHARETYPE = "share_type_" + AppConfigs.MERCHANT_CODE;
    public static final String SP_SYSUSERID = "sys_userid";
    public static final String SP_TENANTID = "tenantid";
    public static final String SP_USERID = "userid";
    /**
     * The success code is a String, so a response code must be compared with equals rather than
     * ==.
     */
    public static final String SUCCESS_CODE = "100000";
    public static final String UPLOADIMG_URL = "add";
    public static final String WORK_ORDER_TYPE = "workOrderType";
    public static final Boolean isDebug = true;
    /**
     * Public, static and not final, so it is null until initRoutList runs, and any class can
     * replace it or change its contents afterwards.
     */
    public static List<String> routList;

    /**
     * Each call builds a new ArrayList and adds the 19 paths in a fixed order, replacing any
     * earlier list. A second call therefore adds no duplicates, but a reference someone kept to
     * the old list still holds the old contents.
     */
    public static void initRoutList() {
        routList = new ArrayList();
        routList.add("/web/webview");
        routList.add("/gas/select-meter");
        routList.add("/gas/query-meter");
        routList.add("/gas/gas-meter-manager");
        routList.add("/trans/iot-charge");
        routList.add("/trans/eic-buy");
        routList.add("/trans/bill-charge");
        routList.add("/user/userinfo");
        routList.add("/common/noticeListPage");
        routList.add("/common/messageListPage");
        routList.add("/serviceNetwork/serviceList");
        routList.add("/trans/order-detail");
        routList.add("/common/employeeInfoPage");
        routList.add("/common/paymentHistory");
        routList.add("/gas/meter-reading");
        routList.add("/workorder/work-order-new");
        routList.add("/trans/code-buy");
        routList.add("/common/service-tel");
        routList.add("/common/quotaCheck");
    }
}
