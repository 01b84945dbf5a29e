/*
 * Recharge page for an IoT meter, opened through the "/trans/iot-charge" route with appMeterId
 * injected by ARouter. initView fills the account fields from the stored meter, registers as the
 * FastInputView callback and loads the balance. onResume fetches company settings that show or
 * hide the balance row and the analysis link and set the quick-amount list. An amount that is
 * typed or picked passes through gasAmountChange, which turns the buy button on or off. The buy
 * button opens PayConfirmIOTActivity and the analysis link opens GasUseAnalyzeActivity, each with
 * the meter id.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.IOTMeter;
import com.seltaza.igas.entity.MeterListBean;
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

@Route(path = "/trans/iot-charge")
public class IOTChargeActivity extends MyBasePage implements FastInputView.FastClickCallback {

    /**
     * Filled by ARouter.getInstance().inject in initView; it is null before that call.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;
    @BindView(R.id.buy_iot_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.buy_iot_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.buy_iot_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.buy_iot_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.buy_iot_user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.buy_iot_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.buy_iot_amount_et)
    TextView gasAmountEt;
    @BindView(R.id.buy_iot_btn)
    Button buyGasBtn;
    @BindView(R.id.buy_iot_fv)
    FastInputView fastClickView;
    @BindView(R.id.iot_charge_balance_ll)
    LinearLayout balanceLl;
    @BindView(R.id.buy_iot_analyze_tv)
    TextView analyzeTv;

    /**
     * Comes from local storage and is null when no stored meter matches appMeterId; toGasUse and
     * next read its appMeterId.
     */
    private MeterInfoEntity meterInfo;

    @OnClick(R.id.buy_iot_btn)
    void buyGasClick(){
        next();
    }

    @OnClick(R.id.buy_iot_analyze_tv)
    void gasUseClick(){
        toGasUse();
    }
    private void toGasUse(){
        Intent intent = new Intent(this,GasUseAnalyzeActivity.class);
        intent.putExtra("appMeterId",meterInfo.getAppMeterId());
        startActivity(intent);
    }
    private void next(){
        Intent intent = new Intent(this,PayConfirmIOTActivity.class);
        intent.putExtra("appMeterId",meterInfo.getAppMeterId());
        // The amount is passed on as trimmed text, without being parsed here.
        intent.putExtra("buy_amount", gasAmountEt.getText().toString().trim());
        startActivity(intent);
    }

    @OnTextChanged(R.id.buy_iot_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count){
        String amount = s.toString();
        // Keeps the quick-amount view's state in step with the typed amount.
        fastClickView.setNumState(amount);
        buyGasBtn.setEnabled(checkBuyGasClickable());

    }

    /**
     * 判断购气按钮是否可点
     */
    private boolean checkBuyGasClickable() {
        String amountContent = gasAmountEt.getText().toString().trim();
        // The button is enabled only for an amount above zero, e.g. "0.00" disables it and "0.01"
        // enables it.
        double amount = StringUtils.parseDouble(amountContent);
        //购气金额
        return !(amount <= 0.0);
    }

    @Override
    protected void getTagName() {
        TAG = IOTChargeActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Injection must come before getDataShowInfo and queryMeterInfo, since both read
        // appMeterId.
        ARouter.getInstance().inject(this);
        getDataShowInfo();
        // Registers this page so quick-amount taps arrive in moneyClick.
        fastClickView.setCallback(this);
        // queryMeterInfo asks by the route's appMeterId, so it runs even when getDataShowInfo
        // found no stored meter.
        queryMeterInfo();
    }

    private void queryMeterInfo() {
        APIHelper.getInstance().queryIotInfo(new ReqHandler<Result<IOTMeter, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }
            @Override
            public void onSuccess(Result<IOTMeter, Object> result) {
                IOTMeter iotMeter = result.getResult();
                List<MeterListBean> meterList = iotMeter.getMeterList();
                // The balance shown is taken from the first entry of the meter list, so that list
                // must not be empty.
                String accountBalance = meterList.get(0).getAcctBalance();
                // The balance is formatted with formatDot2 and then the money unit string is
                // added.
                String showBalance = StringUtils.formatDot2(accountBalance).concat(getString(R.string.unit_money));
                balanceTv.setText(showBalance);
            }
            @Override
            public void onFail(Result<IOTMeter, Object> result) {
                ToastUtil.showShort(IOTChargeActivity.this, result.getMessage());
            }
            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, appMeterId);
    }

    private void getDataShowInfo() {
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if(null == meterInfo){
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
        // Runs on every resume, so the settings are fetched again after coming back from other
        // pages.
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa","****queryMctBaseConfigList:"+result.getResult());
                List<ComanyInfoBean> comanyInfoBeans = result.getResult();
                // Only the first settings entry is used; a null or empty list leaves the views as
                // they were.
                if(comanyInfoBeans!= null && comanyInfoBeans.size() > 0){
                    ComanyInfoBean comanyInfoBean = comanyInfoBeans.get(0);
                    if(comanyInfoBean != null){

                        // A flag of "0" means shown; any other value, null included, hides the
                        // row.
                        boolean showBalance = supportBalance(comanyInfoBean.getSupportAccountBalance());
                        balanceLl.setVisibility(showBalance?View.VISIBLE:View.GONE);
                        boolean showUseRecord = supportAnalize(comanyInfoBean.getSupportGasAnalyze());
                        analyzeTv.setVisibility(showUseRecord?View.VISIBLE:View.GONE);
                        // The quick-amount buttons come from the company's iotAmtList.
                        fastClickView.setMoneyList(comanyInfoBean.getIotAmtList());
                    }

                }
            }
            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }
            @Override
            public void onDone() {
            }
        });

    }

    private boolean supportAnalize(String showUseRecord) {
        return "0".equals(showUseRecord);
    }

    private boolean supportBalance(String showBalance) {
        return "0".equals(showBalance);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_iot_charge;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.iot_charge);
    }

    private void clearMoneyClickState() {
        fastClickView.clearClick();
    }

    private boolean isGasMeter(String typeCode) {
        return "12".equals(typeCode);
    }

    @Override
    protected void addRightBtn() {
        // Adds a white text button to the top bar that opens MeterManageActivity.
        Button button = mTopBar.addRightTextButton(getResources().getString(R.string.other_meters),
                R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(IOTChargeActivity.this, MeterManageActivity.class));
            }
        });
    }

    @Override
    public void moneyClick(String moneyCount) {
        // Setting the text fires gasAmountChange, which updates the quick-amount state and the buy
        // button just as typing does.
        gasAmountEt.setText(moneyCount);
    }
}
