/*
 * Shows the confirm-payment screen for a bill or a prepayment described by the OrderBillParams
 * intent extra, lets the user pick a pay channel, and carries the order through to a result page.
 * Confirm checks storage and phone-state permissions, then orderBill places the order on the
 * server. On success, a deduction bill goes to deduction and every other order goes to pay, which
 * runs PayUtil for the selected channel. Both routes end in startQuery, whose QueryUtil reports
 * back through queryResult to open the success or failure page. A returned web-pay result marked
 * "refresh" also restarts the query.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.DeductResult;
import com.seltaza.igas.entity.OrderBillParams;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.ui.adapter.PayTypeAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.QueryUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.utils.payUtils.PayUtil;
import com.seltaza.igas.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 确认缴费页面
 */
public class PayConfirmMecActivity extends MyBasePage implements QueryUtil.QueryCallback {
    /**
     * Rows come from payTypeInfos through adapter; the tapped row decides the channel pay uses.
     */
    @BindView(R.id.pay_mec_listview)
    ListViewForScrollView payTypeLv;
    //实付
    @BindView(R.id.pay_mec_actual_pay_tv)
    TextView actualPayTv;
    //充值金额
    @BindView(R.id.pay_mec_pre_pay_tv)
    TextView preMoneyTv;
    //抵扣提示
    @BindView(R.id.pay_mec_deduction_remind_tv)
    TextView deduceRemindTv;
    //费用合计
    @BindView(R.id.pay_mec_fee_total_tv)
    TextView feeTotalTv;
    //违约金合计
    @BindView(R.id.pay_mec_late_fee_total_tv)
    TextView lateFeeTotalTv;
    //账户支付
    @BindView(R.id.pay_mec_account_pay_tv)
    TextView accountPayTv;
    //明细 应付
    @BindView(R.id.pay_mec_should_pay_tv)
    TextView shouldPayTv;
    @BindView(R.id.pay_mec_sure_btn)
    Button confirmBtn;
    @BindView(R.id.pay_confirm_mec_pre_ll)
    LinearLayout prePayLl;
    @BindView(R.id.pay_mec_bill_detail_ll)
    LinearLayout billDetailLl;

    private PayTypeAdapter adapter;
    /**
     * The adapter is built on this same list instance, so getPayTypes only appends here and
     * notifies.
     */
    private List<PayTypeInfo> payTypeInfos = new ArrayList<>();
    /**
     * Read from the intent in initView before any other use; every later step reads isPre and
     * isDeduce from it.
     */
    private OrderBillParams orderBillParams;
    /**
     * When the lookup by appMeterId gives null, getPayTypes returns at once and no channels are
     * loaded.
     */
    private MeterInfoEntity meterInfo;
    /**
     * Fixed for the page: its code goes with every request, and the enum itself goes to PayUtil,
     * QueryUtil and the result pages.
     */
    private BizTypeEnum bizType = BizTypeEnum.ESLINKIC_MEC;
    /**
     * Set in getPayTypes and reused by getLastPayType, which runs only from that request's
     * success.
     */
    private String userId;
    /**
     * Replaced on each startQuery; results come back through queryResult because this page is the
     * callback.
     */
    private QueryUtil queryUtil;

    @OnItemClick(R.id.pay_mec_listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pay later reads the choice back through adapter.getPayTypeCode(), so selection lives
        // only in the adapter.
        PayTypeInfo item = adapter.getItem(position);
        adapter.setSelectedChannel(item.getChannelCode());
    }

    @OnClick(R.id.pay_mec_sure_btn)
    void confirmBuy() {
        // When this returns false, orderBill is left to the granted callback in
        // onRequestPermissionsResult for REQUEST_CODE_FILE_PHONE.
        boolean isGranted = requestFileandPhonePermission();
        Log.e(TAG, isGranted + "");
        if (isGranted) {
            orderBill();
        }
    }

    @Override
    protected void getTagName() {
        TAG = PayConfirmMecActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Read first because visibility and every amount below depend on it.
        orderBillParams = (OrderBillParams) getIntent().getSerializableExtra("orderBillParams");
        adapter = new PayTypeAdapter(this, payTypeInfos);
        payTypeLv.setAdapter(adapter);
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        // Deduction orders load no channel list; orderBill routes them to deduction rather than
        // PayUtil.
        if (!orderBillParams.isDeduce()) {
            getPayTypes();
        }
        deduceRemindTv.setVisibility(orderBillParams.isDeduce() ? View.VISIBLE : View.GONE);
        String unitMoney = getString(R.string.unit_money);
        // A prepayment shows only the top-up block, and both amount and actual pay come from
        // getPayMoney.
        if (orderBillParams.isPre()) {
            prePayLl.setVisibility(View.VISIBLE);
            billDetailLl.setVisibility(View.GONE);
            preMoneyTv.setText(StringUtils.formatDot2(orderBillParams.getPayMoney()).concat(unitMoney));
            actualPayTv.setText(StringUtils.formatDot2(orderBillParams.getPayMoney()).concat(unitMoney));
        } else {
            prePayLl.setVisibility(View.GONE);
            billDetailLl.setVisibility(View.VISIBLE);
            feeTotalTv.setText(StringUtils.formatDot2(orderBillParams.getFeeTotal()).concat(unitMoney));
            lateFeeTotalTv.setText(StringUtils.formatDot2(orderBillParams.getLateFeeTotal()).concat(unitMoney));
            accountPayTv.setText(StringUtils.formatDot2(orderBillParams.getAccountPay()).concat(unitMoney));
            shouldPayTv.setText(StringUtils.formatDot2(orderBillParams.getShouldPay()).concat(unitMoney));
            //抵扣费用实际金额=应付金额  非抵扣费用实际金额=支付金额
            if (orderBillParams.isDeduce()) {
                actualPayTv.setText(StringUtils.formatDot2(orderBillParams.getShouldPay()).concat(unitMoney));
            } else {
                actualPayTv.setText(StringUtils.formatDot2(orderBillParams.getPayMoney()).concat(unitMoney));
            }
        }
    }

    private void getPayTypes() {
        if (meterInfo == null) {
            return;
        }
        userId = ToolUtils.getUserId();
        // Asks for channels of the meter's company with flag "1" and the biz code; onFail and
        // onDone do nothing, so a failed request leaves the list empty.
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> result) {
                payTypeInfos.addAll(result.getResult());
                adapter.notifyDataSetChanged();
                // Runs only after the list is filled, so the remembered channel is applied to rows
                // the adapter already holds.
                getLastPayType();
            }

            @Override
            public void onFail(Result<ArrayList<PayTypeInfo>, Object> result) {

            }

            @Override
            public void onDone() {

            }
        }, userId, meterInfo.getCompanyCode(), "1", bizType.code());
    }

    private void getLastPayType() {
        APIHelper.getInstance().getLstPayType(new ReqHandler<Result<PayTypeInfo, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<PayTypeInfo, Object> result) {
                // The remembered channel is selected even when empty, but confirm is enabled only
                // for a non-empty code.
                String channelCode = result.getResult().getChannelCode();
                adapter.setSelectedChannel(channelCode);
                if (!TextUtils.isEmpty(channelCode)){
                    confirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onFail(Result<PayTypeInfo, Object> result) {

            }

            @Override
            public void onDone() {

            }
        }, userId, meterInfo.getCompanyCode(), bizType.code());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_confirm_mec;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm_bill);
    }

    private void orderBill() {
        // The server takes the deduction choice as "1" or "0".
        String deduceFlag = orderBillParams.isDeduce() ? "1" : "0";
        APIHelper.getInstance().orderBill(new ReqHandler<Result<BuyGasResult, Object>>() {
            @Override
            public void onStart() {
                // The dialog opened here is closed in onDone, whichever of success or failure came
                // first.
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> result) {
                // Prepayments always go to pay; bills go to deduction only when isDeduce, passing
                // just the order's batch number.
                if (orderBillParams.isPre()) {
                    pay(result.getResult());
                } else {
                    if (orderBillParams.isDeduce()) {
                        deduction(result.getResult().getTransactionBatchNum());
                    } else {
                        pay(result.getResult());
                    }
                }
            }

            @Override
            public void onFail(Result<BuyGasResult, Object> result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, orderBillParams.getUserNo(), orderBillParams.getUserTypeNo(),
                orderBillParams.getOrganizationNo(),
                orderBillParams.getAccountBalance(), orderBillParams.getPayMoney(),
                orderBillParams.getFeeIdCount(), orderBillParams.getFeeIds(),
                orderBillParams.getCompanyCode(), orderBillParams.getAppMeterId(),
                bizType.code(), ToolUtils.getUserId(), orderBillParams.getOrganizationNo(),
                deduceFlag);
    }

    private void pay(BuyGasResult result) {
        // The channel is the adapter's current selection mapped through PayTypeEnum, and the
        // order's batch number ties the payment to the order.
        PayUtil payUtil = PayUtil.getUtil(bizType,
                PayTypeEnum.getPayType(adapter.getPayTypeCode()), this,
                result.getTransactionBatchNum());
        payUtil.setPayCallback(new PayUtil.PayCallback() {
            @Override
            public void paySuccess(String payBatchNum) {
                Logger.e(TAG, "支付成功 batch" + payBatchNum);
                // The order's batch and the payment's batch together identify what QueryUtil
                // checks.
                startQuery(result.getTransactionBatchNum(), payBatchNum);
            }

            @Override
            public void payFailed(String message) {
                ToastUtil.show(PayConfirmMecActivity.this, message, Toast.LENGTH_LONG);
            }
        });
        // Started only after the callback is set, so a result reported during pay already has a
        // receiver.
        payUtil.pay();
    }

    public void startQuery(String transactionBatchNum, String payBatchNum) {
        // This dialog stays up until queryResult closes it.
        showLoadingDialog(getString(R.string.querying_result));
        queryUtil = new QueryUtil(bizType, payBatchNum, transactionBatchNum,
                this);
        queryUtil.queryState();
    }

    @Override
    public void queryResult(String transactionBatchNum, String payBatchNum, boolean isSuccess, boolean isUnknowState, String tradeNo, String extra) {
        closeLoadingDialog();
        // isUnknowState is not consulted, so any result with isSuccess false, unknown or not,
        // opens the failure page with extra.
        if (isSuccess) {
            ResultChargeSuccessActivity.toSuccess(this, tradeNo, getString(R.string.mec_pay_result), getString(R.string.mec_pay_success), transactionBatchNum, bizType);
        } else {
            ResultPayFailActivity.toFailPage(this, getString(R.string.mec_pay_result), getString(R.string.mec_pay_fail), transactionBatchNum, extra, bizType);
        }
    }

    private void deduction(final String trsactionBatchNum) {
        // The request carries only the order's batch number; onDone is empty, so each outcome
        // closes the dialog itself.
        APIHelper.getInstance().deduct(new ReqHandler<Result<DeductResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<DeductResult, Object> result) {
                // Deduction has no SDK step, so the payment batch number from the server goes
                // straight into the state query, whose dialog then stays until queryResult.
                closeLoadingDialog();
                startQuery(trsactionBatchNum, result.getResult().getPayBatchNum());
            }

            @Override
            public void onFail(Result<DeductResult, Object> result) {
                // The dialog is closed before the toast, as onDone does nothing here.
                closeLoadingDialog();
                showShortToast(result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, trsactionBatchNum);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_FILE_PHONE is handled; other codes are left to the base class.
        switch (requestCode) {
            case Constants.REQUEST_CODE_FILE_PHONE:
                PermissionUtil.onRequestPermissionsResult(
                        requestCode, permissions, grantResults,
                        new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms,
                                                             boolean isAllGranted) {

                                Log.e(TAG, "onPermissionsGranted");
                                // Granting completes the confirm the user started, so no second
                                // tap is needed.
                                orderBill();
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms,
                                                            boolean isAllDenied) {
                                Log.e(TAG, "onPermissionsDenied");
                                // A denial is not asked again at once; the user is told, and
                                // confirm asks again.
                                ToastUtil.showShort(PayConfirmMecActivity.this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                            }
                        });
        }
    }

    private boolean requestFileandPhonePermission() {
        // Both permissions are asked for under one request code, the code the switch above looks
        // for.
        boolean isGranted = PermissionUtil.requestPerssions(context, Constants.REQUEST_CODE_FILE_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return isGranted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web-pay request with RESULT_OK and data is handled; any other result leaves the
        // page unchanged.
        if (Constants.REQ_HTML_PAY_RESULT == requestCode && resultCode == RESULT_OK && data != null) {
            if ("refresh".equals(data.getStringExtra("payResult"))) {
                // The batch numbers come back in the returned intent, so a refresh re-queries the
                // payment without placing a new order.
                startQuery(data.getStringExtra("transactionBatchNum"), data.getStringExtra("payBatchNum"));
            }
        }
    }
}
