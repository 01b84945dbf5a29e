/*
 * Shows a logout page that finishes the application's other activities as soon as its view is set
 * up. Its button clears the stored login and sends the user to LoginActivity.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

public class LogoutActivity extends MyBasePage {
    @Override
    protected Integer layoutRes() {
        return R.layout.activity_logout;
    }

    @Override
    protected void getTagName() {
        TAG = LogoutActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after the base setup, so the page's own views are ready before finishAllAct is
        // asked to close the other activities.
        MyApplication.getInstance().finishAllAct();
    }

    @OnClick(R.id.logout_btn)
    void logoutClick(View view) {
        ToolUtils.clearLoginInfo();
        toActivity(new Intent(this, LoginActivity.class));
        UIUtils.finishPage(this);
    }
}
