/*
 * Shows the current and offered app versions, downloads the offered package with progress, and
 * hands the file to the system installer. Without a VersionResp extra the page shows the
 * latest-version label and hides both buttons. The ignore button appears only when useType is "1"
 * and isupdate is not "2". It appends the version to a per-user comma-separated list in
 * SharePUtils and closes the page. During a download both buttons are disabled, and each download
 * callback posts its view changes to the UI thread.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.DownloadCallBack;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.io.File;

/**
 * 版本更新：展示新版本说明，下载安装包并安装；自动弹出时（useType "1"）可忽略此版本，强制更新（isupdate "2"）不可忽略
 */
public class UpdateManagerActivity extends MyBasePage {

    private TextView newVersionTv;
    private TextView descTv;
    private ProgressBar progressBar;
    private TextView progressTv;
    private Button updateBtn;
    private Button ignoreBtn;

    /**
     * Null when the page opens without version info. The click handlers that use it are attached
     * only after the null check in initView.
     */
    private VersionResp versionResp;

    @Override
    protected void getTagName() {
        TAG = UpdateManagerActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_update_manager;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_update_version);
    }

    @Override
    public void initView() {
        super.initView();
        newVersionTv = (TextView) findViewById(R.id.update_new_version_tv);
        descTv = (TextView) findViewById(R.id.update_desc_tv);
        progressBar = (ProgressBar) findViewById(R.id.update_progress_pb);
        progressTv = (TextView) findViewById(R.id.update_progress_tv);
        updateBtn = (Button) findViewById(R.id.update_btn);
        ignoreBtn = (Button) findViewById(R.id.update_ignore_btn);
        ((TextView) findViewById(R.id.update_cur_version_tv)).setText(
                getString(R.string.lable_cur_version, ToolUtils.getAppVersionName(MyApplication.getInstance())));

        versionResp = (VersionResp) getIntent().getSerializableExtra("versionItem");
        String useType = getIntent().getStringExtra("useType");
        // 从“我的”进入时可能还没有版本信息
        if (versionResp == null) {
            newVersionTv.setText(R.string.lable_latest_version);
            updateBtn.setVisibility(View.GONE);
            ignoreBtn.setVisibility(View.GONE);
            return;
        }
        newVersionTv.setText(getString(R.string.lable_new_version, versionResp.getVersion()));
        descTv.setText(versionResp.getDescription());
        // For example, isupdate "2" makes forceUpdate true, so the ignore button stays hidden even
        // when useType is "1".
        boolean forceUpdate = "2".equals(versionResp.getIsupdate());
        ignoreBtn.setVisibility("1".equals(useType) && !forceUpdate ? View.VISIBLE : View.GONE);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk();
            }
        });
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreThisVersion();
                // The version is saved before the page closes, so an automatic check for the same
                // version can skip it.
                UIUtils.finishPage(UpdateManagerActivity.this);
            }
        });
    }

    /**
     * 把该版本追加到忽略列表，ToolUtils.shouldUpdateThisVersion 按同一个 key 读取
     */
    private void ignoreThisVersion() {
        UserInfoEntity userInfo = ToolUtils.getUserInfo();
        // Prefixing the user id gives each account its own list. With no user info the key is just
        // the constant suffix, so all such cases share one list.
        String key = (userInfo != null ? userInfo.getUserId() : "") + Constants.SP_CANCEL_UPDATE_VERSION_STR;
        String versions = (String) SharePUtils.getData(this, key, "");
        // For example, a stored "2.1.0" plus a new "2.2.0" becomes "2.1.0,2.2.0". There is no
        // duplicate check, so ignoring the same version twice adds it twice.
        versions = StringUtils.isEmpty(versions) ? versionResp.getVersion() : versions + "," + versionResp.getVersion();
        SharePUtils.saveData(this, key, versions);
    }

    private void downloadApk() {
        // With no URL the download never starts, and the buttons stay enabled.
        if (StringUtils.isEmpty(versionResp.getDownloadUrl())) {
            ToastUtil.showShort(this, "下载地址为空");
            return;
        }
        // Disabling both buttons stops a second download from starting and stops ignore from
        // closing the page mid-download.
        updateBtn.setEnabled(false);
        ignoreBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressTv.setText("0%");
        // 下载回调在工作线程，界面更新切回主线程
        APIHelper.getInstance().downloadApk(new DownloadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int progress) {
                // The progress value arrives as a percentage and is shown as-is; views may only be
                // touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        progressTv.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onDone(final String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed while the file downloaded. In that case views
                        // are not updated and the installer is not launched.
                        if (isFinishing()) {
                            return;
                        }
                        progressBar.setProgress(100);
                        progressTv.setText("100%");
                        updateBtn.setEnabled(true);
                        ignoreBtn.setEnabled(true);
                        // Buttons are re-enabled before the installer opens, so the user can retry
                        // if installation is cancelled.
                        installApk(filePath);
                    }
                });
            }

            @Override
            public void onFail(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same guard as onDone: no toast or view changes once the page is
                        // finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // After a failure the progress views are hidden again and both buttons
                        // come back, so the user can retry.
                        ToastUtil.showShort(UpdateManagerActivity.this, message);
                        progressBar.setVisibility(View.GONE);
                        progressTv.setVisibility(View.GONE);
                        updateBtn.setEnabled(true);
                        ignoreBtn.setEnabled(true);
                    }
                });
            }
        }, versionResp.getDownloadUrl());
    }

    private void installApk(String filePath) {
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the package installer run in its own task, separate from this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // The APK MIME type is what routes this ACTION_VIEW intent to the system package
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
