/*
 * Lets the user pick one of their non-IoT gas meters, enter a mobile number, a title and a
 * description, attach up to three photos, and submit a verification request. Each photo is
 * uploaded as soon as it is taken or picked, and the returned server URLs collect in imageUrls,
 * which submit joins with commas. urlList backs the photo grid, and while it holds fewer than
 * picMaxCount photos it ends with a placeholder "add" entry. Each photo entry's state is 1 while
 * local, 2 once uploaded and 3 after a failed upload. initView builds the picker and the grid, so
 * it must run before either is used.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.QuotaCheckPicAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.base.ToastTipCallBack;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.StringUtil;

@Route(path = "/common/quotaCheck")
public class QuotaCheckActivity extends MyBasePage {

    @BindView(R.id.titleET)
    EditText titleEt;
    @BindView(R.id.max_textlength_tv)
    TextView textLengthTv;
    @BindView(R.id.checkSampleTv)
    TextView checkSampleTv;
    @BindView(R.id.mobile_et)
    EditText mobileEt;
    @BindView(R.id.account_tv)
    TextView accountTv;

    @BindView(R.id.rpic_gv)
    GridViewForScrollView picGv;
    @BindView(R.id.content_et)
    EditText contentEt;

    /**
     * Meter chosen in the picker; it stays null until a selection is made, and commit refuses to
     * send while it is null.
     */
    private MeterInfoEntity cMeterInfo;

    /**
     * Parsed from the chosen picker label: the name is the text before "(" and the number is the
     * text between the parentheses.
     */
    private String selectUserNameStr, selectUserNoStr;

    private SelectPicPopupWindow selectWindow;

    private QuotaCheckPicAdapter picAdapter;

    private OptionsPickerView meterOptions;

    /**
     * Picker labels in "name(archivesCode)" form, kept index-aligned with pickerMeterList by
     * addGasName.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Every meter from ToolUtils, including the IoT meters that addGasName leaves out of the
     * picker.
     */
    private List<MeterInfoEntity> meterInfoList = new ArrayList<>();
    /**
     * 选择器中显示的表具，与dataList顺序一致
     */
    private List<MeterInfoEntity> pickerMeterList = new ArrayList<>();

    /**
     * Photo limit: with 3, once three photos are present the "add" entry is removed, so no fourth
     * can be chosen.
     */
    private int picMaxCount = 3;
    /**
     * url集合
     */
    private List<UploadImageBean> urlList;
    /**
     * 拍照后保存的临时图片路径
     */
    private String headImgTempPath;
    /**
     * Server URLs of uploaded photos in upload order; it grows on each successful upload and
     * shrinks when an uploaded photo is deleted, and it feeds both the preview and the submitted
     * photos string.
     */
    private List<String> imageUrls;

    /**
     * Requested together under request code 16; the photo chooser opens only after all three are
     * granted.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void  getTagName() {
        TAG = QuotaCheckActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_quotacheck;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_quotacheck);
    }

    @Override
    public void initView() {
        super.initView();

        // Must be loaded before addGasName reads it below.
        meterInfoList = ToolUtils.getMeterInfos();

        urlList = new ArrayList<>();
        imageUrls = new ArrayList<>();

        // Same "length/150" format that onContentEtChange keeps updating.
        textLengthTv.setText("0/150");

        checkSampleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        checkSampleTv.getPaint().setAntiAlias(true);

        // dataList has to be filled before pickMeterList passes it to the picker.
        addGasName();
        pickMeterList();

        picAdapter = new QuotaCheckPicAdapter(this, this, null, false);
        picGv.setAdapter(picAdapter);

        // Seeds the empty list with the single "add" entry, so the grid starts with one tappable
        // cell.
        addUploadItem();
        picAdapter.setData(urlList);

        picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                         @Override
                                         public void onItemClick(AdapterView<?> parent, View view,
                                                                 int position, long id) {
                                             // Tapping the "add" entry opens the photo source
                                             // chooser, a failed photo (state 3) retries its
                                             // upload, and any other photo opens the preview.
                                             if (picAdapter.getCount() > 0 && !"add".equals(picAdapter.getItem(position).getUri())) {
                                                 if (picAdapter.getItem(position).getState() == 3) {
                                                     uploadImg(position);
                                                 } else {
                                                     Intent intent = new Intent(QuotaCheckActivity.this, ImagePreviewActivity.class);
                                                     Bundle bundle = new Bundle();
                                                     bundle.putStringArrayList("urlString", (ArrayList<String>) imageUrls);
                                                     // imageUrls only holds uploaded photos, so the
                                                     // preview index is this tile's URL's place there.
                                                     bundle.putInt("index", imageUrls.indexOf(picAdapter.getItem(position).getUri()));
                                                     intent.putExtras(bundle);
                                                     startActivity(intent);
                                                 }
                                             } else {
                                                 getPics();
                                             }
                                         }

                                     }
        );

    }

    @Override
    public void initData() {
        super.initData();
    }

    private void pickMeterList() {
        meterOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes both dataList and pickerMeterList, which addGasName fills in
                // step, so the shown name and the stored meter match.
                getSelectUser(options1);
                setSelectUser();
                cMeterInfo = pickerMeterList.get(options1);
            }
        })
                .setTitleText("请选择用户")
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        meterOptions.setPicker(dataList);
    }

    private void getSelectUser(int position) {
        String userInfo = dataList.get(position);
        // Example: "Name(10023)" gives the name "Name" and the number "10023", dropping the
        // closing parenthesis.
        selectUserNameStr = userInfo.substring(0, userInfo.indexOf("("));
        selectUserNoStr = userInfo.substring(userInfo.indexOf("(") + 1, userInfo.length() - 1);
    }

    private void setSelectUser() {
        accountTv.setText(selectUserNameStr);
    }

    /**
     * Fills dataList and pickerMeterList in step. Names are masked and cut to 10 characters plus
     * "...". IoT and SELTAZA IoT meters are skipped, so they can never be selected here.
     */
    private void addGasName() {
        for (int i = 0; i < meterInfoList.size(); i++) {
            String gasName = ToolUtils.desenUsername(meterInfoList.get(i).getName());
            // Example: a 13-character name keeps its first 10 characters and gains "...", for a
            // 13-character label.
            if (gasName.length() > 10) {
                gasName = gasName.subSequence(0, 10) + "...";
            }
            //过滤掉物联表
            if (meterInfoList.get(i).getGasmeterType().equals(MeterTypeEnum.SELTAZA_IOTMETER.code()) || meterInfoList.get(i).getGasmeterType().equals(MeterTypeEnum.IOTMETER.code())) {
                continue;
            }

            String gasNameWithCode = gasName + "(" + meterInfoList.get(i).getArchivesCode() + ")";
            dataList.add(gasNameWithCode);
            pickerMeterList.add(meterInfoList.get(i));

        }
    }

    /*************************************************
     * 控件点击事件
     ************************************************/

    @OnClick(R.id.account_tv)
    void onAccountClick(View view) {
        // meterOptions is built in initView; before that a tap does nothing.
        if (meterOptions != null)
            meterOptions.show();
    }

    @OnClick(R.id.checkSampleTv)
    void onCheckSampleClick(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        // Opens a local HTML page bundled in the app's assets.
        intent.putExtra("url", "file:///android_asset/html/checkpic.html");
        startActivity(intent);
    }

    @OnClick(R.id.submitBtn)
    void onCommitClick(View view) {
        commitQuotaCheck();
    }

    /*************************************************
     * 其他点击事件
     ************************************************/
    private void commitQuotaCheck() {
        String content = contentEt.getText() == null ? "" : contentEt.getText().toString();
        String title = titleEt.getText().toString();
        String mobile = mobileEt.getText().toString();
        String photos = getPhotos();

        // Checks run in this order and stop at the first failure with a toast, so only one problem
        // is reported per tap.
        if (cMeterInfo == null) {
            ToastUtil.showShort(this, "请选择账户");
            return;
        }

        if (StringUtil.isEmpty(mobile)) {
            ToastUtil.showShort(this, "请输入手机号码");
            return;
        }

        // Any mobile number of at least 11 characters passes this check.
        if (mobile.length() < 11) {
            ToastUtil.showShort(this, "输入的手机号码格式不合法，请核对后再试!");
            return;
        }

        if (StringUtil.isEmpty(title)) {
            ToastUtil.showShort(this, "请输入标题");
            return;
        }

        if (StringUtil.isEmpty(content)) {
            ToastUtil.showShort(this, "请输入内容");
            return;
        }

        // photos is empty until at least one upload succeeds, since getPhotos only joins server
        // URLs from imageUrls.
        if (StringUtil.isEmpty(photos)) {
            ToastUtil.showShort(this, "请选择照片");
            return;
        }

        // The loading dialog opens in onStart and closes in onDone, around both success and
        // failure.
        APIHelper.getInstance().addVerifyGasNumber(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // RESULT_OK goes back to the caller only after the user confirms the success tip,
                // then the page closes.
                showTipToast("提交成功", new ToastTipCallBack() {
                    @Override
                    public void onSureClick(QMUITipDialog diaolog) {
                        diaolog.dismiss();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        UIUtils.finishPage(QuotaCheckActivity.this);
                    }
                });
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, title, content, photos, mobile,cMeterInfo.getAppMeterId());

    }

    /**
     * 照片集合的字符串
     *
     * @return
     */
    private String getPhotos() {
        // Example: ["a", "b", "c"] gives "a,b,c"; an empty list gives "", which commit treats as
        // no photos.
        String pics = "";
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == imageUrls.size() - 1) {
                pics += imageUrls.get(i);
            } else {
                pics += imageUrls.get(i) + ",";
            }
            Log.e(TAG, imageUrls.get(i));
        }
        return pics;
    }

    /**
     * 输入内容监听处理
     *
     * @param editable
     */
    @OnTextChanged(value = R.id.content_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onContentEtChange(Editable editable) {
        // Example: 42 characters shows "42/150".
        int length = editable.length();
        textLengthTv.setText(length + "/150");

    }


    private void getPics() {
        // If any permission is missing it asks under code 16, and onRequestPermissionsResult opens
        // the chooser once all are granted.
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            PermissionUtil.requestPerssions(this, 16, cameraPermissions);
        } else {
            showPicPoP();
        }
    }

    private void showPicPoP() {
        // A timestamped name gives each capture its own file, and the path is kept so
        // onActivityResult can find the camera's output.
        headImgTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        selectWindow = new SelectPicPopupWindow(this, headImgTempPath);
        //显示窗口
        selectWindow.showAtLocation(this.findViewById(R.id.quota_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * 确保有一个add
     */
    private void addUploadItem() {
        // With picMaxCount 3, a list of three or more entries gets no "add" entry.
        if (urlList.size() > picMaxCount - 1) {
            return;
        }
        // Skips adding when the last entry already is "add", so there is never more than one.
        if (urlList.size() > 0 && "add".equals(urlList.get(urlList.size() - 1).getUri())) {
            return;
        }
        UploadImageBean uploadBean = new UploadImageBean();
        uploadBean.setUri("add");
        urlList.add(uploadBean);
    }

    /**
     * position must point at a photo entry; the callbacks look the entry up again by this position
     * when the reply arrives.
     */
    private void uploadImg(int position) {
        final UploadImageBean uploadBean = urlList.get(position);
        // The compressed copy is what is sent, and it is deleted once the upload succeeds.
        File file = FileUtils.compress(new File(uploadBean.getUri()), context);

        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String json = result.getResult();
                UploadImageBean newB = new UploadImageBean();
                try {
                    // A reply with imageUrl replaces the entry's local path with that URL and sets
                    // state 2, which lets the preview find it in imageUrls; a reply without it
                    // sets state 3.
                    String data = new JSONObject(json).getString("imageUrl");
                    imageUrls.add(data);
                    // sourceFlag 1 marks a camera capture, whose local file is removed after
                    // upload; album pictures (flag 2) are left in place.
                    if (uploadBean.getSourceFlag() == 1) {
                        //如果是拍照
                        FileUtils.delSourceImg(uploadBean.getUri());
                    }
                    FileUtils.deleteFile(file.getPath());
                    urlList.get(position).setUri(data);
                    urlList.get(position).setState(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    urlList.get(position).setState(3);
                }
                picAdapter.setData(urlList);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(QuotaCheckActivity.this, result.getMessage());
                // State 3 makes the next tap on this photo call uploadImg again.
                urlList.get(position).setState(3);
                picAdapter.setData(urlList);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, file);
    }

    /**
     * Removes the entry at position, deletes the local file of a not-yet-uploaded photo (state 1),
     * restores the "add" entry when there is room, and for an uploaded photo (state 2) drops its
     * first matching URL from imageUrls so it is no longer previewed or submitted.
     */
    public void deleteImage(int position) {

        UploadImageBean bean = urlList.get(position);
        urlList.remove(position);
        if (bean.getState() == 1) {
            FileUtils.deleteFile(bean.getUri());
        }
        addUploadItem();
        picAdapter.setData(urlList);

        //state为2代表是已上传服务器的，所以要将这个uri给删除
        if (bean.getState() == 2) {
            for (int i=0;i<imageUrls.size();i++){
                if (imageUrls.get(i).equals(bean.getUri())){
                    imageUrls.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 16 is the code getPics requests with.
        if (requestCode == 16) {
            if (grantResults.length > 0) {
                List<String> needRequestPermissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    // Collects each denied permission; any denial shows a toast instead of opening
                    // the chooser.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        needRequestPermissionList.add(permissions[i]);
                    }
                }
                if (!needRequestPermissionList.isEmpty()) {
                    ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                } else {
                    showPicPoP();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote to headImgTempPath chosen in showPicPoP; if that file is missing
        // nothing is added.
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            File imgFile = new File(headImgTempPath);

            if (!imgFile.exists()) {
                return;
            }
            int position = addImage(headImgTempPath, 1);
            uploadImg(position);
        } else if (Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Uri uri;
            uri = data.getData();
            // The album returns a content Uri, which is resolved to a file path before the picture
            // is added with sourceFlag 2.
            String imagePath = ToolUtils.getRealFilePath(this, uri);
            File sourceFile = new File(imagePath);
            if (!sourceFile.exists()) {
                ToastUtil.showShort(this, "图片不存在");
                return;
            }
            int position = addImage(imagePath, 2);
            uploadImg(position);
        }
    }

    /**
     * Inserts the new photo just before the last entry, the "add" entry, and returns its index for
     * uploadImg. Example: [p1, p2, add] puts p3 at index 2, giving [p1, p2, p3, add];
     * delAddPicitem then drops "add" because the size 4 reaches picMaxCount + 1, leaving three
     * photos.
     */
    private int addImage(String uri, int sourceFlag) {
        UploadImageBean newB = new UploadImageBean();
        newB.setUri(uri);
        newB.setState(1);
        newB.setSourceFlag(sourceFlag);
        int position = urlList.size() - 1;
        urlList.add(position, newB);
        delAddPicitem();

        // Re-adds the "add" entry while under the limit; addUploadItem skips it when the last
        // entry already is one.
        if (urlList.size() < picMaxCount) {
            addUploadItem();
        }
        picAdapter.setData(urlList);
        return position;
    }

    private void delAddPicitem() {
        // Only trims a trailing "add" once the list holds picMaxCount photos plus that entry.
        if ((urlList.size() >= picMaxCount + 1) && "add".equals(urlList.get(urlList.size() - 1).getUri())) {
            urlList.remove(urlList.size() - 1);
            picAdapter.notifyDataSetChanged();
        }
    }
}
