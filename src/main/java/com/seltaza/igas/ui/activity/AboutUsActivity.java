/*
 * Shows the About screen. The version line always comes from the installed app. The logo, company
 * name and description come from an optional "companyInfo" extra. When that extra is missing, the
 * default app icon stands in for the logo.
 */
package com.seltaza.igas.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

/**
 * 关于我们：公司 logo、名称、简介和当前版本；公司信息未加载时只显示版本
 */
public class AboutUsActivity extends MyBasePage {

    @Override
    protected void getTagName() {
        TAG = AboutUsActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_about_us);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.about_version_tv)).setText(
                getString(R.string.lable_cur_version, ToolUtils.getAppVersionName(MyApplication.getInstance())));
        // The extra is read as Serializable and may be absent, so every use below checks it for
        // null.
        ComanyInfoBean comanyInfoBean = (ComanyInfoBean) getIntent().getSerializableExtra("companyInfo");
        // 没有 logo 地址时显示默认图标
        ToolUtils.setViewImg(this, (ImageView) findViewById(R.id.about_logo_img),
                comanyInfoBean == null ? null : comanyInfoBean.getCompanyLogo(), R.mipmap.applogo);
        // Without company info the name and description views keep whatever the layout gives them.
        if (comanyInfoBean != null) {
            ((TextView) findViewById(R.id.about_company_name_tv)).setText(comanyInfoBean.getCompanyName());
            ((TextView) findViewById(R.id.about_company_desc_tv)).setText(comanyInfoBean.getCompanyDesc());
        }
    }
}
