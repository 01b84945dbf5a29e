/*
 * An ARouter-routed activity that opens a URL in a WebView with JavaScript, DOM storage and app
 * cache turned on, and registers itself with the page as the bridge object "android". The page
 * calls postMessage with JSON; the activity keeps its reqId, checks camera and storage
 * permissions, shows a photo picker, then compresses and uploads the chosen image and reports back
 * through the page function getImageCallback. Keyboard show and hide events are forwarded to page
 * functions too. When shareType is "1", a top-bar share button downloads the notice icon and opens
 * a share-platform popup. The fields reqId, uploadBeginCallback and functionName are shared
 * between postMessage and the upload callbacks, so a newer request overwrites an older one.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.DownloadCallBack;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.SoftKeyBoardListener;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;
import com.seltaza.igas.view.pop.SelectSharePlatWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/web/webview")
public class WebviewActivity extends MyBasePage implements View.OnClickListener {
    
    private WebView webView;
    /**
     * Initial address only; initView replaces it from the "url" extra before anything is loaded.
     */
    private String webUrl = "https://www.baidu.com";
    private RelativeLayout rootview;
    private RelativeLayout errorPageLayout;
    
    /**
     * Set in showPicPoP just before the picker opens; onActivityResult reads it for the camera
     * result, so it must be filled before that result arrives.
     */
    private String headImgTempPath;
    /**
     * Comes from the page's last postMessage call and is echoed as the last argument of
     * getImageCallback, so the page can match the reply to its request.
     */
    private String reqId;
    private String uploadBeginCallback;
    private String functionName;
    private SelectPicPopupWindow selectWindow;

    /**
     * Checked before the photo picker opens; every entry must be granted for the picker to be
     * shown.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Checked only when the page is opened in share mode, before any share icon download.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The ARouter fields are filled by inject() in initView; until that call they are null.
     */
    @Autowired(name = "url")
    String targetUrl ;
    @Autowired(name = "shareType")
    String shareType;
    @Autowired
    SysNoticeBean sysNoticeBean;
    String imagelink;
    String targetlink;
    String content;
    @Override
    protected void getTagName() {
        TAG = WebviewActivity.class.getSimpleName();
    }
    

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // Must run first so targetUrl and shareType hold the injected values when they are read
        // below.
        ARouter.getInstance().inject(this);
        if (getIntent().hasExtra("payBatchNum")) {
            // 威富通收银台（PayUtil 带着两个批次号打开）：离开时调用方以同样的批次号重新查询支付结果
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("payResult", "refresh"));
        }
        imagelink=null;
        targetlink=null;
        // Both this read and targetUrl use the "url" key; a non-empty targetUrl wins.
        webUrl = getIntent().getStringExtra("url");
        if(!StringUtils.isEmpty(targetUrl)){
            webUrl = targetUrl;
        }
        String titleName = getIntent().getStringExtra("titleName");
        if(!StringUtils.isEmpty(titleName)){
            mTopBar.setTitle(titleName);
        }

        // Comparing from the literal side keeps a missing shareType from throwing; any value other
        // than "1" leaves sharing off.
        if("1".equals(shareType)){
            //分享
            addShareBtn();
            reqStoragePermission();
        }

        rootview = (RelativeLayout)findViewById(R.id.web_rootview);
        errorPageLayout = (RelativeLayout)findViewById(R.id.errorPageLayout);

        // With no URL the WebView is never set up, so webView stays null; loadUrl and onKeyDown
        // check for that.
        if(TextUtils.isEmpty(webUrl)){
            Log.i(TAG,"未获取到网页链接！");
        }else{
            webView = (WebView)findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB cache limit.
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(cacheDirPath);
            settings.setDatabaseEnabled(true);
            // Exposes this activity to page scripts as window.android; only methods marked
            // @JavascriptInterface, here postMessage, can be called from the page.
            webView.addJavascriptInterface(WebviewActivity.this, "android");
            WebChromeClient mWebChromeClient = new WebChromeClient () {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    //设置标题
                    if(!StringUtils.isEmpty(title) && mTopBar != null){
                        mTopBar.setTitle(title);
                    }
                }
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            };
            webView.setWebChromeClient(mWebChromeClient);
            webView.setWebViewClient(new MWebViewClient());
            SoftKeyBoardListener.setListener(WebviewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // The pixel height is passed as a quoted string, e.g. 800 becomes
                    // javascript:keyborderDidShow('800').
                    String javascriptStr = "javascript:keyborderDidShow('" + height + "')";
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                }
                @Override
                public void keyBoardHide(int height) {
                    String javascriptStr = "javascript:keyborderDidHide()";
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                }
            });
            webView.loadUrl(webUrl);
        }

    }

    private void reqStoragePermission() {
        if(!PermissionUtil.hasPermissons(this, storagePermissions)){
            PermissionUtil.requestPerssions(this, Constants.REQ_STORAGE_PERMISSION, storagePermissions);
        }
    }

    private void addShareBtn(){
        mTopBar.addRightImageButton(R.mipmap.title_share_icon, R.id.qmui_topbar_item_right_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSysNotice();
            }
        });
    }
    /**
     * Loads a URL into the page from outside initView; it does nothing when no WebView was set up.
     */
    public void loadUrl(String url){
        if(webView != null){
            webView.loadUrl(url);
        }
    }

    private class MWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from navigating to exactly that address; every
            // other URL returns false and loads inside this WebView.
            if("jkapp:inviteFriends".equals(url)){
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The error layout's visibility depends only on the finished URL: it is shown for an
            // empty URL or about:blank and hidden otherwise.
            if(!TextUtils.isEmpty(s) && !s.equals("about:blank")){
                errorPageLayout.setVisibility(View.GONE);
            }else{
                errorPageLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error only shows a toast; it does not change the error layout.
            ToastUtil.showShort(WebviewActivity.this,"网络连接失败，请检查您的网络");
        }
    }

    /**
     * 监听Back键按下事件:
     * 网页可以后退时在网页内后退并返回true,否则交给父类处理.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) { // 表示按返回键时的操作
             webView.goBack(); // 后退
             return true; }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享系统公告
     */
    private void shareSysNotice(){
        if(sysNoticeBean == null){
            ToastUtil.showShort(this,"分享内容为空");
            return;
        }
        // With an empty icon URL nothing happens at all: no dialog, no toast, no popup.
        String iconUrl = sysNoticeBean.getIconUrl();
        if(!StringUtils.isEmpty(iconUrl)){
            showLoadingDialog(getResources().getString(R.string.loading_tip));
            // The download callbacks post back to the UI thread, because they close the dialog and
            // show the popup.
            APIHelper.getInstance().downloadApk(new DownloadCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFail(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            ToastUtil.showShort(WebviewActivity.this,"分享图片下载失败");
                        }
                    });
                }

                @Override
                public void onDone(final String filePath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            // Builds a web-page share from the notice's title, description and
                            // target URL, using the downloaded icon file as the thumbnail.
                            SelectSharePlatWindow sharePlatWindow = new SelectSharePlatWindow(
                                    WebviewActivity.this,SelectSharePlatWindow.KIND_WEBPAGE,sysNoticeBean.getTitle(),
                                    sysNoticeBean.getFdesc(),sysNoticeBean.getTargetUrl(),filePath
                                    );
                            sharePlatWindow.showAtLocation(rootview,  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }
            }, iconUrl);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @JavascriptInterface
    public void postMessage(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // A missing key throws JSONException, which is caught below, so no picker opens for
            // that message.
            reqId = (String) jsonObject.get("reqId");
            uploadBeginCallback = (String) jsonObject.get("uploadBeginCallback");
            functionName = (String) jsonObject.get("functionName");
            Log.e("reqId", reqId);
            Log.e("reqId", reqId);
            Log.e("uploadBeginCallback", uploadBeginCallback);
            Log.e("functionName", functionName);
            // The bridge calls in on its own thread: the permission request and the popup need the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPics();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * When a permission is missing the picker is not shown here; it opens later from
     * onRequestPermissionsResult once all are granted.
     */
    private void getPics() {
        if(!PermissionUtil.hasPermissons(this,cameraPermissions)){
            PermissionUtil.requestPerssions(this, Constants.REQ_HEADVIEW_PERMISSION, cameraPermissions);
        }else{
            showPicPoP();
        }
    }

    private void showPicPoP() {
        // A millisecond timestamp keeps the names apart, e.g. save path + "1234567890123.jpg".
        headImgTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis()+".jpg";
        selectWindow = new SelectPicPopupWindow(this,headImgTempPath);
        selectWindow.showAtLocation(rootview,  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes share the check, but only the camera request continues to the picker;
        // a storage grant needs no follow-up.
        if(requestCode == Constants.REQ_HEADVIEW_PERMISSION || requestCode == Constants.REQ_STORAGE_PERMISSION){
            // An empty result array, as when the request is cancelled, leads to neither a toast
            // nor the picker.
            if(grantResults.length > 0){
                List<String> notAllowPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if(!(grantResults[i] == PackageManager.PERMISSION_GRANTED)){
                        notAllowPermissions.add(permissions[i]);
                    }
                }
                // A single denied permission is enough to show the toast and skip the picker.
                if(!notAllowPermissions.isEmpty()){
                    ToastUtil.showShort(this,"权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                }else{
                    if(requestCode == Constants.REQ_HEADVIEW_PERMISSION){
                        showPicPoP();
                    }
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: 拍照, 18: 相册
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            // The camera can report RESULT_OK without having written the file, so a missing file
            // ends here without an upload or a callback to the page.
            File headImgTemp = new File(headImgTempPath);
            if(!headImgTemp.exists()){
                return;
            }
            uploadImg(headImgTempPath);
        }else if(Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            // The album returns a content URI, which is turned into a file path before upload.
            Uri newUri = data.getData();
            String realFilePath = ToolUtils.getRealFilePath(this, newUri);
            uploadImg(realFilePath);
        }

    }

    private void uploadImg(String path) {
        File file = new File(path);
        // The compressed copy is what gets uploaded, not the original file.
        File compress = FileUtils.compress(file, context);
        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> response) {

                // The result is expected to be a JSON string with an imageUrl field; a missing
                // field or bad JSON goes to the failure callback below.
                String result = response.getResult();
                UploadImageBean uploadImageBean = new UploadImageBean();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String imageUrl = jsonObject.getString("imageUrl");
                    String codeNumber = "true";
                    String message = "上传成功";
                    // codeNumber is left unquoted so the page gets a boolean; for imageUrl "a.jpg"
                    // and reqId "7" this builds getImageCallback(true,'上传成功','a.jpg','7').
                    String javascriptStr = "javascript:getImageCallback("+codeNumber+",'"+message+"','"+imageUrl+"','"+reqId+"')";//h5方法
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    String codeNumber = "false";
                    String message = "上传失败";
                    // The failure reply has the same shape but passes null in place of the image
                    // URL.
                    webView.loadUrl("javascript:getImageCallback("+codeNumber+",'"+message+"',null,'"+reqId+"')");
                }

            }

            @Override
            public void onFail(Result<String, Object> errorMsg) {
                // The server's message is shown to the user, and the page is told the upload
                // failed.
                ToastUtil.showShort(WebviewActivity.this,errorMsg.getMessage());
                String codeNumber = "false";
                String message = "上传失败";
                webView.loadUrl("javascript:getImageCallback("+codeNumber+",'"+message+"',null,'"+reqId+"')");
            }

            @Override
            public void onDone() {
                // Closes the dialog opened in onStart.
                closeLoadingDialog();
            }
        },compress);

    }

    @Override
    protected boolean addLeftBackImage() {
        return true;
    }

    @Override
    protected String navTitle() {
        // The bar starts with no title; titleName or the page's own title fills it later.
        return "";
    }

}
