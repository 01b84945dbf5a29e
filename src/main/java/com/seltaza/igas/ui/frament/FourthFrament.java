/*
 * Shows the signed-in user's profile tab: header details, the current app version with an update
 * marker, and rows for help, questions, feedback, about-us, reader change and logout. initView
 * sets up the title bar and pull-to-refresh, initData loads company config and share config, and
 * each onResume reloads user info and version state. Company config is kept in one field that
 * later clicks read, while the share type goes straight into shared preferences. Logout runs
 * through LogoutPicker, whose confirmation calls onSureClick, then the server logout, then the
 * local sign-out that returns to the login screen.
 */
package com.seltaza.igas.ui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.enums.GenderEnum;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.AboutUsActivity;
import com.seltaza.igas.ui.activity.FeedbackListActivity;
import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.QuestionsListActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.pop.LogoutPicker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class FourthFrament extends ESBaseFragment implements LogoutPicker.LogoutCallback {
    /**
     * Builds the fragment with the given bundle attached as its arguments; nothing else is set
     * here.
     */
    public static FourthFrament newInstance(Bundle bundle) {
        LogUtil.d("newsFragment=======newInstance");
        FourthFrament fragment = new FourthFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.mine_root_view)
    RelativeLayout mineRootView;
    @BindView(R.id.frame_title)
    RelativeLayout frameTitleRl;
    @BindView(R.id.f_title_name_tv)
    TextView frameTitleTv;
    @BindView(R.id.headicon_img)
    ImageView headviewImg;
    @BindView(R.id.username_tv)
    TextView userNameTv;
    @BindView(R.id.gender_tv)
    TextView genderTv;
    @BindView(R.id.user_signature_tv)
    TextView signatureTv;
    @BindView(R.id.help_rl)
    RelativeLayout helpRl;
    @BindView(R.id.cur_version_tv)
    TextView curVersionTv;
    @BindView(R.id.update_version_img)
    ImageView newVersionImg;
    @BindView(R.id.current_version_rl)
    RelativeLayout updateVersionRl;
    @BindView(R.id.company_slv)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.change_reader_rl)
    RelativeLayout changeRl;


    private UserInfoEntity userInfoEntity;
    /**
     * Created on the first logout click and reused afterwards; its confirm button calls back into
     * onSureClick.
     */
    private LogoutPicker logoutPicker;
    /**
     * Holds the first entry of the last non-empty company config list and stays null until one
     * arrives. The help and question clicks fall back to empty strings while it is null.
     */
    private ComanyInfoBean comanyInfoBean;
    /**
     * Comes either from MainActivity's cache or from checkVersion. It decides whether the version
     * row is enabled and is passed to the update screen.
     */
    private VersionResp versionBean;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_four;
    }

    @Override
    public void initView() {
        // Passes two heights to ToolUtils, which chooses between them: top_bar_height plus 25dp in
        // pixels, and top_bar_height alone. For example, if 25dp converts to 50px and
        // top_bar_height is 96px, the values are 146 and 96.
        ToolUtils.setViewHightByVersion(frameTitleRl, (PxUtils.dip2px(getActivity(), 25)+(int) getResources().getDimension(R.dimen.top_bar_height)), (int) getResources().getDimension(R.dimen.top_bar_height));

        frameTitleTv.setText(getResources().getString(R.string.title_mine));
        // Only a pull down from the top triggers a refresh, which reloads company info and share
        // config but not user or version data.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCompanyInfo();
                getShareConfig();
            }
        });
        // The reader-change row appears only when the application reports that a card reader was
        // chosen; this is checked in initView, not on resume.
        if (MyApplication.isChooseCardReader()) {
            changeRl.setVisibility(View.VISIBLE);
        }else {
            changeRl.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // The version row stays disabled until updateVersionView sees an update flag, so it cannot
        // open the update screen before version data marks an update.
        updateVersionRl.setEnabled(false);
        // Shows the installed version name with a V prefix, for example V2.1.0 for version name
        // 2.1.0.
        curVersionTv.setText("V" + ToolUtils.getAppVersionName(MyApplication.getInstance()));
        getCompanyInfo();
        getShareConfig();
    }

    private void getCompanyInfo() {

        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + result.getResult());
                List<ComanyInfoBean> companyList = result.getResult();
                // Only a non-empty list replaces the bean, so an empty or null result keeps the
                // previous entry. If a first reply is [A] with a help URL and a refresh returns
                // [], the help row stays visible because A is still held.
                if (companyList != null && companyList.size() > 0) {
                    comanyInfoBean = companyList.get(0);
                }
                if (comanyInfoBean != null && !StringUtils.isEmpty(comanyInfoBean.getUsageHelpUrl())) {

                    helpRl.setVisibility(View.VISIBLE);
                } else {
                    helpRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Runs for both the first load and pull refreshes; onRefreshComplete resets the
                // pull-to-refresh header after either.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    private void getShareConfig() {

        APIHelper.getInstance().queryShareConfig(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String shareType = result.getResult();

                // An empty result is still written as an empty string, so a share type saved by an
                // earlier call does not survive.
                if (StringUtils.isEmpty(shareType)){

                    SharePUtils.saveData(getActivity(), Constants.SP_SHARETYPE,"");
                    return;
                }
                SharePUtils.saveData(getActivity(), Constants.SP_SHARETYPE,shareType);


            }

            @Override
            public void onFail(Result<String, Object> result) {

                closeLoadingDialog();
            }

            @Override
            public void onDone() {
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so that changes made on other screens, such as the user info
        // page, show when this tab returns.
        userInfoEntity = ToolUtils.getUserInfo();
        refreshUserInfo(userInfoEntity);
        // getVersion casts the host activity to MainActivity, so this fragment may only be hosted
        // by MainActivity.
        getVersion();
    }

    @OnClick(R.id.logout_btn)
    void onLogoutClick(View view) {
        if (logoutPicker == null) {
            logoutPicker = new LogoutPicker(getActivity(), this);
        }

        // The picker is shown against the root view; confirming it leads to onSureClick and then
        // to logout.
        logoutPicker.show(mineRootView);
    }

    private void logout() {
        APIHelper.getInstance().logout(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();

                // Local sign-out sits in onDone rather than onSuccess, so it does not wait for a
                // successful server reply; a failure only adds a toast first.
                logoutApp();
            }

        }, AppConfigs.MERCHANT_CODE);
    }

    private void logoutApp() {
        // Clears the stored user id, account number and reader type by writing empty strings, then
        // opens the login screen before finishing all activities the application tracks.
        SharePUtils.saveData(getActivity(), "userid", "");
        SharePUtils.saveData(getActivity(), "account_no", "");
        SharePUtils.saveData(getActivity(), com.seltaza.igas.iccard.Constants.SP_READER_TYPE, "");
        startActivity(new Intent(getActivity(), LoginActivity.class));
        MyApplication.getInstance().finishAllAct();
    }

    @OnClick(R.id.userinfo_rl)
    void onUserInfoClick(View view) {
        toActivity(new Intent(getActivity(), UserInfoActivity.class));
    }

    @OnClick(R.id.about_us_rl)
    void onAboutUsClick(View view) {
        toActivity(new Intent(getActivity(), AboutUsActivity.class).putExtra("companyInfo", comanyInfoBean));
    }

    @OnClick(R.id.feedback_rl)
    void onFeedbackClick(View view) {
        toActivity(new Intent(getActivity(), FeedbackListActivity.class));
    }

    @OnClick(R.id.help_rl)
    void onHelpClick(View view) {
        // Falls back to an empty path when no company config has loaded; ToolUtils decides how to
        // handle it.
        ToolUtils.goActivityByPath(context, comanyInfoBean == null ? "" : comanyInfoBean.getUsageHelpUrl(), "0", null);
    }

    @OnClick(R.id.questions_rl)
    void onQuestionClick(View view) {
        // Each extra falls back to an empty string when company config has not loaded.
        toActivity(new Intent(getActivity(), QuestionsListActivity.class).putExtra("appQrcode", comanyInfoBean == null ? "" : comanyInfoBean.getDownloadQrcode()).putExtra("qrcodeDesc", comanyInfoBean == null ? "" : comanyInfoBean.getQrcodeDesc()));
    }

    /**
     * A disabled view does not fire click listeners, so this runs only after updateVersionView
     * enables the row. MainActivity's toUpdate flag is set before the update screen opens.
     */
    @OnClick(R.id.current_version_rl)
    void onCurVersionClick(View view) {
        ((MainActivity) getActivity()).toUpdate = true;

        toActivity(new Intent(getActivity(), UpdateManagerActivity.class).putExtra("versionItem", versionBean).putExtra("useType", "0"));
    }

    public void refreshUserInfo(UserInfoEntity userInfoEntity) {
        // Returns early while the views are unbound, so this public method can be called before
        // the view exists; userInfoEntity itself is dereferenced and must not be null.
        if (headviewImg == null) return;
        ToolUtils.setViewImg(getActivity(), headviewImg, userInfoEntity.getImg(), R.mipmap.default_avater);
        userNameTv.setText(userInfoEntity.getUserName());
        // The stored sex code is mapped through GenderEnum to its display text.
        genderTv.setText(GenderEnum.ofCode(userInfoEntity.getSex()).getMsg());
        signatureTv.setText(userInfoEntity.getSignature());
    }

    private void getVersion() {
        // Reuses version info already held by MainActivity; a network request is made only when it
        // has none.
        versionBean = ((MainActivity) getActivity()).getVersionInfo();
        if (versionBean == null) {
            checkVersion();
        } else {
            updateVersionView();
        }
    }

    private void checkVersion() {
        APIHelper.getInstance().getAppVersion(new ReqHandler<Result<VersionResp, Object>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<VersionResp, Object> result) {
                // The fetched value replaces versionBean even when it is null, in which case
                // updateVersionView hides the new-version marker.
                versionBean = result.getResult();
                updateVersionView();
            }

            @Override
            public void onFail(Result<VersionResp, Object> result) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private void updateVersionView() {
        // Without version data the marker is hidden and the row keeps the disabled state set in
        // initData.
        if (versionBean == null) {
            newVersionImg.setVisibility(View.GONE);
            return;
        }
        // Only the single flags "0", "1" and "2" offer an update; any other flag, empty or missing,
        // leaves the row as it was.
        if (versionBean.getIsupdate() != null && versionBean.getIsupdate().matches("[012]")) {
            newVersionImg.setVisibility(View.VISIBLE);
            updateVersionRl.setEnabled(true);
        }
    }

    @Override
    public void onSureClick() {
        logout();


    }

    @OnClick(R.id.change_reader_rl)
    void onChangeReaderClick(View view) {
        showReaderSelectDialog();
    }

    private void showReaderSelectDialog() {

        // A fresh dialog is built on each click; its cancel and confirm callbacks do nothing in
        // this fragment.
        ReadersSelectDialog readersSelectDialog = new ReadersSelectDialog(getActivity(), new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
            }
        });

        readersSelectDialog.show();

    }
}
