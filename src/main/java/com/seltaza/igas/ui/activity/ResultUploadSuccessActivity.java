/*
 * Shows an upload-success result page built from intent extras: toSuccess packs a title, two
 * message lines, a batch number and a business type into the intent, and initView reads them back
 * to fill the top bar and two text views. The top bar loses its left views and the back key is
 * consumed. That leaves the blue button, which opens MainActivity and finishes this page, as the
 * exit offered.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

public class ResultUploadSuccessActivity extends MyBasePage {

    private BizTypeEnum bizTypeEnum;

    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;


    private String buttonStr, textTitle, textBlack, textGray;

    private String transactionBatchNum;

    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        // Finishing after starting MainActivity takes this result page off the back stack.
        UIUtils.finishPage(this);
    }


    @Override
    protected void getTagName() {
        TAG = ResultUploadSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Drops the top bar's left views, so no back arrow is shown.
        getmTopBar().removeAllLeftViews();

        bizTypeEnum = (BizTypeEnum) getIntent().getSerializableExtra("business_type");
        transactionBatchNum = getIntent().getStringExtra("transactionBatchNum");

        showInfos();
    }

    private void showInfos() {
        // Each extra is null when the intent did not carry it; a TextView shows null text as
        // empty.
        textBlack = getIntent().getStringExtra("text_black");
        textTitle = getIntent().getStringExtra("text_title");
        textGray = getIntent().getStringExtra("text_gray");

        textBlackTv.setText(textBlack);
        textGrayTv.setText(textGray);

        getmTopBar().setTitle(textTitle);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_success_upload;
    }

    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.charge_result);
    }

    /**
     * Starts this page; the extra keys written here must match the ones read in initView and
     * showInfos, and bizTypeEnum travels as a Serializable.
     */
    public static void toSuccess(Context context, String transactionBatchNum, String textTitle, String textBlack, String textGray, BizTypeEnum bizTypeEnum) {
        Intent intent = new Intent(context, ResultUploadSuccessActivity.class);
        intent.putExtra("business_type", bizTypeEnum);
        intent.putExtra("transactionBatchNum", transactionBatchNum);

        intent.putExtra("text_title", textTitle);
        intent.putExtra("text_black", textBlack);
        intent.putExtra("text_gray", textGray);
        context.startActivity(intent);
    }


    // Consume the back key so the result page cannot be left that way
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super, so this method handles none of them.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
