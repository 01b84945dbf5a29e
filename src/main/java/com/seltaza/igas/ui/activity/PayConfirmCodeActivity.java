/*
 * Shows a confirmation screen for a gas purchase described by the OrderResult in the launching
 * intent, lets the user pick a payment channel, then places the purchase order, runs the payment
 * and polls for its outcome. initView reads the intent and fills the amount labels. Only when the
 * amount to pay is non-zero does it load the channel list, followed by the last-used channel,
 * which preselects a row and may enable the confirm button. Confirming checks storage and
 * phone-state permissions, then buyGas obtains a transaction batch number that pay hands to
 * PayUtil. A successful payment, or an HTML payment page returning through onActivityResult,
 * starts a QueryUtil poll that reports back through queryResult.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.ui.adapter.PayTypeAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.CalculateUtil;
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
 * Implements QueryUtil.QueryCallback so the QueryUtil built in startQuery can hand the final
 * payment state to queryResult on this page.
 */
public class PayConfirmCodeActivity extends MyBasePage implements QueryUtil.QueryCallback {

    @BindView(R.id.pay_confirm_code_listview)
    ListViewForScrollView payTypeLv;
    @BindView(R.id.pay_confirm_code_buy_amount_tv)
    TextView gasAmountTv;

    @BindView(R.id.pay_confirm_code_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.pay_confirm_code_fee_total_tv)
    TextView feeTotalTv;
    @BindView(R.id.pay_confirm_code_deduction_money_tv)
    TextView deductionTv;
    @BindView(R.id.pay_confirm_code_should_pay_tv)
    TextView shouldPayTv;
    @BindView(R.id.pay_confirm_code_sure_btn)
    Button confirmBtn;
    @BindView(R.id.pay_confirm_code_deduction_remind_tv)
    TextView deductionTipTv;

    private String userId;
    private MeterInfoEntity meterInfo;
    private OrderResult orderResult;
    /**
     * Fixed business type sent with every request here and passed on to PayUtil, QueryUtil and
     * both result pages.
     */
    private BizTypeEnum bizType = BizTypeEnum.SELTAZA_CODE;

    private PayTypeAdapter adapter;
    /**
     * Shared backing list of the adapter; it is filled in place, so the adapter only shows new
     * rows after notifyDataSetChanged.
     */
    private List<PayTypeInfo> payTypeInfos = new ArrayList<>();
    /**
     * Held in a field and replaced on each startQuery, so only the latest poll is referenced.
     */
    private QueryUtil queryUtil;


    @OnClick(R.id.pay_confirm_code_sure_btn)
    void confirmBuy() {
        // When this returns false, buyGas is not called here; onRequestPermissionsResult calls it
        // once the request under REQUEST_CODE_FILE_PHONE is granted.
        boolean granted = requestFileandPhonePermission();
        Log.e(TAG, granted + "");
        if (granted) {
            buyGas();
        }
    }

    @OnItemClick(R.id.pay_confirm_code_listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored as a channel code rather than a position; pay later reads it
        // back through adapter.getPayTypeCode. Picking a row does not itself change confirmBtn's
        // enabled state.
        adapter.setSelectedChannel(adapter.getItem(position).getChannelCode());
    }

    @Override
    protected void getTagName() {
        TAG = PayConfirmCodeActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();

        adapter = new PayTypeAdapter(this, payTypeInfos);
        payTypeLv.setAdapter(adapter);

        // No null check follows, so showConfirmInfo and the fee test below need the intent to
        // carry this extra.
        orderResult = (OrderResult) getIntent().getSerializableExtra("order_result");
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        // Set before the fee check: buyGas sends it even when getPayTypes is skipped.
        userId = ToolUtils.getUserId();
        showConfirmInfo();

        //应付金额为0时不获取支付方式，只显示抵扣提示
        if (CalculateUtil.safeParseDouble(orderResult.getFeeTotal()) != 0) {
            // With a fee of zero, neither the channel list nor the last-used channel is fetched,
            // so no row exists and none gets preselected.
            getPayTypes();
            deductionTipTv.setVisibility(View.GONE);
        } else {
            // Shown only on the zero-fee path, in place of the channel list.
            deductionTipTv.setVisibility(View.VISIBLE);
        }
    }

    private void showConfirmInfo() {
        String unitGas = getString(R.string.unit_gas);
        String unitMoney = getString(R.string.unit_money);
        // Purchased gas is shown through getIntStr with the gas unit; the money fields below all
        // go through formatDot2 with the money unit.
        String gasAmount = StringUtils.getIntStr(orderResult.getPurchaseGas()).concat(unitGas);

        gasAmountTv.setText(gasAmount);
        balanceTv.setText(StringUtils.formatDot2(orderResult.getAccountBalance()).concat(unitMoney));
        feeTotalTv.setText(StringUtils.formatDot2(orderResult.getTotalCost()).concat(unitMoney));
        deductionTv.setText(StringUtils.formatDot2(orderResult.getAccountExpenditure()).concat(unitMoney));
        shouldPayTv.setText(StringUtils.formatDot2(orderResult.getFeeTotal()).concat(unitMoney));
    }

    /**
     * 获取支付渠道列表信息
     */
    private void getPayTypes() {
        // getLastPayType is reached only from this method's success path, so it relies on this
        // same null guard for meterInfo.
        if (meterInfo == null) return;
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> result) {
                //请求成功
                payTypeInfos.addAll(result.getResult());
                // Results are appended, not replacing earlier rows; initView calls getPayTypes at
                // most once, so the list is filled once.
                adapter.notifyDataSetChanged();

                // Chained after the list arrives so that setSelectedChannel applies to rows that
                // already exist in the adapter.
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
                String channelCode = result.getResult().getChannelCode();
                adapter.setSelectedChannel(channelCode);
                // An empty or null channel code still goes to setSelectedChannel but leaves
                // confirmBtn's state untouched.
                if (!TextUtils.isEmpty(channelCode))
                    confirmBtn.setEnabled(true);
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
        return R.layout.activity_pay_confirm_code;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm_code);
    }

    private boolean isDeduction(String feeTotal) {
        return Double.parseDouble(feeTotal) == 0;
    }

    /**
     * 支付的时候先获取订单号
     */
    private void buyGas() {
        // The amount to pay, not the total cost, is what the order request sends.
        String feeTotal = orderResult.getFeeTotal();
        APIHelper.getInstance().buyGasOrder(new ReqHandler<Result<BuyGasResult, Object>>() {
            @Override
            public void onStart() {
                // Paired with closeLoadingDialog in onDone, which runs after either onSuccess or
                // onFail.
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> result) {
                Logger.e(TAG, result.getResult().getTransactionBatchNum());
                // The whole result goes on to pay; its transaction batch number keys both the
                // PayUtil and the later status query.
                pay(result.getResult());
            }

            @Override
            public void onFail(Result<BuyGasResult, Object> result) {
                // The server's message is shown as is, and no payment is started.
                ToastUtil.showLong(PayConfirmCodeActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getCompanyCode(), feeTotal, userId, orderResult.getPurchaseGas(), bizType.code(),
                meterInfo.getArchivesCode(), meterInfo.getPayAgencyCode(), orderResult.getOrderId(), orderResult.getOrganizationNo(), meterInfo.getAppMeterId(), meterInfo.getCardNo(), "0", "");
    }

    private void pay(BuyGasResult result) {
        // The PayUtil is chosen from the business type and the pay type mapped from the adapter's
        // selected channel code.
        PayUtil util = PayUtil.getUtil(bizType, PayTypeEnum.getPayType(adapter.getPayTypeCode()), this, result.getTransactionBatchNum());
        util.setPayCallback(new PayUtil.PayCallback() {

            @Override
            public void paySuccess(String payBatchNum) {
                Logger.e(TAG, "支付成功 batch" + payBatchNum);
                // The channel's own batch number and the order's transaction batch number are both
                // needed to query the result.
                startQuery(result.getTransactionBatchNum(), payBatchNum);
            }

            @Override
            public void payFailed(String message) {
                ToastUtil.show(PayConfirmCodeActivity.this, message, Toast.LENGTH_LONG);
            }

        });
        util.pay();
    }

    public void startQuery(String transactionBatchNum, String payBatchNum) {
        // The dialog stays up until queryResult closes it.
        showLoadingDialog(getString(R.string.querying_result));
        queryUtil = new QueryUtil(bizType, payBatchNum, transactionBatchNum, this);
        queryUtil.queryState();
    }

    @Override
    public void queryResult(String transactionBatchNum, String payBatchNum, boolean isSuccess, boolean isUnknown, String orderNo, String ticketNum) {
        closeLoadingDialog();
        // isUnknown is not consulted, so any state that is not a success opens the fail page.
        if (isSuccess) {
            ResultChargeSuccessActivity.toSuccessCode(this, orderNo, getString(R.string.charge_result), getString(R.string.charge_success), transactionBatchNum, bizType, ticketNum);
        } else {
            ResultPayFailActivity.toFailPage(this, getString(R.string.buy_gas_result), getString(R.string.buy_gas_pay_fail), transactionBatchNum, orderNo, bizType);
        }
    }

    private ICCardTypeEnum getIcType(String bizCardTypeCode) {
        return ICCardTypeEnum.ofBizCardTypeCode(bizCardTypeCode);
    }

    /**
     * 处理写文件和读电话权限的申请结果，授权后继续下单
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by requestFileandPhonePermission is handled; other codes go
        // to the superclass alone.
        if (requestCode == Constants.REQUEST_CODE_FILE_PHONE) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    Log.e(TAG, "onPermissionsGranted");
                    buyGas();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                    Log.e(TAG, "onPermissionsDenied");
                    // A denial is not asked again at once; the user is told, and confirm asks again.
                    ToastUtil.showShort(PayConfirmCodeActivity.this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                }
            });
        }
    }

    /**
     * 请求写文件和读电话权限
     */
    private boolean requestFileandPhonePermission() {
        return PermissionUtil.requestPerssions(context, Constants.REQUEST_CODE_FILE_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the HTML payment page is handled; any other result is
        // ignored.
        if (Constants.REQ_HTML_PAY_RESULT == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The page asks for a status query by setting payResult to "refresh" and returning
            // both batch numbers, which feed startQuery as on the native path.
            if ("refresh".equals(data.getStringExtra("payResult"))) {
                startQuery(data.getStringExtra("transactionBatchNum"), data.getStringExtra("payBatchNum"));
            }
        }
    }
}
