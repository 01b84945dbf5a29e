/*
 * Shows a failed payment. toFailPage() puts the title, two texts, transaction batch number and
 * business type into the intent, and initView() reads them back. The top bar title comes from
 * navTitle(), which returns that intent title. The order button opens the order detail for the
 * same batch number and business type code. The blue button returns to the main screen and
 * finishes this page, and the back key and left top-bar action are disabled.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultPayFailActivity extends MyBasePage {
    private String textBlack;
    private String textGray;
    private String title;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;
    private String transactionBatchNum;
    private BizTypeEnum bizTypeEnum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrderClick() {
        // Reads the batch number straight from the intent, the same value initView() stored in
        // transactionBatchNum; the final true is passed through to toOrderDetail.
        OrderDetailActivity.toOrderDetail(ResultPayFailActivity.this,
                getIntent().getStringExtra("transactionBatchNum"),
                bizTypeEnum.code(), true);
    }

    @Override
    protected void getTagName() {
        TAG = ResultPayFailActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        // The extras are read before super.initView(), so navTitle() already returns the intent's
        // title while the base setup runs.
        textBlack = getIntent().getStringExtra("text_black");
        textGray = getIntent().getStringExtra("text_gray");
        title = getIntent().getStringExtra("text_title");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        super.initView();
        getmTopBar().removeAllLeftViews();
        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        // Sets the title again from navTitle() after the left views have been removed.
        mTopBar.setTitle(navTitle());
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_fail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        // Returns the text_title extra, which is null when the intent did not carry one.
        return title;
    }

    @Override
    protected void leftBtnClicked() {
    }

    public static void toFailPage(Context context, String title,
                                  String black, String gray,
                                  String transactionBatchNum, BizTypeEnum bizType) {
        Intent intent = new Intent(context, ResultPayFailActivity.class);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", black);
        intent.putExtra("text_gray", gray);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("business_type", bizType);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key; report every other key as unhandled
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true without calling super keeps the back key from closing this page.
                return true;
            default:
                break;
        }
        return false;
    }
}
