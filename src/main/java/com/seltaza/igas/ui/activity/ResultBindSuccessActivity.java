/*
 * Shows the result page after a meter is bound. initView() reads the appMeterId intent extra and
 * loads that meter through ToolUtils.getMeterInfo. When the meter is found, it derives its
 * MeterTypeEnum and sets the buy button's label from it. toBuy() then uses the stored meter and
 * type to send the button tap, through ARouter, to the purchase or charge screen that matches the
 * meter type, passing the same appMeterId. The other two buttons open the main screen, finishing
 * this page, or the meter management screen. The back key and the left top-bar action are both
 * disabled, so the user leaves only through these buttons.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

public class ResultBindSuccessActivity extends MyBasePage {
    /**
     * Buy button; its label depends on the meter type and its tap is handled by toBuy().
     */
    @BindView(R.id.pay_success_btn_2)
    Button buyBtn;
    private String textBlack;
    private String textGray;
    @BindView(R.id.pay_success_info_black_tv)
    TextView textBlackTv;
    @BindView(R.id.pay_success_info_gray_tv)
    TextView textGrayTv;
    /**
     * Meter loaded in initView(); stays null when no meter matches the id that was passed in.
     */
    MeterInfoEntity meterInfo;

    /**
     * Derived from meterInfo's gas meter type code; stays null when meterInfo is null, and toBuy()
     * checks for that.
     */
    private MeterTypeEnum meterType;

    /**
     * Opens the main screen and finishes this page, so pressing back on the main screen does not
     * return here.
     */
    @OnClick(R.id.pay_success_blue_btn)
    void blueBtnClick() {
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.pay_success_btn_3)
    void myAccountClick() {
        //我的账户
        toActivity(new Intent(this, MeterManageActivity.class));
    }

    @OnClick(R.id.pay_success_btn_2)
    void toBuy() {
        //去购气
        // Without a stored meter there is no type, so the tap does nothing, as for a type
        // without a buy route.
        if (meterType == null) {
            return;
        }
        // The plain and the SELTAZA_ variant of each meter kind share one route; for example, both
        // MECMETER and SELTAZA_MECMETER open /trans/bill-charge. Types not listed here leave the
        // tap without effect.
        switch (meterType) {
            case CODEMETER:
                //代码表
                ARouter.getInstance().build("/trans/code-buy")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case MECMETER:
            case SELTAZA_MECMETER:
                //机械表
                ARouter.getInstance().build("/trans/bill-charge")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case ICMETER:
            case SELTAZA_ICMETER:
                //IC卡表
                ARouter.getInstance().build("/trans/eic-buy")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            case IOTMETER:
            case SELTAZA_IOTMETER:
                //物联表
                ARouter.getInstance().build("/trans/iot-charge")
                        .withString("appMeterId", meterInfo.getAppMeterId())
                        .navigation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getTagName() {
        TAG = ResultBindSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Removes the top bar's left views so the page shows no back control, in line with the
        // empty leftBtnClicked() and the consumed back key.
        getmTopBar().removeAllLeftViews();
        String appMeterId = getIntent().getStringExtra("appMeterId");
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if (meterInfo != null) {
            // ofCode maps the meter's type code to the enum; that one result feeds both the button
            // label and toBuy().
            meterType = MeterTypeEnum.ofCode(meterInfo.getGasmeterType());
            showInfos();
        }
    }


    private void showInfos() {

        String buyString = StringUtils.getBuyString(meterType, this);
        buyBtn.setText(buyString);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_success;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_result);
    }

    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key; report every other key as unhandled
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true without calling super keeps the back key from closing this page;
                // the buttons are the only way out.
                return true;
            default:
                break;
        }
        return false;
    }
}
