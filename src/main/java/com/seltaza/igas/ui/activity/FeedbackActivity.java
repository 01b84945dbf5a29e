/*
 * Feedback form screen that collects a title, a description, a contact name and phone number, plus
 * up to four pictures, and submits them in a single request. Each picture is taken with the camera
 * or picked from the gallery, inserted into the grid list, and uploaded at once. A successful
 * upload swaps the item's local path for the returned server URL. urlList holds the grid items,
 * including a trailing "add" tile, while imageUrls holds only the URLs of finished uploads.
 * Submitting joins those URLs with commas. Item state 1 means uploading, 2 means uploaded and 3
 * means failed; source flag 1 marks a camera shot and 2 a gallery pick.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.FeedbackPicAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.base.ToastTipCallBack;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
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

public class FeedbackActivity extends MyBasePage {

    @BindView(R.id.fb_title_et)
    EditText titltEt;
    @BindView(R.id.fb_desc_et)
    EditText contentEt;
    @BindView(R.id.fb_contact_name_et)
    EditText nameEt;
    @BindView(R.id.fb_contact_tel_et)
    EditText telEt;
    @BindView(R.id.fb_pics_count_tv)
    TextView picsCountTv;
    @BindView(R.id.edit_length_tip_tv)
    TextView fbContentLengthTv;
    @BindView(R.id.fb_pics_gv)
    GridViewForScrollView picsGv;


    /**
     * Shows urlList in the grid; setData is called after every change to the list so the grid
     * stays in step with it.
     */
    private FeedbackPicAdapter picAdapter;
    /**
     * 拍照权限
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Grid items in display order, with the "add" tile last while fewer than four pictures are
     * shown.
     */
    private List<UploadImageBean> urlList;
    /**
     * Timestamped file path handed to the picture popup; the camera branch of onActivityResult
     * reads this file back.
     */
    private String headImgTempPath;
    private SelectPicPopupWindow selectWindow;
    /**
     * Server URLs in the order their uploads finished, which can differ from grid order; this list
     * is both the submitted list and the list shown in the preview.
     */
    private List<String> imageUrls;

    @Override
    protected void getTagName() {
        TAG = FeedbackActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(FeedbackActivity.this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_feedback_commit;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_mine_feedback);
    }

    @Override
    public void initView() {
        super.initView();
        urlList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Starts the counter at zero; after this, onfdDescEtChange keeps it current as the
        // description changes.
        fbContentLengthTv.setText("0/150");
        picAdapter = new FeedbackPicAdapter(this, this, null, false);
        picsGv.setAdapter(picAdapter);
        // Seeds the list with the lone "add" tile before handing it to the adapter, so an empty
        // form still offers a way to add a picture.
        addUploadItem();
        picAdapter.setData(urlList);
        picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty adapter or a tap on the "add" tile starts picture selection; otherwise
                // the tapped item's state decides between retrying the upload and opening the
                // preview.
                if (picAdapter.getCount() <= 0 || "add".equals(picAdapter.getItem(position).getUri())) {
                    getPics();
                } else {
                    if (picAdapter.getItem(position).getState() == 3) {
                        uploadImg(position);
                    } else {
                        Intent intent = new Intent(FeedbackActivity.this, ImagePreviewActivity.class);
                        Bundle bundle = new Bundle();
                        // imageUrls only has successful uploads, in upload order, so the preview
                        // opens at this picture's own URL, not at its grid position.
                        bundle.putStringArrayList("urlString", (ArrayList<String>) imageUrls);
                        bundle.putInt("index", imageUrls.indexOf(picAdapter.getItem(position).getUri()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getPics() {
        // Request code 16 links this permission request to the check in
        // onRequestPermissionsResult, which opens the popup once every permission is granted.
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            PermissionUtil.requestPerssions(this, 16, cameraPermissions);
        } else {
            showPicPoP();
        }
    }

    private void showPicPoP() {
        // The current time in milliseconds makes each capture path unique, so an earlier shot is
        // not overwritten.
        headImgTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        selectWindow = new SelectPicPopupWindow(this, headImgTempPath);
        // The popup is anchored to the bottom centre of the root view.
        selectWindow.showAtLocation(findViewById(R.id.aboutus_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void addRightBtn() {
        // Reuses a predefined top-bar item id for the submit button, with white text.
        Button rightBtn = mTopBar.addRightTextButton(getResources().getString(R.string.submit_btn),
                R.id.qmui_topbar_item_right_share);
        rightBtn.setTextColor(getResources().getColor(R.color.white));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFeedBack();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void commitFeedBack() {
        // The four fields are checked in order, and only the first empty one gets a toast before
        // the method returns, so nothing is sent while any field is empty.
        String title = titltEt.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtil.showShort(this, getResources().getString(R.string.set_input_fedback_title));
            return;
        }
        String contetn = contentEt.getText().toString();
        if (StringUtils.isEmpty(contetn)) {
            ToastUtil.showShort(this, getResources().getString(R.string.set_input_fedback_info));
            return;
        }
        String name = nameEt.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showShort(this, getResources().getString(R.string.hint_fb_name));
            return;
        }
        String tel = telEt.getText().toString();
        if (StringUtils.isEmpty(tel)) {
            ToastUtil.showShort(this, getResources().getString(R.string.hint_fb_tel));
            return;
        }
        // Joins the URLs with commas and no trailing comma: ["a", "b"] gives "a,b", and with no
        // uploads the string stays "".
        String strURLs = "";
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == imageUrls.size() - 1) {
                strURLs += imageUrls.get(i);
            } else {
                strURLs += imageUrls.get(i) + ",";
            }

            Log.e(TAG, imageUrls.get(i));
        }
        // Falls back to "" when no user id has been stored.
        String userId = (String) SharePUtils.getData(MyApplication.getInstance(), "userid", "");
        APIHelper.getInstance().addOpinion(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // The page closes only when the user confirms the tip, returning RESULT_OK to its
                // caller.
                showTipToast("提交成功，感谢您的反馈", new ToastTipCallBack() {
                    @Override
                    public void onSureClick(QMUITipDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        UIUtils.finishPage(FeedbackActivity.this);
                    }
                });
            }

            @Override
            public void onFail(Result<String, Object> result) {
                // A failed submit keeps the form and its pictures, so the user can send again.
                ToastUtil.showShort(FeedbackActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, userId, contetn, title, name, tel, strURLs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 16 is handled, and an empty result array (an interrupted request) is
        // ignored.
        if (requestCode == 16 && grantResults.length > 0) {
            List<String> mPermissionList = new ArrayList<>();
            // Collects each permission not granted; even one denial shows the settings hint
            // instead of the popup.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了，正常工作
                showPicPoP();
            } else {
                ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; its result reads the path back (request 17).
        outState.putString("headImgTempPath", headImgTempPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        headImgTempPath = savedInstanceState.getString("headImgTempPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing camera file returns with no message, while a missing gallery file below shows
        // a toast.
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            File headImage = new File(headImgTempPath);
            if (!headImage.exists()) {
                return;
            }
            uploadImg(addImage(headImgTempPath, 1));
        } else if (Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            // The gallery result carries a content URI, which is resolved to a file path so it can
            // be checked and compressed like a camera shot.
            String path = ToolUtils.getRealFilePath(this, data.getData());
            File headImage = new File(path);
            if (!headImage.exists()) {
                ToastUtil.showShort(this, "图片不存在");
                return;
            }
            uploadImg(addImage(path, 2));
        }
    }

    /**
     * Inserts the picture just before the last item and returns its index so the caller can upload
     * it straight away. The list starts as [add]: the first picture goes to index 0, giving [pic,
     * add]. The fourth goes to index 3, giving five items, so delAddPicitem drops the tile and
     * four pictures remain.
     */
    private int addImage(String path, int flag) {
        UploadImageBean imgItem = new UploadImageBean();
        imgItem.setUri(path);
        imgItem.setState(1);//表示上传中
        imgItem.setSourceFlag(flag);
        // Assumes the last item is the "add" tile, so the new picture lands just before it.
        int count = urlList.size() - 1;
        urlList.add(count, imgItem);
        delAddPicitem();
        // Restores the tile only while fewer than four items are in the list; addUploadItem also
        // skips this when a tile is already last.
        if (urlList.size() < 4) {
            addUploadItem();
        }
        picAdapter.setData(urlList);
        return count;
    }

    /**
     * The item is captured now, not re-read by index when the response arrives, because deletions
     * during the upload can shift positions.
     */
    private void uploadImg(final int position) {
        final UploadImageBean uploadImageBean = urlList.get(position);
        // The compressed copy is what gets sent; it is deleted only after a successful parse of
        // the response.
        final File compress = FileUtils.compress(new File(uploadImageBean.getUri()), context);
        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String s = result.getResult();
                String url = null;
                try {
                    // The response is a JSON string whose "imageUrl" field holds the stored
                    // picture's address; if it cannot be parsed, the item is marked failed.
                    url = new JSONObject(s).getString("imageUrl");
                    // An item deleted while uploading is no longer in urlList, so its URL is not
                    // added and will not be submitted.
                    if (urlList.contains(uploadImageBean)) {//上传中被删除的图片不提交
                        imageUrls.add(url);
                    }
                    // The counter shows imageUrls.size(), that is, finished uploads, out of 4.
                    picsCountTv.setText(imageUrls.size() + "/4");
                    // Camera shots live in the app's own save path and are removed once uploaded;
                    // gallery originals are kept.
                    if (uploadImageBean.getSourceFlag() == 1) {//删除拍照源文件
                        FileUtils.delSourceImg(uploadImageBean.getUri());
                    }
                    FileUtils.deleteFile(compress.getPath());//删除压缩图片源文件
                    // The item's uri now holds the server URL, so deleteImage can find it in
                    // imageUrls by equality. The item itself is updated, wherever earlier
                    // deletions have moved it.
                    uploadImageBean.setUri(url);
                    uploadImageBean.setState(2);//表示上传完成
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadImageBean.setState(3);//3表示上传失败
                }
                picAdapter.setData(urlList);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(FeedbackActivity.this, result.getMessage());
                // Setting state 3 lets a tap on this item retry the upload through the grid's
                // click handler.
                uploadImageBean.setState(3);//3表示上传失败
                picAdapter.setData(urlList);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, compress);
    }

    /**
     * Removes a picture, deleting its local file only while a camera shot (source flag 1) is still
     * uploading; a gallery picture is the user's own file and stays. The URL is removed only for
     * finished uploads (state 2), whose uri is the server URL.
     */
    public void deleteImage(int position) {
        UploadImageBean bean = urlList.get(position);
        urlList.remove(position);
        if (bean.getState() == 1 && bean.getSourceFlag() == 1) {//删除上传前的拍照文件
            FileUtils.deleteFile(bean.getUri());
        }
        // After a delete there are at most three pictures left, so the "add" tile comes back if it
        // was dropped.
        addUploadItem();
        picAdapter.setData(urlList);

        // Items still uploading or failed still hold a local path, which could never match an
        // entry in imageUrls.
        if (bean.getState() != 2) return;//只有上传成功的才有URL
        // Removes only the first matching URL and updates the counter.
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).equals(bean.getUri())) {
                imageUrls.remove(i);
                picsCountTv.setText(imageUrls.size() + "/4");
                return;
            }
        }
    }

    private void addUploadItem() {
        // Four items means four pictures are shown, so no tile is added.
        if (urlList.size() > 3) return;
        // Prevents a second "add" tile when one is already last.
        if (urlList.size() > 0 && "add".equals(urlList.get(urlList.size() - 1).getUri())) {
            return;
        }
        UploadImageBean bean = new UploadImageBean();
        bean.setUri("add");
        urlList.add(bean);
    }

    private void delAddPicitem() {
        // Only five items (four pictures plus the tile) need trimming; shorter lists keep the
        // tile.
        if (urlList.size() < 5) return;
        if ("add".equals(urlList.get(urlList.size() - 1).getUri())) {
            urlList.remove(urlList.size() - 1);
            picAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Runs after each edit of the description and shows its length against 150, for example
     * "42/150".
     */
    @OnTextChanged(value = R.id.fb_desc_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onfdDescEtChange(Editable editable) {
        int length = editable.length();
        fbContentLengthTv.setText(length + "/150");
    }
}
