/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and signature, with the
 * phone passed through ToolUtils.desenUserPhone. initView loads the stored UserInfoEntity and
 * fills the views. Each name, gender or avatar edit first changes a view or mGenderEnum.
 * modifyUserInfo then sends the values read back from those views, plus any cropped avatar file,
 * to the server. On success the entity is updated and saved locally; on failure the views are
 * redrawn from the unchanged entity. Signature edits return through onActivityResult and are only
 * saved locally. The avatar path runs permission check, picker popup, camera or album result,
 * crop, then upload, with headImgTempPath and headImgFile shared across those steps.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.GenderEnum;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.PhotoUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.pop.GenderPicker;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息编辑
 */

@Route(path = "/user/userinfo")
public class UserInfoActivity extends MyBasePage implements GenderPicker.GenderPickerCallback {

    @BindView(R.id.userinfo_root_view)
    RelativeLayout userRootView;
    @BindView(R.id.headicon_img)
    ImageView headImg;
    @BindView(R.id.username_value_tv)
    TextView userNameTv;
    @BindView(R.id.gender_value_tv)
    TextView genderTv;
    @BindView(R.id.signature_value_tv)
    TextView signatureTv;
    @BindView(R.id.phonenum_value_tv)
    TextView phoneNumTv;

    /**
     * Holds the last saved profile. Views may run ahead of it until a modify succeeds, and a
     * failed modify redraws the views from it.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Path where the camera writes its photo. It gets a new timestamped name each time the picker
     * opens, and the file is deleted once the crop result arrives.
     */
    private String headImgTempPath;
    private SelectPicPopupWindow selectWindow;
    private GenderEnum mGenderEnum;
    private GenderPicker genderPicker;
    /**
     * Crop output. While it is non-null, the next modifyUserInfo uploads it. It is reset to null
     * after a successful save or after a crop that wrote nothing.
     */
    private File headImgFile;//上传的文件
    /**
     * Created on first use and then reused. Its button listeners are set again each time it opens.
     */
    private QMUITipDialog changeNameDialog;

    /**
     * The picker opens only when all three of these are granted.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA,//相机权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//拍照后写入sd卡
            Manifest.permission.READ_EXTERNAL_STORAGE};// 获取相机相片权限


    @Override
    protected void getTagName() {
        TAG = UserInfoActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_myinfo);
    }

    @Override
    public void initView() {
        super.initView();
        ARouter.getInstance().inject(this);
        userInfoEntity = ToolUtils.getUserInfo();

        // Gender is taken from the stored sex code, and later edits compare against it.
        mGenderEnum = GenderEnum.ofCode(userInfoEntity.getSex());
        updateUserView();
    }

    /**
     * Fills every view from userInfoEntity and mGenderEnum. It is used both to show saved data and
     * to roll the views back after a failed save.
     */
    private void updateUserView() {
        if (userInfoEntity == null) {
            return;
        }
        ToolUtils.setViewImg(this, headImg, userInfoEntity.getImg(), R.mipmap.default_avater);//头像
        userNameTv.setText(userInfoEntity.getUserName());//用户昵称
        genderTv.setText(mGenderEnum.getMsg());//性别
        signatureTv.setText(userInfoEntity.getSignature());//签名
        phoneNumTv.setText(ToolUtils.desenUserPhone(userInfoEntity.getPhone()));//手机号
    }

    @OnClick(R.id.signature_rl)
    void onSignatureClick(View v) {
        Intent i = new Intent(this, SignatureActivity.class);
        // The whole entity goes to the signature page, whose answer returns under
        // REQ_USER_SIGNATURE.
        i.putExtra("userInfo", userInfoEntity);
        toActivity(i, Constants.REQ_USER_SIGNATURE);
    }

    @OnClick(R.id.gender_rl)
    void onGenderClick(View v) {
        if (genderPicker == null) {
            genderPicker = new GenderPicker(this, this);
        }
        // The current gender is passed so the picker can show it. The choice comes back through
        // the GenderEnum overload of onGenderClick.
        genderPicker.show(mGenderEnum, userRootView);
    }

    @Override
    public void onGenderClick(GenderEnum type) {
        // Picking the gender already held returns here, so no request is sent.
        if (mGenderEnum.getCode().equals(type.getCode())) {
            return;
        }
        mGenderEnum = type;
        genderTv.setText(mGenderEnum.getMsg());
        // modifyUserInfo reads mGenderEnum, so it has to be updated before this call.
        modifyUserInfo();//修改用户资料
    }

    @OnClick(R.id.username_rl)
    void onUserNameClick(View v) {
        if (changeNameDialog == null) {
            changeNameDialog = new QMUITipDialog.CustomBuilder(this)
                    .setContent(R.layout.dialog_change_username).create();
        }
        TextView cancelBtn = changeNameDialog.findViewById(R.id.cancel_btn);
        TextView sureBtn = changeNameDialog.findViewById(R.id.sure_btn);
        final EditText userNameEt = changeNameDialog.findViewById(R.id.d_username_et);
        userNameEt.setText(userInfoEntity.getUserName());
        // The cursor goes to the end of the name, capped at 10. A 14-character name puts it at 10,
        // a 6-character name at 6, and an empty or null name at 0.
        String userNameStr = "";
        if (!StringUtils.isEmpty(userInfoEntity.getUserName()) && userInfoEntity.getUserName().length() > 10) {
            userNameStr = userInfoEntity.getUserName().substring(0, 10);
        } else if (!StringUtils.isEmpty(userInfoEntity.getUserName()) && userInfoEntity.getUserName().length() <= 10) {
            userNameStr = userInfoEntity.getUserName();
        }
        userNameEt.setSelection(userNameStr.length());

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(userNameEt, UserInfoActivity.this);
                changeNameDialog.dismiss();
            }
        });
        // An empty entry shows a toast and keeps the dialog open. Otherwise the trimmed name is
        // written into userNameTv before modifyUserInfo, which reads the name from that view.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUsername = userNameEt.getText().toString();
                if (StringUtils.isEmpty(newUsername)) {
                    ToastUtil.showShort(UserInfoActivity.this, "请设置姓名");
                } else {
                    userNameTv.setText(newUsername.trim());
                    changeNameDialog.dismiss();
                    KeyBoardUtils.closeKeyboard(userNameEt, UserInfoActivity.this);
                    modifyUserInfo();//修改用户资料
                }
            }
        });
        changeNameDialog.show();
    }

    @OnClick(R.id.headview_rl)
    void onHeadViewClick(View v) {
        // If any permission is missing, they are requested instead. The answer arrives in
        // onRequestPermissionsResult under REQ_HEADVIEW_PERMISSION, which opens the picker when
        // all are granted.
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            PermissionUtil.requestPerssions(this,
                    Constants.REQ_HEADVIEW_PERMISSION, cameraPermissions);
        } else {
            showPicPoP();
        }
    }

    private void showPicPoP() {
        // A fresh timestamped file name keeps each capture from overwriting an earlier one. The
        // popup receives this path as the camera output.
        headImgTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        selectWindow = new SelectPicPopupWindow(this, headImgTempPath);
        selectWindow.showAtLocation(findViewById(R.id.userinfo_root_view),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String TAG = "aaaa";
        super.onActivityResult(requestCode, resultCode, data);
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            File file = new File(headImgTempPath);
            // A missing file means the camera wrote nothing, so nothing is cropped.
            if (!file.exists()) {
                return;
            }
            Uri uri = null;
            String provideStr = this.getPackageName() + ".fileprovider";
            LogUtil.d(TAG, "=========provideStr:" + provideStr);
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(UserInfoActivity.this,
                        this.getPackageName() + ".fileprovider", //注意要改成和 mainifestc中设置的 一致
                        file);
            } else { // 7.0以下
                uri = Uri.fromFile(file);
            }
            startPhotoZoom(uri);
        } else if (Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {  // 直接从相册获取

            // The album's content URI is turned into a file path by PhotoUtils.getPath. On API 24+
            // it is wrapped again as a FileProvider URI; below that, the parsed path goes straight
            // to the crop.
            Uri uri = data.getData();
            LogUtil.d(TAG, "==调用相册==  1  ==" + uri.getPath());
            String path = PhotoUtils.getPath(this, uri);
            Uri newUri = Uri.parse(path);
            if (Build.VERSION.SDK_INT >= 24) { // 包括7.0
                newUri = FileProvider.getUriForFile(this,
                        this.getPackageName() + ".fileprovider", //注意要改成和 mainifestc中设置的 一致
                        new File(newUri.getPath()));
            }
            LogUtil.d(TAG, "==调用相册==  2  ==" + newUri.getPath());
            startPhotoZoom(newUri);
        } else if (Constants.REQ_CROP_SMALL_PICTURE == requestCode) {  // 截图返回
            // This branch runs whatever the resultCode, so the camera temp file is removed even
            // after a cancelled crop.
            FileUtils.deleteFile(headImgTempPath);//清除掉
            // A crop that wrote nothing (cancelled) leaves no file to upload with later saves.
            if (headImgFile == null || !headImgFile.exists()) {
                headImgFile = null;
                return;
            }
            Bitmap bm = BitmapFactory.decodeFile(headImgFile.getPath());
            // If the file cannot be decoded, the avatar view and the server are both left
            // unchanged.
            if (bm == null) {
                return;
            }
            headImg.setImageBitmap(bm);
            modifyUserInfo();
        } else if (Constants.REQ_USER_SIGNATURE == requestCode && resultCode == RESULT_OK) {
            String nSignature = data.getStringExtra("nSignature");//当前的签名
            // The signature is saved only to local storage here; no server request is made.
            userInfoEntity.setSignature(nSignature);
            updateUserView();
            ToolUtils.saveUserInfo(this, userInfoEntity);
        }
    }

    /**
     * 调用截图
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            ToastUtil.showShort(this, "获取图片失败");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The crop is asked for a 30:31 aspect and a 140x140 output. With return-data false, the
        // crop writes to EXTRA_OUTPUT instead of returning a bitmap in the intent.
        intent.putExtra("aspectX", 30);//裁剪比例
        intent.putExtra("aspectY", 31);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", false);
        // Deleting the previous crop leaves at most one crop file from this screen on disk.
        if (headImgFile != null) {//删除上次的
            FileUtils.deleteFile(headImgFile.getPath());
        }
        headImgFile = new File(FileUtils.getPicSavePath(), System.currentTimeMillis() + ".jpg");
        // The save directory is created if needed so the crop has a place to write.
        if (!headImgFile.getParentFile().exists()) {
            headImgFile.getParentFile().mkdirs();
        }
        // The crop writes into headImgFile, which the REQ_CROP_SMALL_PICTURE branch then checks
        // and decodes.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headImgFile));
        startActivityForResult(intent, Constants.REQ_CROP_SMALL_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.REQ_HEADVIEW_PERMISSION:
                // An empty grantResults, as from an interrupted request, does nothing. Any single
                // denial shows the toast. Only when every permission is granted does the picker
                // open.
                if (grantResults.length > 0) {
                    List<String> refusedPermission = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            refusedPermission.add(permissions[i]);
                        }
                    }
                    if (!refusedPermission.isEmpty()) {
                        ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                    } else {
                        showPicPoP();
                    }
                }
                break;
        }
    }


    /**
     * 修改用户资料
     */
    private void modifyUserInfo() {
        // The values are captured at call time, so onSuccess stores exactly what was sent even if
        // the views change while the request runs.
        final String userSex = mGenderEnum.getCode();
        final String userName = userNameTv.getText().toString();
        final String signature = signatureTv.getText().toString();
        APIHelper.getInstance().modifyUserNew(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                // The loading dialog shown here is closed in onDone.
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> response) {
                // The result carries a new avatar URL when one was uploaded. An empty result keeps
                // the stored image.
                String imgUrl = response.getResult();
                // The local crop file is deleted once the server accepts it, and forgotten, so
                // later saves send no file.
                if (headImgFile != null) {
                    FileUtils.deleteFile(headImgFile.getPath());//删除之前缓存
                    headImgFile = null;
                }
                if (!StringUtils.isEmpty(imgUrl)) {
                    userInfoEntity.setImg(imgUrl);//更新了头像
                }
                // The entity changes only here, after the server has accepted the values.
                userInfoEntity.setSex(userSex);
                userInfoEntity.setUserName(userName);
                userInfoEntity.setSignature(signature);
                updateUserView();
                ToolUtils.saveUserInfo(UserInfoActivity.this, userInfoEntity);
            }

            @Override
            public void onFail(final Result<String, Object> response) {
                ToastUtil.showShort(UserInfoActivity.this, response.getMessage());
                // updateUserView also resets the name and signature views and reloads the avatar
                // from the saved URL. headImgFile is kept, so the next save sends it again.
                mGenderEnum = GenderEnum.ofCode(userInfoEntity.getSex());//性别也回到已保存的
                updateUserView();//更新原有的界面
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, userInfoEntity.getUserId(), userSex, userName,
                signature, AppConfigs.MERCHANT_CODE, headImgFile);
    }

}
