/*
 * Hosts a MeterDetailsFragmentBind in the meter_manage_fl container and adds a top-bar text button
 * that routes to "/gas/query-meter". The page itself holds no data; the list and its actions live
 * in the fragment.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.MeterDetailsFragmentBind;
import com.seltaza.igas.utils.UIUtils;

/**
 * 表具管理：列出本地保存的已绑定表具，可修改昵称、解绑（MeterDetailsFragmentBind 的管理模式），
 * 右上角“添加表具”去绑表页
 */
@Route(path = "/gas/gas-meter-manager")
public class MeterManageActivity extends MyBasePage {

    @Override
    protected void getTagName() {
        TAG = MeterManageActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_meter_manage;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_meter_manage);
    }

    @Override
    protected void addRightBtn() {
        // The right text button takes the top bar's share item id. Its text is set to white so it
        // stands out on the bar.
        Button button = mTopBar.addRightTextButton(getResources().getString(R.string.add_meter_btn), R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates with this activity as the context, so the bind page opens on top of
                // this one.
                ARouter.getInstance().build("/gas/query-meter").navigation(MeterManageActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // 页面重建时 FragmentManager 已恢复了列表，不再重复添加
        if (getSupportFragmentManager().findFragmentById(R.id.meter_manage_fl) == null) {
            MeterDetailsFragmentBind fragment = MeterDetailsFragmentBind.newInstance(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.meter_manage_fl, fragment).commit();
        }
    }
}
