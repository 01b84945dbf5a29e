/*
 * Hosts the app's main screen. initView builds four tab fragments and passes them, with the bottom
 * RadioGroup, to RadioGroupMainListener for switching. It then requests the user's profile from
 * the server and restarts UpLoadService. A successful response is stored in userInfo, saved
 * through ToolUtils and pushed into the fourth fragment, so that fragment must stay at index 3 of
 * fragments. The back key needs two presses within two seconds to end the process, and versionBean
 * is a holder read and written through its getter and setter.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.listener.RadioGroupMainListener;
import com.seltaza.igas.service.UpLoadService;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.FirstFrament;
import com.seltaza.igas.ui.frament.FourthFrament;
import com.seltaza.igas.ui.frament.SecondFrament;
import com.seltaza.igas.ui.frament.ThirdFrament;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 主界面，创建四个frament
 */
public class MainActivity extends MyBasePage {


    /**
     * Filled once, in initView. getUserInfoFromServer reads index 3 and casts it to FourthFrament,
     * so the order in which fragments are added matters.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.main_rg)
    RadioGroup mainRg;
    /**
     * Null until the user-info request succeeds, so getUserInfo returns null before then.
     */
    private UserInfoEntity userInfo;

   public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     * Nothing in this class assigns it except setVersionInfo.
     */
    public VersionResp versionBean;

    @Override
    protected void getTagName() {
        TAG = MainActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean addLeftBackImage(){
        return false;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }


    @Override
    public void initView() {
        super.initView();
        FirstFrament firstFrament = new FirstFrament();
        SecondFrament secondFrament = new SecondFrament();
        ThirdFrament thirdFrament = new ThirdFrament();
        FourthFrament fourthFrament = new FourthFrament();

        // The add order fixes each fragment's index. The fourth one must stay at index 3 for the
        // profile refresh in onSuccess.
        fragments.add(firstFrament);
        fragments.add(secondFrament);
        fragments.add(thirdFrament);
        fragments.add(fourthFrament);

        //底部切换frament
        new RadioGroupMainListener(this, fragments, R.id.show_frament_rl, mainRg);

        //获取用户信息
        getUserInfoFromServer();
        startService();
    }


    //获取用户信息
    public void getUserInfoFromServer() {
       
        // The user id from ToolUtils and the merchant code from AppConfigs are passed, after the
        // handler, as the request parameters.
        String userId = ToolUtils.getUserId();

        // Only onSuccess acts. The start, failure and completion callbacks are empty, so a failed
        // request leaves userInfo null and shows nothing.
        APIHelper.getInstance().getUserInfo(new ReqHandler<Result<UserInfoEntity, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(Result<UserInfoEntity, Object> data) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSuccess(Result<UserInfoEntity, Object> data) {
                Log.e("UserInfo", "success");
                // The result is cached in the field, saved through ToolUtils, pushed to the fourth
                // tab, and then its meter info is saved. The cast needs fragments.get(3) to be the
                // FourthFrament added in initView.
                userInfo = data.getResult();
                ToolUtils.saveUserInfo(MainActivity.this, userInfo);
                ((FourthFrament) fragments.get(3)).refreshUserInfo(userInfo);
                ToolUtils.saveMeters(userInfo.getMeterInfo());
            }

        }, userId, AppConfigs.MERCHANT_CODE);
    }

    //双击退出
    private long preTime = 0;

    /**
     * The back key is always consumed. Since preTime starts at 0, the first press always takes the
     * toast branch and records the time. Example: presses at t=10000 and t=11500 differ by 1500
     * ms, so the app exits. A press at t=13000 instead gives a gap of 3000 ms and only resets the
     * timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - preTime < 2000) {
                // Any exception from finishing or ending the process is swallowed.
                try {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
                    System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
                } catch (Exception e) {
                }
            } else {
                preTime = System.currentTimeMillis();
                ToastUtil.showShort(this, "再次点击，退出应用");
            }
            // Returning true in both branches keeps the default back handling from closing the
            // activity. Other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //停止上传服务
    private void stopService() {
        Intent intent = new Intent(this, UpLoadService.class);
        stopService(intent);
    }

    //开始上传服务
    private void startService() {
        // Stopping first means a call while the service is already running restarts it instead of
        // only sending it another start intent.
        stopService();
        Intent intent = new Intent(this, UpLoadService.class);
        startService(intent);
    }


    /**
     * Returns what setVersionInfo last stored, or null if it was never called.
     */
    public VersionResp getVersionInfo() {
        return versionBean;
    }
    public void setVersionInfo(VersionResp versionBean){
        this.versionBean = versionBean;
    }
}
