/*
 * Lets a user submit a new gas meter reading with a photo for the meter named by appMeterId.
 * initView injects the route extras, shows the locally stored meter details and fetches the last
 * recorded reading. To get a photo, the user passes a permission check, opens a popup with a
 * timestamped file path, and gets a camera or album result. The image is then compressed, shown as
 * a thumbnail and uploaded, and the returned URL is kept in picUrl. The upload button is enabled
 * only when the typed reading is above the shown last reading and picUrl is set. Choosing another
 * meter through SelectMeterActivity resets the input and reloads both the details and the last
 * reading.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.FeeRecordResult;
import com.seltaza.igas.entity.MeterReadingResult;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.CalculateUtil;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.PhotoUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.MeterReadingTipDialog;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 燃气表读数上传
 */
@Route(path = "/gas/meter-reading")
public class UploadMeterReadingActivity extends MyBasePage {
    /**
     * Set by ARouter.inject in initView from the route extra of the same name, and replaced when
     * another meter is picked; the lookups and the submission all use it.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;
    @BindView(R.id.meter_reading_last_reading_tv)
    TextView lastReadingTv;
    @BindView(R.id.meter_reading_last_time_tv)
    TextView lastReadingTimeTv;
    @BindView(R.id.meter_reading_gas_type)
    TextView userGasType;
    @BindView(R.id.meter_reading_meter_no_tv)
    TextView meterNo;
    @BindView(R.id.meter_reading_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.meter_reading_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.meter_reading_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.meter_reading_user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.meter_reading_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.meter_reading_img)
    ImageView readImg;
    @BindView(R.id.meter_reading_btn)
    Button uploadBtn;
    @BindView(R.id.meter_reading_amount_et)
    EditText nowReadingEt;


    private SelectPicPopupWindow selectWindow;
    /**
     * Latest chosen photo after compression, or null once cleared or when compression fails.
     */
    private File imageFile;
    /**
     * Server URL of the uploaded photo; it must be non-empty for the upload button to enable, and
     * it is sent with the reading.
     */
    private String picUrl;
    private MeterInfoEntity meterInfo;

    @OnClick(R.id.meter_reading_btn)
    void uploadClick() {
        uploadReadingInfo();
    }

    @OnTextChanged(R.id.meter_reading_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count) {
        setUploadEnable();
    }

    private void setUploadEnable() {
        uploadBtn.setEnabled(checkUploadClickable());
    }

    /**
     * Both values are read from the screen, so the last-reading label's current text is the lower
     * bound. Example: last reading 120.5 and input 130 passes the first test, and then picUrl
     * decides; an input of 120.5 or 100 returns false at once.
     */
    private boolean checkUploadClickable() {
        double nowReading = CalculateUtil.safeParseDouble(nowReadingEt.getText().toString().trim());
        double lastReading = CalculateUtil.safeParseDouble(lastReadingTv.getText().toString().trim());
        if (nowReading <= lastReading) {
            return false;
        }
        return !StringUtils.isEmpty(picUrl);
    }

    @Override
    protected void getTagName() {
        TAG = UploadMeterReadingActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must come first, because showMeterInfo and getReadingInfo both read
        // appMeterId.
        ARouter.getInstance().inject(this);
        showMeterInfo();
        getReadingInfo();
    }

    private void getReadingInfo() {
        // Only onSuccess does anything, so a failed lookup shows no dialog or message and the
        // labels keep their current text.
        APIHelper.getInstance().queryCodeMeterInfo(new ReqHandler<Result<MeterReadingResult, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<MeterReadingResult, Object> result) {
                MeterReadingResult readingResult = result.getResult();
                showReadingInfo(readingResult);
            }

            @Override
            public void onFail(Result<MeterReadingResult, Object> result) {

            }

            @Override
            public void onDone() {

            }
        }, appMeterId, "");
    }

    private void showReadingInfo(MeterReadingResult readingResult) {
        // The text "--" is a placeholder, and checkUploadClickable parses this same text as the
        // last reading. No result (no reading yet) shows the placeholder too.
        lastReadingTv.setText(readingResult == null ? "--" : StringUtils.trimNull(readingResult.getMeterReading(), "--"));
        lastReadingTimeTv.setText(readingResult == null ? "--" : StringUtils.trimNull(readingResult.getMeterReadingDate(), "--"));
    }

    private void uploadReadingInfo() {
        // The previous reading sent is the label text as shown, which is "--" when no reading was
        // returned.
        String reading = lastReadingTv.getText().toString().trim();
        String nowReading = nowReadingEt.getText().toString().trim();
        APIHelper.getInstance().readMeterByUser(
                new ReqHandler<Result<FeeRecordResult, Object>>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.loading_tip));
                    }

                    @Override
                    public void onSuccess(Result<FeeRecordResult, Object> result) {
                        // On success the result page opens with the upload title, success text and
                        // message; the two null arguments are passed through unchanged.
                        ResultUploadSuccessActivity.toSuccess(UploadMeterReadingActivity.this, null,
                                getString(R.string.upload_reading_result),
                                getString(R.string.upload_reading_success),
                                getString(R.string.upload_reading_msg), null);
                    }

                    @Override
                    public void onFail(Result<FeeRecordResult, Object> result) {
                        showShortToast(result.getMessage());
                    }

                    @Override
                    public void onDone() {
                        closeLoadingDialog();
                    }
                }, appMeterId, reading, nowReading, picUrl
        );
    }

    private void showMeterInfo() {
        // Meter details come from local storage by id; with no stored entry the labels keep
        // whatever they showed before. Name and address pass through the desen helpers before
        // display.
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if (meterInfo == null) {
            return;
        }

        userNoTv.setText(meterInfo.getArchivesCode());
        meterNo.setText(meterInfo.getMeterNo());
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        payApartmentTv.setText(meterInfo.getCompanyName());
        userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_upload_meter_reading;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.upload_meter_reading);
    }

    private String meterReadingPicPath;
    /**
     * Camera and both storage permissions are checked together; request code 16 ties this request
     * to onRequestPermissionsResult.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @OnClick(R.id.meter_reading_img)
    void addImage() {
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            //请求权限
            PermissionUtil.requestPerssions(this, 16, cameraPermissions);
        } else {
            showPicPoP();
        }
    }

    private void showPicPoP() {
        // A millisecond timestamp gives each attempt a new file name; the path is kept in a field
        // because the camera branch of onActivityResult reopens it.
        meterReadingPicPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        selectWindow = new SelectPicPopupWindow(this, meterReadingPicPath);
        selectWindow.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array does nothing. If any permission is denied, a toast explains it and
        // the popup stays closed; only a full grant opens it.
        if (requestCode == 16 && grantResults.length > 0) {
            List<String> perssionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    perssionList.add(permissions[i]);
                }
            }
            if (!perssionList.isEmpty()) {
                ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
            } else {
                showPicPoP();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the picture is expected at the path given to the popup, and if no file is
        // there the method returns silently. compressFile turns a failure into null, which
        // setImage reports with a toast.
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            imageFile = new File(meterReadingPicPath);

            if (!imageFile.exists()) {
                return;
            }
            String provideStr = UploadMeterReadingActivity.this.getPackageName() + ".fileprovider";
            LogUtil.d("aaaa", "=========provideStr:" + provideStr);
            imageFile = compressFile(imageFile);
            setImage(imageFile);

        } else if (Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            // Album result: the returned content URI is resolved to a file path before the
            // existence check.
            String realFilePath = ToolUtils.getRealFilePath(UploadMeterReadingActivity.this, data.getData());
            imageFile = new File(realFilePath);
            if (!imageFile.exists()) {
                ToastUtil.showShort(UploadMeterReadingActivity.this, "图片不存在");
                return;
            }
            imageFile = FileUtils.compress(imageFile, UploadMeterReadingActivity.this);
            setImage(imageFile);
        } else if (Constants.REQ_SELECT_METER == requestCode && resultCode == RESULT_OK) {
            String amId = data.getStringExtra("appMeterId");
            // Picking the same meter again changes nothing and keeps the input. Otherwise order
            // matters: clearInput resets the labels to "--" and clears picUrl before the new
            // reading request, so the old meter's last reading and photo cannot enable the button.
            if (!appMeterId.equals(amId)) {
                appMeterId = amId;
                showMeterInfo();
                clearInput();
                getReadingInfo();
            }
        }
    }

    private void clearInput() {
        nowReadingEt.setText("");
        picUrl = null;
        imageFile = null;
        // setText("") above already fired the text-change check while picUrl still held the old
        // URL, so the state is computed again here after clearing it.
        setUploadEnable();
        lastReadingTv.setText("--");
        lastReadingTimeTv.setText("--");
        readImg.setImageResource(R.mipmap.bg_upload_meter_reading);
    }

    private File compressFile(File imgFile) {
        File compessFile;
        try {
            compessFile = FileUtils.compress(imgFile, UploadMeterReadingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            compessFile = null;
        }
        return compessFile;
    }

    private void setImage(File file) {
        if (file != null && file.exists()) {
            // A 250 by 150 thumbnail appears at once, before the upload finishes; picUrl keeps its
            // earlier value until this upload's payload is parsed.
            Bitmap bitmap = PhotoUtils.getImageThumbnail(file.getPath(), 250, 150);
            readImg.setImageBitmap(bitmap);
            uploadFile(file);
        } else {
            showShortToast("图片不存在");
        }
    }

    private void uploadFile(File file) {
        // When the request fails only a toast is shown, and picUrl is left unchanged.
        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String jsonStr = result.getResult();
                UploadImageBean uploadImageBean = new UploadImageBean();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // The success payload is a JSON string. If "imageUrl" is missing, picUrl is
                    // cleared (an earlier photo's URL is not sent with this one) and the button
                    // turns off.
                    picUrl = jsonObject.getString("imageUrl");
                    setUploadEnable();

                } catch (JSONException e) {
                    e.printStackTrace();
                    picUrl = null;
                    // A payload that cannot be parsed ends the same way, with a failure toast
                    // added.
                    setUploadEnable();
                    showShortToast("上传失败");
                }
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(UploadMeterReadingActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, file);
    }

    @OnClick(R.id.meter_reading_tip_view)
    void tipClick() {
        new MeterReadingTipDialog(this).show();
    }

    @OnClick(R.id.meter_reading_switch_tv)
    void switchClick() {
        // Tells the selection page this is a meter-update flow started here; its result returns
        // under REQ_SELECT_METER with the new id in the appMeterId extra.
        Intent intent = new Intent(this, SelectMeterActivity.class);
        intent.putExtra("menuType", MenuTypeEnum.E_UPDATE_METER);
        intent.putExtra("isFromMeterReading", true);
        toActivity(intent, Constants.REQ_SELECT_METER);
    }

}
