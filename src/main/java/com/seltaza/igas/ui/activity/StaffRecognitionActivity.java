/*
 * Lets the user scan a QR code and then shows the staff member it identifies. When the view starts
 * it requests the merchant config list and keeps the first entry's logo URL in companyIconUrl. The
 * scan button opens CaptureActivity. onActivityResult passes the scanned text to getStaffInfo,
 * which uses getParams to split the URL query into decoded pairs. It then needs both ownership and
 * systemCode before it asks for the employee record, and it adds AppConfigs.MERCHANT_CODE to that
 * request. Both requests open the loading dialog in onStart and close it in onDone.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.StaffInfoBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.CircleHeaderImageView;
import com.google.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc：员工识别界面
 */
@Route(path = "/common/employeeInfoPage")
public class StaffRecognitionActivity extends MyBasePage {
    /**
     * Panel holding the QR prompt; it is set to GONE, and staffInfoRl made visible, once a staff
     * record arrives.
     */
    @BindView(R.id.official_qrcode_rl)
    RelativeLayout qrcodeRl;

    @BindView(R.id.staff_info_rl)
    RelativeLayout staffInfoRl;//员工信息布局
    @BindView(R.id.staff_headview_img)
    CircleHeaderImageView headViewImg;//员工头像
    @BindView(R.id.no_value_tv)
    TextView noTv;//工号
    @BindView(R.id.name_value_tv)
    TextView nameTv;//姓名
    @BindView(R.id.gender_value_tv)
    TextView genderTv;//性别
    @BindView(R.id.part_value_tv)
    TextView partTv;//所属部门

    //公司logo地址
    private String companyIconUrl;

    @Override
    protected void getTagName() {
        TAG = StaffRecognitionActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_staff_recognition;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_staff_recognition);
    }

    @Override
    public void initView() {
        super.initView();
        //获取Company的icon
        getCompanyInfo();
    }

    /**
     * Starts the scanner with REQ_SCAN_CODE; the scanned text comes back through onActivityResult.
     */
    @OnClick(R.id.recognise_btn)
    void onAbstractClick(View view) {
        //采集二维码
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, Constants.REQ_SCAN_CODE);
    }

    /**
     * Only element 0 of the returned list is read, and a null or empty list returns early, leaving
     * companyIconUrl as it was.
     */
    private void getCompanyInfo(){
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa","****queryMctBaseConfigList:"+result.getResult());
                List<ComanyInfoBean> comanyInfoBeans = result.getResult();
                if(comanyInfoBeans == null || comanyInfoBeans.size() <= 0){
                    return;
                }
                ComanyInfoBean comanyInfoBean = comanyInfoBeans.get(0);
                if(comanyInfoBean != null){
                    companyIconUrl = comanyInfoBean.getCompanyLogo();
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * 回调处理扫描结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled scan is ignored; an empty scanned string also
        // stops here, with no toast.
        if (requestCode == Constants.REQ_SCAN_CODE) {
            if (resultCode == RESULT_OK) {
                //扫描结果回调
                String result = data.getStringExtra("qr_scan_result");
                LogUtil.d("aaaa","=============REQUEST_SCAN_CODE:"+result);
                if(StringUtils.isEmpty(result)){
                    return;
                }
                getStaffInfo(result);
            }
        }
    }

    /**
     * 获取员工信息
     */
    private void getStaffInfo(String qrUrl){
        // A null map means the text was not a URL, had no query, or held a bad percent escape; all
        // three show the same QR-error toast.
        Map<String,String> params = getParams(qrUrl);
        if(params == null){
            ToastUtil.showShort(this, getResources().getString(R.string.tip_qrcode_error));
            return;
        }
        //根据参数获取员工信息
        String employCode = params.get("ownership");
        String mCode = params.get("systemCode");
        // Both keys are required: ownership is sent as the employee code, systemCode as the second
        // argument, and the app's fixed MERCHANT_CODE as the third.
        if(StringUtils.isEmpty(employCode) || StringUtils.isEmpty(mCode)){
            ToastUtil.showShort(this, getResources().getString(R.string.tip_qrcode_error));
            return;
        }
        String mctCode = AppConfigs.MERCHANT_CODE;
        APIHelper.getInstance().queryEmployeeInfo(new ReqHandler<Result<StaffInfoBean, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<StaffInfoBean, Object> result) {
                StaffInfoBean staffInfoBean = result.getResult();
                // Only a non-null record swaps the panels and fills the labels; a null result
                // leaves the screen unchanged.
                if(staffInfoBean != null){
                    staffInfoRl.setVisibility(View.VISIBLE);
                    qrcodeRl.setVisibility(View.GONE);
                    ToolUtils.setViewImg(StaffRecognitionActivity.this, headViewImg, staffInfoBean.getHeadImgUrl(), R.mipmap.default_avater);
                    noTv.setText(staffInfoBean.getJobNumber());
                    nameTv.setText(staffInfoBean.getName());
                    String gender = staffInfoBean.getGender().getDescription();
                    genderTv.setText(gender);
                    String depart = staffInfoBean.getOrgnization().getDescription();
                    partTv.setText(depart);
                }
            }

            @Override
            public void onFail(Result<StaffInfoBean, Object> result) {
                ToastUtil.showShort(StaffRecognitionActivity.this,result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        },employCode,mCode,mctCode);
    }

    /**
     * Returns the decoded query pairs in their original order, or null. Example: a URL whose query
     * is ownership=E01&systemCode=S9&x= splits into three parts. In x= the '=' is the last
     * character, so that part is skipped, which leaves {ownership=E01, systemCode=S9}. A query
     * with no usable pair gives an empty map, and getStaffInfo then rejects it for missing keys.
     */
    private Map<String, String> getParams(String url) {
        String query = null;
        Map<String, String> params = null;

        URL paramUrl = null;
        try {
            paramUrl = new URL(url);
            query = paramUrl.getQuery();
            if (query != null && query.length() > 0) {
                params = new LinkedHashMap<>();
                // Each part splits at its first '=', so a=b=c gives name a and value b=c; a
                // repeated name keeps its first position in the LinkedHashMap but takes the later
                // value.
                for (String param : query.split("&")) {
                    int idx = param.indexOf("=");
                    if (idx > 0 && idx < param.length()-1) {  // 确保等号前后都有字符
                        String name = param.substring(0, idx);
                        String value = param.substring(idx + 1);
                        // URLDecoder turns '+' into a space and %XX escapes into UTF-8 characters;
                        // Java always supports UTF-8, so the UnsupportedEncodingException branch
                        // is not expected to run.
                        params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Text without a known protocol lands here; params is still null, so the caller treats
            // it as a bad QR code.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {//百分号转义不完整，按二维码错误处理
            e.printStackTrace();
            params = null;
        }
        return params;
    }

}
