/*
 * Shows the result of a successful charge or purchase. Callers start it through toSuccess() or
 * toSuccessCode(), which pack the business type, transaction batch number and three display texts
 * into the intent. toSuccessCode() also sets the code-meter flag and the purchase code. initView()
 * reads these extras back, and showInfos() fills the texts and the top-bar title, showing the
 * purchase code only for code meters. The order button opens the order detail screen with the
 * batch number and the business type's code. The blue button returns to the main screen, and the
 * back key and left top-bar action are disabled.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultChargeSuccessActivity extends MyBasePage {
    @BindView(R.id.chargeSuccessLl)
    FrameLayout rootView;
    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;
    @BindView(R.id.pay_success_code_tv)
    TextView codeTv;
    private String textBlack;
    private String textTitle;
    private String textGray;
    /**
     * Read from the business_type extra; viewOrder() passes its code() as busiCode.
     */
    private BizTypeEnum bizTypeEnum;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;
    /**
     * Batch number from the intent, sent as transId to the order detail screen.
     */
    private String transactionBatchNum;
    private String buttonStr;

    /**
     * True only when the page is started through toSuccessCode(); toSuccess() never puts the
     * extra, so getBooleanExtra falls back to false.
     */
    private boolean isCodeMeter = false;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_2)
    void viewOrder() {
        // Navigates by route path through ARouter; transId, busiCode and isFromSuccess are the
        // keys the /trans/order-detail route receives.
        ARouter.getInstance().build("/trans/order-detail")
                .withString("transId", transactionBatchNum)
                .withString("busiCode", bizTypeEnum.code())
                .withBoolean("isFromSuccess", true)
                .navigation();
    }


    @Override
    protected void getTagName() {
        TAG = ResultChargeSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        getmTopBar().removeAllLeftViews();
        // The extras are read before showInfos(), which needs isCodeMeter to decide whether the
        // code view is shown.
        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");
        isCodeMeter = getIntent().getBooleanExtra("isCodeMeter", false);
        showInfos();
    }

    private void showInfos() {
        textBlack = getIntent().getStringExtra("text_black");
        textTitle = getIntent().getStringExtra("text_title");
        textGray = getIntent().getStringExtra("text_gray");
        String codeForMeter = getIntent().getStringExtra("codeForMeter");

        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);
        // The title comes from the text_title extra and is set once the base setup in initView()
        // has run.
        getmTopBar().setTitle(textTitle);

        // Visibility follows the code-meter flag; the text is set in both cases, prefixed with the
        // 购买码 label.
        codeTv.setVisibility(isCodeMeter ? View.VISIBLE : View.GONE);
        codeTv.setText("购买码：" + codeForMeter);

        if (isCodeMeter) {
            codeTv.getViewTreeObserver().addOnGlobalLayoutListener(//这个是在TextView加载完成后 进行的操作
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                        }
                    });
        }
    }


    @Override
    protected Integer layoutRes() {
        return R.layout.activity_charge_success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.charge_result);
    }

    @Override
    protected void leftBtnClicked() {
    }

    /**
     * Starts the page for a charge without a purchase code, so isCodeMeter stays false and the
     * code view is hidden.
     */
    public static void toSuccess(Context context, String transactionBatchNum, String title, String black
            , String gray, BizTypeEnum busiCode) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", busiCode);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", black);
        intent.putExtra("text_gray", gray);
        context.startActivity(intent);
    }

    /**
     * Like toSuccess(), but also sets isCodeMeter to true and passes the purchase code that
     * showInfos() displays.
     */
    public static void toSuccessCode(Context context, String transactionBatchNum, String title, String black
            , String gray, BizTypeEnum busiCode, String codeForMeter) {
        Intent intent = new Intent(context, ResultChargeSuccessActivity.class);
        intent.putExtra("business_type", busiCode);
        intent.putExtra("transactionBatchNum", transactionBatchNum);
        intent.putExtra("text_title", title);
        intent.putExtra("text_black", black);
        intent.putExtra("text_gray", gray);
        intent.putExtra("text_gray", gray);
        intent.putExtra("isCodeMeter", true);
        intent.putExtra("codeForMeter", codeForMeter);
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
