/*
 * Lets the user buy gas for the meter named by the routed appMeterId. initView injects the route
 * argument, shows the stored meter's details, and registers for quick-amount taps. Each onResume
 * loads the merchant's quick amounts. Typing an amount, or tapping a quick amount that sets the
 * same field, recomputes actualBuyAmount as the input times 10. It also updates the echo label and
 * enables the buy button only for a positive value. Buying sends appMeterId and that amount to the
 * order service, and on success it opens PayConfirmCodeActivity with the id and the order result.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.MeterReadingResult;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.FastInputView;

import java.util.List;

/**
 * 用于扫码充值的个人户气表购气页面
 */
@Route(path = "/trans/code-buy")
public class CodeMeterChargeActivity extends MyBasePage implements FastInputView.FastClickCallback {

    @BindView(R.id.code_buy_fv)
    FastInputView fastClickView;
    @BindView(R.id.code_buy_btn)
    Button buyGasBtn;
    @BindView(R.id.code_buy_amount_et)
    EditText gasAmountEt;

    @BindView(R.id.code_buy_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.code_buy_gas_amount_tv)
    TextView gasAmountMultipleTv;
    @BindView(R.id.code_buy_max_amount_tv)
    TextView maxAmountTv;
    @BindView(R.id.code_charge_balance_ll)
    LinearLayout balanceLl;

    @BindView(R.id.code_buy_user_no_tv)
    TextView userNoTv;

    @BindView(R.id.code_buy_meter_no_tv)
    TextView meterNoTv;

    @BindView(R.id.code_buy_user_name_tv)
    TextView userNameTv;

    @BindView(R.id.code_buy_pay_apartment_tv)
    TextView payApartmentTv;

    @BindView(R.id.code_buy_user_address_tv)
    TextView userAddressTv;

    /**
     * Always the entered integer times 10. For example, input "25" stores 250, which next() sends
     * as the string "250".
     */
    private int actualBuyAmount;

    /**
     * Null when no stored meter matches appMeterId; the detail labels are then left untouched.
     */
    private MeterInfoEntity meterInfo;

    /**
     * Stays null until ARouter.inject in initView fills it from the route extras.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;

    /**
     * 购气确认
     */
    @OnClick(R.id.code_buy_btn)
    void buyGasClick() {
        next();
    }

    /**
     * Orders against appMeterId from the route, and the next page receives the same id.
     */
    private void next() {

        // The order uses the latest actualBuyAmount, which the text watcher has already updated.
        APIHelper.getInstance().codeOrderSeltazaMeter(new ReqHandler<Result<OrderResult, Object>>() {
            @Override
            public void onStart() {
                CodeMeterChargeActivity.this.showLoadingDialog(CodeMeterChargeActivity.this.getString(R.string.loading_tip));;
            }

            @Override
            public void onSuccess(Result<OrderResult, Object> response) {
                Intent intent = new Intent(CodeMeterChargeActivity.this, PayConfirmCodeActivity.class);
                OrderResult orderResult = response.getResult();
                // The confirm page gets the same meter id and the order result from the response.
                intent.putExtra("appMeterId", appMeterId);
                intent.putExtra("order_result", orderResult);
                toActivity(intent);
            }

            @Override
            public void onFail(Result<OrderResult, Object> response) {
                showShortToast(response.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, appMeterId, "" + actualBuyAmount);

    }

    @OnTextChanged(R.id.code_buy_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count) {
        String sAmount = s.toString();
        // The amount is re-read from the field rather than from s; both hold the same text at this
        // point.
        int iGasCurrentAmount = multiply10();
        actualBuyAmount = iGasCurrentAmount;
        // The quick-amount view receives the raw text, so it can mark a tapped amount that matches
        // what was typed.
        fastClickView.setNumState(sAmount);
        buyGasBtn.setEnabled(checkBuyGasClickable());
        // The label echoes the amount that will be sent. For example, typing 8 shows 80.
        gasAmountMultipleTv.setText(iGasCurrentAmount + "");
    }

    /**
     * 用户输入的气量乘以10
     */
    private int multiply10() {
        int gasAmountInt = StringUtils.parseInt(gasAmountEt.getText().toString().trim());
        // The integer entered is scaled by 10 before ordering. For example, 12 becomes 120.
        return gasAmountInt * 10;
    }

    /**
     * 检查能否购气
     *
     * @return true 可以购气，false 不可购气
     */
    private boolean checkBuyGasClickable() {
        double gasAmount = StringUtils.parseDouble(gasAmountEt.getText().toString().trim());
        // The button is enabled only when the parsed amount is above zero. A value of 0 or a
        // negative value returns false.
        if (gasAmount <= 0) {
            return false;
        }
        return true;
    }

    @Override
    protected void getTagName() {
        TAG = CodeMeterChargeActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection has to come before showMeterInfo, because that method looks up the meter by
        // appMeterId.
        ARouter.getInstance().inject(this);
        showMeterInfo();
        fastClickView.setCallback(this);
    }

    private void queryMeterInfo() {
        if (null == meterInfo) {
            return;
        }
        APIHelper.getInstance().queryCodeMeterInfo(new ReqHandler<Result<MeterReadingResult, Object>>() {
            @Override
            public void onStart() {
                CodeMeterChargeActivity.this.showLoadingDialog(CodeMeterChargeActivity.this.getString(R.string.loading_tip));;
            }

            @Override
            public void onSuccess(Result<MeterReadingResult, Object> response) {

            }

            @Override
            public void onFail(Result<MeterReadingResult, Object> response) {
                ToastUtil.showShort(CodeMeterChargeActivity.this, response.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getAppMeterId(), AppConfigs.MERCHANT_CODE);
    }


    private void showMeterInfo() {
        // The meter is looked up locally by its routed id; if nothing is found, the method returns
        // and the layout's default text stays.
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if (null == meterInfo) {
            return;
        }

        userNoTv.setText(meterInfo.getArchivesCode());
        meterNoTv.setText(meterInfo.getMeterNo());
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        payApartmentTv.setText(meterInfo.getCompanyName());
        userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume reloads the quick amounts each time the page comes back into
        // view.
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> response) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + String.valueOf(response.getResult()));
                List<ComanyInfoBean> list = response.getResult();
                // Only the first config entry is used, and only when the list is non-empty and
                // that entry is non-null.
                if (null != list && list.size() > 0) {
                    ComanyInfoBean info = list.get(0);
                    if (info != null) {
                        // The code-charge amount list becomes the buttons that call moneyClick.
                        fastClickView.setMoneyList(info.getCodeAmtList());
                    }
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> response) {
                ToastUtil.showShort(getActivity(), response.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

    private boolean supportAnalize(String analize) {
        return "0".equals(analize);
    }

    /**
     * @return 标志为"0"时返回true
     */
    private boolean supportBalance(String balanceEnable) {
        return "0".equals(balanceEnable);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_code_meter_charge;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.code_charge);
    }

    @Override
    public void moneyClick(String money) {
        int amount = StringUtils.parseInt(money);
        // Setting the text fires gasAmountChange. The stored amount, the label and the button
        // therefore update as if the user had typed the value.
        gasAmountEt.setText("" + amount);

    }

    /**
     * 找到其他气表
     */
    @Override
    protected void addRightBtn() {
        // Adds a white text button to the top bar that opens the meter management page.
        Button button = mTopBar.addRightTextButton(getResources().getString(R.string.other_meters), R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(CodeMeterChargeActivity.this, MeterManageActivity.class));
            }
        });
    }

}
