/*
 * Shows a write-success result page whose blue button returns to MainActivity and whose second
 * button opens the order detail for the batch number and business type passed in the intent. A
 * back press does nothing, and the top bar's left views are removed.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultWriteSuccessActivity extends MyBasePage {

    private BizTypeEnum bizTypeEnum;

    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;


    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderDetail() {
        // Needs the business_type extra: bizTypeEnum is set in initView, and a null value throws
        // here on code(). The batch number is read from the intent at tap time.
        OrderDetailActivity.toOrderDetail(this, getIntent().getStringExtra("transactionBatchNum"), bizTypeEnum.code(), true);
    }

    @OnClick(R.id.pay_success_btn_3)
    void viewBuyAmount() {

    }

    @Override
    protected void getTagName() {
        TAG = ResultWriteSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Removes the back arrow; with onBackPressed empty, the blue button is the way off this
        // page.
        getmTopBar().removeAllLeftViews();

        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void leftBtnClicked() {
    }

    // Back is disabled on this page
    @Override
    public void onBackPressed() {
    }

    @Override
    protected String navTitle() {
        return getString(R.string.buy_gas_result);
    }
}
