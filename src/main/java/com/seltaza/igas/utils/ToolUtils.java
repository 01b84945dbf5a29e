/*
 * Static helpers for an Android app. They read and replace user and meter rows through DAO
 * wrappers, and read and clear login values kept in shared preferences. They also trim, check and
 * mask strings, fill simple views, load images with Glide, and route home-menu taps. A menu item
 * built by HScrollMenuItemView calls menuServiceClick, which filters by status and menu code and
 * asks getMeterInfos(MenuTypeEnum) whether matching meters are stored. It then navigates through
 * goActivityByPath or shows showOptionDialog with text from getMeterStr. goActivityByPath sends
 * "http" paths to toWebUrlPage, sometimes after an auth request, and everything else to
 * getPostCard. The "userid" preference links getUserId to getUserInfo, and toWebUrlPage expects a
 * user row saved by saveUserInfo for that id.
 */
package com.seltaza.igas.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.HomeCarouselBean;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.daoutils.MeterInfoEntityDaoUtils;
import com.seltaza.igas.greendao.daoutils.UserInfoEntityDaoUtils;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.ui.base.MyBasePage;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields: the state these methods use lives in shared preferences, the DAO-backed tables
 * and static fields of the two Constants classes, so every method is called without an instance.
 */
public class ToolUtils {

    /**
     * Returns the String stored under "userid", or "" when nothing is stored; clearLoginInfo
     * writes "" back, and getUserInfo uses this value as its lookup id.
     */
    public static String getUserId() {
        return (String)SharePUtils.getData(MyApplication.getInstance(), "userid", "");
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 内容可以是纯文本也可是URI
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);// 将ClipData内容放到系统剪贴板里。
    }

    /**
     * 存储用户信息，先全清再存
     */
    public static boolean saveUserInfo(Context context, UserInfoEntity userInfoEntity) {
        // A new DAO wrapper is built per call. deleteAll runs first so the insert replaces
        // whatever rows were there; the returned value comes from the insert alone.
        UserInfoEntityDaoUtils userInfoEntityDaoUtils = new UserInfoEntityDaoUtils(context);
        userInfoEntityDaoUtils.deleteAll();
        return userInfoEntityDaoUtils.insertUserInfoEntity(userInfoEntity);
    }

    /**
     * 获取用户信息
     */
    public static UserInfoEntity getUserInfo() {
        UserInfoEntityDaoUtils userInfoEntityDaoUtils = new UserInfoEntityDaoUtils(MyApplication.getInstance());
        // Looks up rows for the id from getUserId; a null or empty result gives null, otherwise
        // the first row is returned and any further rows are ignored.
        List<UserInfoEntity> list = userInfoEntityDaoUtils.queryUserEntityById(ToolUtils.getUserId());
        if (null == list || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 获取所有表端信息
     * @return
     */
    public static List<MeterInfoEntity> getMeterInfos() {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        // Returned as the DAO gives it, with no filtering by meter type; the MenuTypeEnum overload
        // further down narrows by type codes.
        List<MeterInfoEntity> list = meterInfoEntityDaoUtils.queryAll();
        return list;
    }

    /**
    * 功能描述: 获取指定表端信息
    * @param: [appMeterId]
    * @return: com.seltaza.igas.greendao.entity.MeterInfoEntity
    */
    public static MeterInfoEntity getMeterInfo(String appMeterId) {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        MeterInfoEntity meterInfoEntity = meterInfoEntityDaoUtils.queryOneByAppMeterId(appMeterId);
        return meterInfoEntity;
    }

    /**
     * 保存表端数据 先清空
     */
    public static boolean saveMeters(List<MeterInfoEntity> meterInfos) {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        boolean deleteFlag = meterInfoEntityDaoUtils.deleteAll();
        // The && short-circuits: if deleteAll reports failure no insert is attempted. saveFlag
        // already implies deleteFlag, so the result is true only when both steps succeeded.
        boolean saveFlag = deleteFlag && meterInfoEntityDaoUtils.insertMeterInfoList(meterInfos);
        return deleteFlag && saveFlag;
    }


    /**
     * 获取本地软件版本号
     */
    public static int getAppVersionCode(Context ctx) {
        // Stays 0 when the package manager cannot find this app's own package, since that
        // exception is swallowed.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取本地软件版本名称
     */
    public static String getAppVersionName(Context ctx) {
        // Stays "" on the same lookup failure; PackageInfo.versionName can also be null when the
        // manifest sets no version name.
        String versionName = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 方法描述：适配沉浸式建通高度
     */
    public static void setViewHightByVersion(View statusBarView, int highAbove19, int lowBelow19) {
        // The cast requires the view to sit in a RelativeLayout; a different parent's LayoutParams
        // throw ClassCastException. Both heights are pixels, the unit LayoutParams use.
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        // API level 19 or higher takes highAbove19, anything lower takes lowBelow19;
        // setLayoutParams is called afterwards so the new height is laid out.
        if ((Build.VERSION.SDK_INT >= 19)) {
            statusBarParams.height = highAbove19;
        }  else {
            statusBarParams.height = lowBelow19;
        }
        statusBarView.setLayoutParams(statusBarParams);
    }

    /**
     * 重构菜单MAP
     */
    public static Map<String, ArrayList<HomeMenuBean>> getMenuMap(ArrayList<HomeMenuBean> entity) {
        // Groups the list by getCtype, keeping input order inside each group: ctypes A, B, A give
        // {A: [first, third], B: [second]}. The HashMap gives no order between keys. A null or
        // empty list returns null rather than an empty map, so callers must check.
        Map<String, ArrayList<HomeMenuBean>> map = new HashMap<String, ArrayList<HomeMenuBean>>();
        ArrayList<HomeMenuBean> tempList = null;
        if (entity != null && entity.size() > 0) {
            for (HomeMenuBean bean : entity) {
                if (map.containsKey(bean.getCtype())) {
                    tempList = map.get(bean.getCtype());
                } else {
                    tempList = new ArrayList<HomeMenuBean>();
                }
                tempList.add(bean);
                map.put(bean.getCtype(), tempList);
            }

        } else {

            return null;
        }
        return map;
    }

    /**
     * 方法描述：菜单动态展示
     * 循环加载水平滚动菜单选项
     */
    public static void HScrollMenuItemView(final Context context, LinearLayout ll_, List<HomeMenuBean> list) {
        // Clearing first makes repeated calls replace the items instead of appending. Each item is
        // inflated with a null root, so layout_ attributes on the item's root element are not
        // applied.
        ll_.removeAllViews();
        View view = null;
        for (final HomeMenuBean bean : list) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hsrollview_menu_layout, null);
            ImageView iv = (ImageView) view.findViewById(R.id.item_hsrv_menu_img);
            TextView tv = (TextView) view.findViewById(R.id.item_hsrv_menu_tv);
            // Status "0" only swaps in the disabled icon; the item still gets a click listener,
            // and menuServiceClick answers that status with a toast.
            if ("0".equals(bean.getCstatus())) {
                ToolUtils.setViewImg(context, iv, bean.getMenuDisableIcon(), R.mipmap.default_img_square);
            } else {
                ToolUtils.setViewImg(context, iv, bean.getMenuIcon(), R.mipmap.default_img_square);
            }
            tv.setText(bean.getMenuName());


            ll_.addView(view);
            // The listener captures this iteration's bean, so each item reports its own status,
            // name, code, URL and auth flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //业务逻辑
                    ToolUtils.menuServiceClick(context, bean.getCstatus(), bean.getMenuName(), bean.getMenuCode(), bean.getTargetUrl(), bean.getNeedauth());
                }
            });
        }
    }

    /**
     * 轮播
     */
    public static void sortHomeCarouselList(List<HomeCarouselBean> list) {
        // Sorts in place by ascending getRank. Collections.sort is stable, so items with equal
        // rank keep their input order.
        Collections.sort(list, new Comparator<HomeCarouselBean>() {
            public int compare(HomeCarouselBean homeCarouselBean, HomeCarouselBean t1) {
                int i = homeCarouselBean.getRank().compareTo(t1.getRank());//升序
                System.out.println("排序结果" + i);
                // Any positive or negative compareTo result is mapped to exactly 1 or -1, so the
                // sort only ever sees -1, 0 or 1.
                if (i > 0) {
                    return 1;
                } else return i < 0 ? -1 : 0;
            }
        });
    }

    /**
     * 菜单
     */
    public static void sortHomeMenuList(List<HomeMenuBean> list) {
        // Same ascending, stable rank sort as sortHomeCarouselList, applied to menu items.
        Collections.sort(list, new Comparator<HomeMenuBean>() {
            public int compare(HomeMenuBean homeMenuBean, HomeMenuBean t1) {
                int i = homeMenuBean.getRank().compareTo(t1.getRank());//升序
                System.out.println("排序结果" + i);
                if (i > 0) {
                    return 1;
                } else return i < 0 ? -1 : 0;
            }
        });
    }

    /**
     * 获得所查看月份的月末日期（yyyy-MM-dd）
     *
     * @param curDate 查看的月份（yyyy-MM）
     * @return
     */
    public static String getEndDate(String curDate) {
        // Null or empty input returns null before any parsing.
        if (StringUtils.isEmpty(curDate)) {
            return null;
        }
        // The literal "本月" is swapped for DateUtils.getCurMonth(), which must then yield the same
        // yyyy-MM shape for the substrings below to work.
        if ("本月".equals(curDate)) {
            curDate = DateUtils.getCurMonth();
        }
        // Characters 0 to 3 are the year and everything from index 5 on is the month, so a leading
        // zero is harmless: "02" parses to 2. Input of 4 characters or fewer throws
        // StringIndexOutOfBoundsException, and a 5-character or non-numeric part throws
        // NumberFormatException.
        String year = curDate.substring(0, 4);
        String month = curDate.substring(5);

        return DateUtils.formateDate(DateUtils.getSupportEndDayofMonth(Integer.parseInt(year), Integer.parseInt(month)), "yyyy-MM-dd");
    }

    /**
     * 分页查询表端信息
     *
     * @param pageIndex 第几页
     * @param pageSize  每页几条
     * @return
     */
    public static List<MeterInfoEntity> queryPageMeters(int pageIndex, int pageSize) {
        // Paging is passed straight to the DAO, which computes the page; queryMetersCount gives
        // the matching total.
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        return meterInfoEntityDaoUtils.queryMeters(pageIndex, pageSize);
    }

    /**
     * 条件分页查询表端信息
     *
     * @param meterTypeEnum
     * @param searchWords
     * @param startTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public static List<MeterInfoEntity> querySelectPageMeters(MeterTypeEnum meterTypeEnum, String searchWords, String startTime, String endTime, int pageIndex, int pageSize) {
        // Same delegation with filters; querySelectMetersCount takes the same four filters, so a
        // caller can pair a page with its total.
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        return meterInfoEntityDaoUtils.queryMeters(meterTypeEnum, searchWords, startTime, endTime, pageIndex, pageSize);
    }

    /**
     * 查询所有表端数量
     *
     * @return
     */
    public static long queryMetersCount() {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        return meterInfoEntityDaoUtils.queryCount();
    }

    /**
     * 条件查询表端数量
     *
     * @return
     */
    public static long querySelectMetersCount(MeterTypeEnum meterTypeEnum, String searchWords, String startTime, String endTime) {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        return meterInfoEntityDaoUtils.querySelectCount(meterTypeEnum, searchWords, startTime, endTime);
    }


    /**
     * 拨打电话（跳转到拨号界面，用户手动点击拨打）
     **/
    public static void dialPhone(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still presses call. The context should be an Activity, since
        // starting an activity from other contexts needs FLAG_ACTIVITY_NEW_TASK, which is not
        // added here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 加载网络或本地图片
     */
    public static void setViewImg(Context context, ImageView imageView, String path, int defaultImg) {
        // Three outcomes: an empty path shows defaultImg at once; a path starting with "http" is
        // loaded by Glide as a URL; any other path is a local file, loaded by Glide when it exists
        // and replaced by defaultImg when it does not. Glide shows defaultImg while loading and on
        // error.
        RequestOptions options = null;
        if (TextUtils.isEmpty(path)) {
            // Bitmap, drawable and resource are all reset before the default is set, so no earlier
            // image stays on the view.
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
            imageView.setImageResource(0);
            imageView.setImageDrawable(MyApplication.getInstance().getResources().getDrawable(defaultImg));
        } else {
            options = new RequestOptions();
            options.placeholder(defaultImg);
            options.error(defaultImg);
            // Decoding is capped at 720 by 1280 pixels, and dontAnimate turns off Glide's
            // transition so the image swaps in directly.
            options.override(720,1280);
            options.skipMemoryCache(false);
            options.dontAnimate();
            if (path != null && path.startsWith("http")){
                // Glide.with(context) ties the request to that context's lifecycle.
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .into(imageView);
            }
            else if(!new File(path).exists()) {
                imageView.setImageBitmap(null);
                imageView.setImageDrawable(null);
                imageView.setImageResource(0);
                imageView.setImageDrawable(MyApplication.getInstance().getResources().getDrawable(defaultImg));
            } else {
                Glide.with(context)
                        .load(new File(path))
                        .apply(options)
                        .into(imageView);
            }
        }
    }

    /**
     * 获取唯一key值
     *
     * @return
     */
    public static String getUniqueKey() {
        // A random version 4 UUID in its 36-character text form: 32 hex digits in groups of
        // 8-4-4-4-12 joined by dashes.
        return UUID.randomUUID().toString();
    }

    /**
    * 功能描述: 根据表端集合 返回逗号分隔的字符串
    * @param: [meterIds]
    * @return: java.lang.String
    */
    public static String getPayMeterString(List<String> meterIds) {
        // Joins with commas and no spaces: ["a", "b", "c"] gives "a,b,c"; one element gives just
        // that element; null or empty gives "". A null element becomes the text "null".
        String meterId = "";
        if(null != meterIds && meterIds.size() > 0) {
            for (int i = 0; i < meterIds.size(); i++) {
                if(i > 0){
                    meterId = meterId + ",";
                }
                meterId = meterId + meterIds.get(i);
            }
        }
        return meterId;
    }


    /**
     * Blanks three preference values; after this getUserId returns "" and toWebUrlPage sends an
     * empty accountNo. Database rows for the user and meters are left untouched.
     */
    public static void  clearLoginInfo(){
        SharePUtils.saveData(MyApplication.getInstance(), "userid", "");
        SharePUtils.saveData(MyApplication.getInstance(), "sys_userid", "");
        SharePUtils.saveData(MyApplication.getInstance(), "account_no", "");
    }

    /**
     * 功能描述: 自定义充值金额正则匹配 匹配 1000--0.00 ---更具需求自己定义
     * @param: [editText]
     * @return: boolean
     */
    public static boolean matchPayFeeZdyEditText(String editText) {
        // The first alternative allows 1 to 6 integer digits not starting with 0 (1 to 999999),
        // the second a lone 0; each may add a dot and up to 2 decimals. So "12.5", "0.05" and even
        // "12." match, while "01", "1.234" and "1000000" do not.
        String regex = "(^[1-9][0-9]{0,5}(\\.[0-9]{0,2})?$)|(^0(\\.[0-9]{0,2})?$)";  // 小数点后2位
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(editText);
        return matcher.matches();
    }

    /**
     * 功能描述: 自定义充值气量正则匹配 匹配不以0开头、最多decimalLeng位的整数
     * @param: [editText,decimalLeng]
     * @return: boolean
     */
    public static boolean matchPayGasZdyEditText(String editText,int decimalLeng) {
        // The upper repeat bound is decimalLeng - 1, so the digit count is at most decimalLeng:
        // with 4 the pattern is ^[1-9][0-9]{0,3}$, accepting 1 to 9999 and rejecting 0, 012 and
        // 12.5. decimalLeng must be at least 1, since 0 produces the range {0,-1}, which
        // Pattern.compile rejects.
        String regex ="^[1-9][0-9]{0,"+(decimalLeng-1)+"}$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(editText);
        return matcher.matches();
    }

	/**
     * 方法描述：去除末尾无用的数据 从1.000000000 to 1
     */
    public static String getDoubleString(double money) {
        // Goes through Double.toString, so a whole number arrives as "2.0" and becomes "2"; "1.5"
        // stays "1.5". Values of 10^7 and up or below 10^-3 come out in exponent form such as
        // "1.0E7", which does not end in zero and is returned unchanged.
        String m = money + "";
        if (m.indexOf(".") > 0) {
            // Although the quantifier is reluctant, the $ anchor makes the match cover the whole
            // trailing run of zeros: "10.500" loses "00" and becomes "10.5".
            m = m.replaceAll("0+?$", "");//去掉多余的0
            m = m.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return m;
    }


    /**
     * String version of the same trimming; null or empty input gives "0". The dot must be past
     * index 0, so "12.3400" becomes "12.34" while ".50" is returned as is.
     */
    public static String getDoubleString2(String money) {
        String m = money + "";
        if (TextUtils.isEmpty(money))
            return "0";
        // Without a dot no stripping happens, so integer text such as "100" keeps its zeros.
        if (m.indexOf(".") > 0) {
            m = m.replaceAll("0+?$", "");//去掉多余的0
            m = m.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return m;
    }

    /**
     * Identical to getDoubleString2 except that null or empty input gives "" instead of "0".
     */
    public static String getDoubleString3(String money) {
        String m = money + "";
        if (TextUtils.isEmpty(money))
            return "";
        if (m.indexOf(".") > 0) {
            m = m.replaceAll("0+?$", "");//去掉多余的0
            m = m.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return m;
    }

    /**
     * Builds a 150 by 90 pixel cell with 14sp centred text; the params are LinearLayout ones, so
     * the parent should be a LinearLayout. isWhiteBg picks between R.color.white and
     * R.color.white_2.
     */
    public static TextView getTextView(Context context, boolean isWhiteBg, String title) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 90);
        textView.setLayoutParams(params);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.text_black_2));
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        if (isWhiteBg) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(R.color.white_2));
        }
        return textView;
    }

    public static void addViewFlipperChildView(ViewFlipper viewFlipper, List<SysNoticeBean> list) {
        // Old children are removed first; each notice gets one inflated item showing only its
        // title, so an empty list leaves the flipper with no children.
        viewFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(viewFlipper.getContext()).inflate(R.layout.item_notice_one_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.vf_tv);
            textView.setText(list.get(i).getTitle());
            viewFlipper.addView(view);
        }
    }

    /**
     * 长度为4-6位
     *
     * @param value
     * @return
     */
    public static boolean isnumlength(String value) {
        // Only the character count is tested: any 4 to 6 characters pass, such as "12a4", while
        // null, "", "123" and "1234567" fail.
        if (value == null || "".equals(value)) {
            return false;
        }
        if (value.length() < 4 || value.length() > 6) {
            return false;
        }
        return true;
    }


    /**
     * Resolves a Uri to a filesystem path: no scheme or "file" returns getPath(); "content" reads
     * the DATA column of the first row from the ContentResolver. Any other scheme, a null cursor,
     * no row or no such column returns null, as does a null Uri.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {

        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Each comma-separated entry becomes one UploadImageBean with that text as uri and state 2.
     * String.split drops trailing empty parts, so "a,b," gives two beans while "a,,b" gives three
     * with an empty middle uri. Null or empty input returns null, not an empty list.
     */
    public static List<UploadImageBean> getListByPics(String pics){
        if(StringUtils.isEmpty(pics)){
            return null;
        }
        List<UploadImageBean> list = new ArrayList<>();
        String[] pics_arr = pics.split(",");
        for (int i = 0; i < pics_arr.length; i++) {
            UploadImageBean bean = new UploadImageBean();
            bean.setUri(pics_arr[i]);
            bean.setState(2);
            list.add(bean);
        }
        return list;
    }


    /**
     * Cancel only dismisses; confirm dismisses and then runs callback. The callback receives null
     * as its View, so it must not use that argument, and a null callback makes confirm a plain
     * dismiss.
     */
    public static void showOptionDialog(Context context, String title, View.OnClickListener callback){
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage(title)
                .addAction(0, context.getResources().getString(R.string.cancel_btn), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, context.getResources().getString(R.string.confirm_btn), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (null != callback)
                            callback.onClick(null);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * 更具菜单code进行枚举匹配 更具枚举返回过滤好的表端集合
     */
    public static List<MeterInfoEntity> getMeterInfos(MenuTypeEnum menuTypeEnum) {

        // Chooses type codes per menu: SELTAZA_MECMETER for E_UPDATE_METER and E_ARREARS_PAY;
        // SELTAZA_ICMETER for E_IC_CHARGE; ICMETER plus MECMETER for both E_CHARGE_RECORDS cases;
        // CODEMETER for E_CODE_CHARGE; SELTAZA_IOTMETER for E_IOT_RECHARGE. E_SERVICE_DECLARE and
        // E_INVOICE_ONLINE get ICMETER, MECMETER and IOTMETER; any other type, E_QUOTA_CHECK
        // included, gets all four. getMeterStr has its own switch and is not derived from this
        // one.
        List<String> meterTypes = new ArrayList<>();
        switch (menuTypeEnum) {
            case E_UPDATE_METER: //表端信息
            case E_ARREARS_PAY: //机械表
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER.code());
                break;
            case E_IC_CHARGE:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER.code());
                break;
            case E_CHARGE_RECORDS5:
            case E_CHARGE_RECORDS7:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER.code());
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER.code());
                break;
            case E_CODE_CHARGE:
                meterTypes.add(MeterTypeEnum.CODEMETER.code());
                break;
            case E_IOT_RECHARGE:
                meterTypes.add(MeterTypeEnum.SELTAZA_IOTMETER.code());
                break;
            case E_SERVICE_DECLARE:
            case E_INVOICE_ONLINE: //发票
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER.code());
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER.code());
                meterTypes.add(MeterTypeEnum.SELTAZA_IOTMETER.code());
                break;
            default:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER.code());
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER.code());
                meterTypes.add(MeterTypeEnum.CODEMETER.code());
                meterTypes.add(MeterTypeEnum.SELTAZA_IOTMETER.code());
                break;
        }
        return getMetersByTypeCodes(meterTypes);
    }

    /**
     * 功能描述: 传入表计类型集合返回此类型集合的表计
     * @param: [meterTypes]
     * @return: java.util.List<com.seltaza.igas.greendao.entity.MeterInfoEntity>
     */
    public static List<MeterInfoEntity> getMetersByTypeCodes(List<String> meterTypes) {
        MeterInfoEntityDaoUtils meterInfoEntityDaoUtils = new MeterInfoEntityDaoUtils(MyApplication.getInstance());
        return meterInfoEntityDaoUtils.queryMeters(meterTypes);
    }

    /**
     * Handles one menu tap. Status "0" stops with a toast; an empty menuCode navigates straight to
     * targetUrl. A code unknown to MenuTypeEnum.ofCode, or a known one without its own case,
     * navigates only if targetUrl is in Constants.routList or starts with "http", else toasts.
     * Every navigation here passes shareType "0".
     */
    public static void menuServiceClick(final Context context, String cstatus, String menuName, String menuCode, final String targetUrl, String needAuth, String ... args) {
        if ("0".equals(cstatus)) { //0-未启用
            ToastUtil.showShort(context, "功能未启用");
            return;
        }
        // With no code there is no meter check; goActivityByPath then does nothing if targetUrl is
        // empty as well.
        if(StringUtils.isEmpty(menuCode)) { //专关URL  根据需求而扩展
            goActivityByPath(context, targetUrl, "0" ,needAuth);
            return;
        }
        MenuTypeEnum menuTypeEnum = MenuTypeEnum.ofCode(menuCode);
        if(menuTypeEnum == null){
            if((Constants.routList != null && Constants.routList.contains(targetUrl)) || (!StringUtils.isEmpty(targetUrl) && targetUrl.startsWith("http"))) {
                goActivityByPath(context, targetUrl, "0" ,needAuth);
            }
            else {
                ToastUtil.showShort(context, (menuName == null ? "" :menuName) + "该功能暂不支持");
            }
        } else {
            //具体业务逻辑  根据不同菜单code开始业务
            //封装数据成 MeterInfo ---查询表端信息 并 完成跳转
            switch (menuTypeEnum) {
                case E_UPDATE_METER: //表端信息
                case E_ARREARS_PAY: //机械表
                case E_IC_CHARGE:
                case E_CHARGE_RECORDS5:
                case E_CHARGE_RECORDS7:
                case E_CODE_CHARGE:
                case E_IOT_RECHARGE:
                case E_INVOICE_ONLINE: //发票
                    // These menus need a stored meter of the types from
                    // getMeterInfos(MenuTypeEnum). If one exists, the two record menus open
                    // targetUrl directly and the others open "/gas/select-meter" with the menu
                    // type and targetUrl. Otherwise a dialog worded by getMeterStr offers
                    // "/gas/query-meter" with the same two extras.
                    List<MeterInfoEntity> listMeter = getMeterInfos(menuTypeEnum);
                    if (listMeter != null && listMeter.size() > 0) {
                        if (menuTypeEnum == MenuTypeEnum.E_CHARGE_RECORDS5 || menuTypeEnum == MenuTypeEnum.E_CHARGE_RECORDS7) { //缴费记录
                            goActivityByPath(context, targetUrl, "0", needAuth);
                        } else {
                            ARouter.getInstance().build("/gas/select-meter").withSerializable("menuType", menuTypeEnum).withString("targetUrl", targetUrl).navigation();
                        }

                    } else {
                        showOptionDialog(context, getMeterStr(menuTypeEnum), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/gas/query-meter").withSerializable("menuType", menuTypeEnum).withString("targetUrl", targetUrl).navigation();
                            }
                        });
                    }
                    break;
                // E_QUOTA_CHECK takes the default branch of getMeterInfos, so any stored meter
                // type counts; when one exists targetUrl opens directly, with no meter selection
                // step.
                case E_QUOTA_CHECK:
                    List<MeterInfoEntity> meters = getMeterInfos(menuTypeEnum);
                    if (meters != null && meters.size() > 0) {
                        goActivityByPath(context, targetUrl, "0" ,needAuth);
                    } else {
                        showOptionDialog(context, getMeterStr(menuTypeEnum), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/gas/query-meter").withSerializable("menuType", menuTypeEnum).withString("targetUrl", targetUrl).navigation();
                            }
                        });
                    }
                    break;
                default:
                    if((Constants.routList != null && Constants.routList.contains(targetUrl)) || (!StringUtils.isEmpty(targetUrl) && targetUrl.startsWith("http"))) {
                        goActivityByPath(context,targetUrl, "0" ,needAuth);
                    }
                    else {
                        ToastUtil.showShort(context, menuName + "功能暂不支持");
                    }
                    break;
            }
        }
    }

    /**
    * 功能描述: 跳转path路由，根据path进行匹配 是否需要获取URL authUrl
    * 需要鉴权时，跳自己的webview前先对对方的URL经过authUrl
    * @param: [context, path, shareType, needAuth]
    * @return: void
    */
    public static void goActivityByPath(final Context context, final String path, final String shareType, String needAuth) {
        // An empty path does nothing. A path starting with "http" opens the web page, first
        // passing it through APIHelper.urlAuth when needAuth is "1"; any other path is an ARouter
        // route, optionally with a query string, parsed by getPostCard.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http")) {
            if(needAuth(needAuth)) {
                // Here the context must be a MyBasePage, since the loading dialog is shown in
                // onStart and closed in onDone through that cast. On success the page opens the
                // URL carried in the result, not the original path; on failure only a toast with
                // the result's message appears.
                APIHelper.getInstance().urlAuth(new ReqHandler<Result<String, Object>>() {
                    @Override
                    public void onStart() {
                        ((MyBasePage) context).showLoadingDialog(context.getResources().getString(R.string.loading_tip));
                    }

                    @Override
                    public void onSuccess(Result<String, Object> data) {
                        toWebUrlPage(context, data.getResult(), shareType);
                    }

                    @Override
                    public void onFail(Result<String, Object> result) {
                        ToastUtil.showShort(context, result.getMessage());
                    }

                    @Override
                    public void onDone() {
                        ((MyBasePage) context).closeLoadingDialog();
                    }
                }, path);
            }
            else {
                toWebUrlPage(context, path, shareType);
            }
        }
        else {
            Postcard postcard = getPostCard(path);
            if(postcard != null) {
                postcard.navigation();
            }
        }
    }

    /**
    * 功能描述: 打开H5
    * @param: [context, path, shareType]
    * @return: void
    */
    private static void toWebUrlPage(Context context,String path,String shareType) {
        // Appends accountNo, mobile, timestamp and opid, joined with "&" when the URL already has
        // a "?" and with "?" otherwise; opid repeats accountNo and timestamp is the current epoch
        // milliseconds. getUserInfo must find a user row, since its phone is read directly.
        UserInfoEntity userInfo = getUserInfo();
        String accountNo = (String) SharePUtils.getData(context, "account_no", "");
        if (path.contains("?")) {
            path = path + "&accountNo=" + accountNo + "&mobile=" + userInfo.getPhone() + "&timestamp=" + System.currentTimeMillis() + "&opid=" + accountNo;
        } else {
            path = path + "?accountNo=" + accountNo + "&mobile=" + userInfo.getPhone() + "&timestamp=" + System.currentTimeMillis() + "&opid=" + accountNo;
        }
        try {
            // Only CJK runs are percent-encoded, so the "?", "&" and "=" just added stay intact;
            // if the charset were rejected the unencoded URL is used.
            path = encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build("/web/webview").withString("url", path).withString("shareType",shareType).navigation();
    }

    /**
     * True only for the exact string "1"; null, "", "0" or "true" all mean no auth step.
     */
    private static boolean needAuth(String needAuth){
        return !StringUtils.isEmpty(needAuth) && "1".equals(needAuth);
    }

    /**
     * 功能描述: 更具路径和参数的path 进行解析　并　获取Postcard
     * @param: [path]
     * @return: com.alibaba.android.arouter.facade.Postcard
     */
    public static Postcard getPostCard(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        String paramStr = null;
        // Only the first "?" splits route from query, so "/a/b?x=1?y=2" routes to "/a/b" with x
        // set to "1?y=2". A trailing "?" leaves an empty query that adds no extras.
        int index = path.indexOf("?");
        if (index != -1) {
            paramStr = path.substring(index + 1);
            path = path.substring(0, index);
        }
        Postcard postCard = ARouter.getInstance().build(path);
        // The query string is split on "&", and each pair is split at its first "=". So
        // "/a/b?x=1&y=k=v" routes to "/a/b" with the extras x="1" and y="k=v"; a part without "="
        // is skipped. Every value is passed as a String, whatever type the target expects.
        if (paramStr != null) {
            String[] params = paramStr.split("&");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                index = param.indexOf("=");
                if (index == -1) {
                    continue;
                }
                String kStr = param.substring(0, index);
                String vStr = param.substring(index + 1);
                postCard.withString(kStr, vStr);
            }
        }
        return postCard;
    }

    /**
     * Words the no-meter dialog from its own type table: one type gives a message naming it
     * through getAcctType, two or more give a generic message. E_SERVICE_DECLARE lists
     * SELTAZA_ICMETER, SELTAZA_MECMETER and CODEMETER here. E_INVOICE_ONLINE and E_QUOTA_CHECK
     * fall to the four-type default, so both get the generic text.
     */
    public static  String getMeterStr(MenuTypeEnum menuTypeEnum) {
        List<MeterTypeEnum> meterTypes = new ArrayList<>();
        switch (menuTypeEnum) {
            case E_UPDATE_METER: //表端信息
            case E_ARREARS_PAY: //机械表
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER);
                break;
            case E_IC_CHARGE:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER);
                break;
            case E_CHARGE_RECORDS5:
            case E_CHARGE_RECORDS7:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER);
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER);
                break;
            case E_CODE_CHARGE:
                meterTypes.add(MeterTypeEnum.CODEMETER);
                break;
            case E_IOT_RECHARGE:
                meterTypes.add(MeterTypeEnum.SELTAZA_IOTMETER);
                break;
            case E_SERVICE_DECLARE:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER);
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER);
                meterTypes.add(MeterTypeEnum.CODEMETER);
                break;
            default:
                meterTypes.add(MeterTypeEnum.SELTAZA_ICMETER);
                meterTypes.add(MeterTypeEnum.SELTAZA_MECMETER);
                meterTypes.add(MeterTypeEnum.CODEMETER);
                meterTypes.add(MeterTypeEnum.SELTAZA_IOTMETER);
                break;
        }
        String bindStr = "";
        if (meterTypes.size() == 1) {
            bindStr = "您还未绑定" + meterTypes.get(0).getAcctType() + ",是否去绑定";
        } else if (meterTypes.size() != 1) {
            bindStr = "您还未绑定燃气表，是否立即去绑表";
        }
        return bindStr;
    }

    /**
     * Declined versions are kept as a comma list under userId + "cancel_update", or just
     * "cancel_update" when no user row exists. The result is false only when
     * versionResp.getVersion() equals one entry exactly: with "v1,v3" stored, "v3" gives false and
     * "v2" gives true. Nothing stored gives true; this method only reads the list.
     */
    public static boolean shouldUpdateThisVersion(Context context,VersionResp versionResp){
        UserInfoEntity userInfo = getUserInfo();
        String versionCancelKey = (userInfo != null ? userInfo.getUserId() : "") + "cancel_update";
        String cancelUpdateVersions = (String)SharePUtils.getData(context,versionCancelKey , "");
        boolean flag = true;
        if(!StringUtils.isEmpty(cancelUpdateVersions)){
            String[] versionArr = cancelUpdateVersions.split(",");
            boolean needUpdateThisVerion = true;  // 该版本未被用户取消更新时才需要更新
            for (String version : versionArr) {
                if(version.equals(versionResp.getVersion())){
                    needUpdateThisVerion = false;
                    break;
                }
            }
            return needUpdateThisVerion;
        }
        return flag;
    }


    /**
    * 功能描述: 姓名脱敏
    * @param: [desenName]
    * @return: java.lang.String
    */
    public static String desenUsername(String desenName){
        // Replaces the first character with "*" when there are at least two: "abc" becomes "*bc".
        // A single character or "" is returned unmasked, and null returns null.
        if(desenName==null)
            return null;
        if(desenName.length()>1){
            desenName = "*"+desenName.substring(1, desenName.length());
        }
        return desenName;
    }

    /**
    * 功能描述: 地址脱敏
    * @param: [adddress]
    * @return: java.lang.String
    */
    public static String desenUseraddress(String adddress){
        if(adddress==null)
            return null;
        // Addresses of 1 to 6 characters have only the first character masked. Addresses of 7 to
        // 12 characters show six stars plus the last six characters. Longer ones keep the first 6
        // characters, insert six stars, then continue from index 10. A 14-character address
        // therefore shows 6 + "******" + its last 4 characters. An empty address stays empty.
        if(adddress.length()>0&&adddress.length()<=6){
            adddress= "*"+adddress.substring(1,adddress.length());
        }else if(adddress.length()>6&&adddress.length()<=12){
            adddress= "******"+adddress.substring(adddress.length()-6,adddress.length());
        }else if(adddress.length()>12){
            String addr1 = adddress.substring(0,6);
            String addr2 = adddress.substring(10);
            adddress= addr1+"******"+addr2;
        }
        return adddress;
    }

    /**
    * 功能描述: 手机号脱敏
    * @param: [phoneNum]
    * @return: java.lang.String
    */
    public static String desenUserPhone(String phoneNum){
      // Masks only 11-character input, keeping characters 0 to 2 and 7 to 10: "ABCDEFGHIJK"
      // becomes "ABC****HIJK". Any other length, null or empty returns "", not the input.
      return   !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11 ? phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11) : "";
    }

    /**
     * 只对URL中的中文进行编码
     */
    public static String encode(String str, String encode) throws UnsupportedEncodingException {
        // The class spans U+4E00 to U+9FA5, the main CJK ideograph block. Each run is replaced by
        // URLEncoder.encode of that run in the given charset, and all other text is copied
        // unchanged. In UTF-8 each such character is 3 bytes, so a two-character run becomes six
        // %XX triplets. An unknown charset name throws UnsupportedEncodingException.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            matcher.appendReplacement(sb, URLEncoder.encode(matcher.group(0),encode));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * 检查读卡器
     * @return
     */
    public static boolean hasSelectedReader() {
        // Reads the saved reader type with the key from the iccard Constants class, not the app
        // one. A stored value also sets the static iccard Constants.cardReaderType before
        // returning true, so this check restores the reader type as a side effect. An empty value
        // returns false and leaves that field alone.
        String preReaderType = (String) SharePUtils.getData(MyApplication.getInstance(), com.seltaza.igas.iccard.Constants.SP_READER_TYPE, "");

        if(!StringUtils.isEmpty(preReaderType)) {
            com.seltaza.igas.iccard.Constants.cardReaderType = CardReaderType.getCardReaderType(preReaderType);
            return true;
        }
        return false;
    }

}
