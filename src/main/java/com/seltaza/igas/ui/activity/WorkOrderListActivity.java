/*
 * Shows work orders in two swipeable pages, one built with state "0" and one with state "1". They
 * sit under two tab labels whose color, size and indicator view follow the selected page in both
 * directions: tapping a label moves the pager, and swiping runs the same tap handler. A top-bar
 * button opens WorkOrderApplyActivity for a result when any meter is available for the
 * service-declare menu; otherwise it offers to go to the meter query route. A successful result
 * reloads the page on screen.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.WorkOrderFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * The route path lets other code open this page through ARouter without referencing the class.
 */
@Route(path = "/workorder/work-order-new")
public class WorkOrderListActivity extends MyBasePage {
    /**
     * Passed to WorkOrderFragment.newInstance: pager index 0 uses DOING and index 1 uses COMPLETE.
     */
    private static final String WORK_ORDER_STATE_DOING = "0";
    private static final String WORK_ORDER_STATE_COMPLETE = "1";
    /**
     * Request code for the apply page; onActivityResult reacts only to this code together with
     * RESULT_OK.
     */
    private static final int WORK_ORDER_APPLY = 11;
    @BindView(R.id.gas_use_day_use_tv)
    TextView dayUseTv;

    @BindView(R.id.gas_use_month_tv)
    TextView monthUseTv;

    @BindView(R.id.month_use_bg_view)
    View montnBgV;

    @BindView(R.id.day_use_bg_view)
    View dayBgV;

    @BindView(R.id.gasViewpager)
    ViewPager viewPager;

    private ArrayList<WorkOrderFragment> workOrderFragments;
    /**
     * Set in initView before showData builds the adapter that needs it.
     */
    private FragmentManager fm;

    @Override
    protected void getTagName() {
        TAG = WorkOrderListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_word_order_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.word_order_list);
    }

    @Override
    public void initView() {
        super.initView();

        fm = getSupportFragmentManager();
        // Relies on super.initView having bound the views, since showData uses viewPager.
        showData();

    }

    private void showData() {
        // The list order defines the page indices, which the tab handlers and onPageSelected
        // hard-code as 0 and 1.
        workOrderFragments = new ArrayList<>();
        workOrderFragments.add(WorkOrderFragment.newInstance(WORK_ORDER_STATE_DOING));
        workOrderFragments.add(WorkOrderFragment.newInstance(WORK_ORDER_STATE_COMPLETE));
        // After the activity is recreated the adapter shows the fragments restored from saved
        // state, not these instances, so onActivityResult asks the adapter for the one on screen.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public int getCount() {
                return workOrderFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return workOrderFragments.get(position);
            }
        });
        // The listener is added after this call, so this first selection does not run dayUseClick,
        // and the labels start styled as the layout leaves them.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 counts as the second tab, since there are only two pages.
                if (i == 0) {
                    // The handlers ignore their view argument, so null is passed. Their
                    // setCurrentItem targets the page that is already current, which ViewPager
                    // does not select again, so this does not loop.
                    dayUseClick(null);
                } else {
                    monthClick(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Single-argument setTextSize uses scaled pixels, so the selected 18 and unselected 14 both
     * follow the user's font scale.
     */
    private void setLableChecked(TextView view) {
        view.setTextColor(getResources().getColor(R.color.app_color_theme));
        view.setTextSize(18);
    }

    private void setLableUnCheck(TextView view) {
        view.setTextColor(getResources().getColor(R.color.text_lightgray));
        view.setTextSize(14);
    }

    /**
     * Also reached from onPageSelected with a null view. It restyles both labels, swaps the
     * indicator views and shows page 0.
     */
    @OnClick(R.id.gas_use_day_use_tv)
    void dayUseClick(View view) {
        setLableChecked(dayUseTv);
        setLableUnCheck(monthUseTv);
        dayBgV.setVisibility(View.VISIBLE);
        montnBgV.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);

    }

    @OnClick(R.id.gas_use_month_tv)
    void monthClick(View view) {
        setLableChecked(monthUseTv);
        setLableUnCheck(dayUseTv);
        dayBgV.setVisibility(View.GONE);
        montnBgV.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void addRightBtn() {
        Button btn = mTopBar.addRightTextButton(getResources().getString(R.string.word_order_upload), R.id.qmui_topbar_item_right_share);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Meters for the service-declare menu gate the apply page. A null or empty list
                // shows a dialog whose action opens the meter query route with the same menu type.
                List<MeterInfoEntity> meterInfos = ToolUtils.getMeterInfos(MenuTypeEnum.E_SERVICE_DECLARE);
                if (meterInfos != null && meterInfos.size() > 0) {
                    // Started for a result so onActivityResult can refresh the list after the
                    // apply page returns RESULT_OK.
                    toActivity(new Intent(WorkOrderListActivity.this, WorkOrderApplyActivity.class), WORK_ORDER_APPLY);
                } else {
                    ToolUtils.showOptionDialog(context, ToolUtils.getMeterStr(MenuTypeEnum.E_SERVICE_DECLARE), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/gas/query-meter").withSerializable("menuType", MenuTypeEnum.E_SERVICE_DECLARE).navigation();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "aaaaaaaaaaaaaaaaaaaaaa");
        // Other request codes and canceled results are ignored.
        if (requestCode == WORK_ORDER_APPLY && resultCode == RESULT_OK) {
            ((WorkOrderFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).refreshData();
            Log.e("onActivityResult", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        }
    }
}
