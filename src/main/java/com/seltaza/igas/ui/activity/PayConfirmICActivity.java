/*
 * Shows an IC-card purchase order passed in by the previous page: the bought amount, balance, fee
 * items, ladder prices and the sum to pay. It then lets the user choose a payment channel and
 * places the purchase order. When the sum payable is zero the order is settled by balance
 * deduction; otherwise the chosen channel pays through PayUtil. Both routes end in QueryUtil
 * polling, and its callback queryResult opens the card-writing page on success or the failure page
 * otherwise. Confirming first needs storage and phone-state permissions: buyGas runs at once if
 * they are held, or from onRequestPermissionsResult once they are granted. A page returning under
 * REQ_HTML_PAY_RESULT with "refresh" restarts the polling.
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
import com.seltaza.igas.entity.FeeDetail;
import com.seltaza.igas.entity.LadderPrice;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.entity.WriteCardPageParams;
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
 * IC卡的购气确认
 * 收费项目确认页面
 */
public class PayConfirmICActivity extends MyBasePage implements QueryUtil.QueryCallback {
    /**
     * These view fields are assigned by PayConfirmICActivity_ViewBinding, which also sends list
     * item clicks to onItemClick and button clicks to confirmBuy.
     */
    @BindView(R.id.pay_confirm_listview)
    ListViewForScrollView payTypeLv;
    @BindView(R.id.pay_confirm_buy_amount_tv)
    TextView gasAmountTv;
    @BindView(R.id.pay_confirm_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.pay_confirm_fee_total_tv)
    TextView feeTotalTv;
    @BindView(R.id.pay_confirm_deduction_money_tv)
    TextView deductionTv;
    @BindView(R.id.pay_confirm_should_pay_tv)
    TextView shouldPayTv;
    @BindView(R.id.pay_confirm_ladder_price_tv)
    TextView ladderPriceTv;//阶梯气价
    @BindView(R.id.pay_confirm_fee_details_ll)
    LinearLayout feeDetailsLl;
    @BindView(R.id.pay_confirm_ladder_ll)
    LinearLayout ladderPricesLl;
    @BindView(R.id.pay_confirm_sure_btn)
    Button confirmBtn;
    @BindView(R.id.pay_confirm_deduction_remind_tv)
    TextView deductionTipTv;

    private PayTypeAdapter adapter;
    /**
     * Backs adapter and is filled only by getPayTypes, so it stays empty when the fee is zero or
     * there is no meter.
     */
    private List<PayTypeInfo> payTypeInfos = new ArrayList<>();
    /**
     * Read from the extra "order_result"; its amounts are strings, and feeTotal decides between
     * deduction and channel payment.
     */
    private OrderResult orderResult;
    /**
     * Reassigned in startQuery and handed on to the write-card and failure pages.
     */
    private BizTypeEnum bizType = BizTypeEnum.ESLINKIC_IC;//购气业务类型
    private MeterInfoEntity meterInfo;//本地表具详情

    private String userId;
    /**
     * From the extra "is_gas", default false. A gas meter shows a whole number with the gas unit;
     * otherwise the amount is money with two decimals.
     */
    private boolean isGasMeter;//气表还是水表

    /**
     * Replaced by each startQuery call and reports back through queryResult.
     */
    private QueryUtil queryUtil;

    @OnClick(R.id.pay_confirm_sure_btn)
    void confirmBuy() {
        // True only when both permissions are already held; when false, buyGas is left to the
        // permission callback.
        boolean granted = requestFileandPhonePermission();
        Log.e(TAG, granted + "");
        if (granted) {
            buyGas();
        }
    }

    @OnItemClick(R.id.pay_confirm_listview)
    void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        PayTypeInfo payTypeInfo = adapter.getItem(position);
        // The selection is kept by channel code in the adapter; pay reads it back through
        // getPayTypeCode.
        adapter.setSelectedChannel(payTypeInfo.getChannelCode());
    }

    @Override
    protected void getTagName() {
        TAG = PayConfirmICActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new PayTypeAdapter(this, payTypeInfos);
        payTypeLv.setAdapter(adapter);
        // No null check: every display and order step dereferences orderResult, so this extra must
        // be present.
        orderResult = (OrderResult) getIntent().getSerializableExtra("order_result");
        // May be null; only getPayTypes guards against that.
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        isGasMeter = getIntent().getBooleanExtra("is_gas", false);
        // Set before the fee check: buyGas sends it on the deduction path too, where getPayTypes
        // does not run.
        userId = ToolUtils.getUserId();
        showConfirmInfo();
        // Example: feeTotal "0.00" parses to 0, so no channels load and the deduction tip shows;
        // "25.50" loads channels and hides the tip. A value that will not parse is treated by
        // safeParseDouble rather than thrown.
        if (CalculateUtil.safeParseDouble(orderResult.getFeeTotal()) != 0) {
            getPayTypes();
            deductionTipTv.setVisibility(View.GONE);
        } else {
            deductionTipTv.setVisibility(View.VISIBLE);
        }
    }

    private void showConfirmInfo() {
        String unitGas = getString(R.string.unit_gas);
        String unitMoney = getString(R.string.unit_money);

        String gasAmount = "";
        if (isGasMeter) {
            gasAmount = StringUtils.getIntStr(orderResult.getPurchaseGas());
        } else {
            gasAmount = StringUtils.formatDot2(orderResult.getPurchaseGas());
        }

        // For a water meter the purchase is a sum of money, so it takes the money unit.
        gasAmount += !isGasMeter ? unitMoney : unitGas;
        gasAmountTv.setText(gasAmount);
        balanceTv.setText(StringUtils.formatDot2(orderResult.getAccountBalance()).concat(unitMoney));
        showFeeDetails();
        feeTotalTv.setText(StringUtils.formatDot2(orderResult.getTotalCost()).concat(unitMoney));
        deductionTv.setText(StringUtils.formatDot2(orderResult.getAccountExpenditure()).concat(unitMoney));
        shouldPayTv.setText(StringUtils.formatDot2(orderResult.getFeeTotal()).concat(unitMoney));
        showLadderPrices();
    }

    private void showLadderPrices() {
        List<LadderPrice> prices = orderResult.getPriceRecordList();
        // A null list hides the ladder title. An empty list still shows it, with no rows.
        if (prices != null) {
            for (LadderPrice ladderPrice : prices) {
                View child = View.inflate(context, R.layout.item_prices, null);
                TextView levelTv = (TextView) child.findViewById(R.id.pay_confirm_ladder_tv);
                TextView ladderFeeTv = (TextView) child.findViewById(R.id.pay_confirm_ladder_fee_tv);
                // With exactly one price the row is labelled as a single price instead of with its
                // quantity interval.
                levelTv.setText(prices.size() == 1 ? getString(R.string.price_single) : ladderPrice.getQuantityInterval());//单一价格或购气量区间说明
                ladderFeeTv.setText(ladderPrice.getPrice());
                ladderPricesLl.addView(child);
            }
            ladderPriceTv.setVisibility(View.VISIBLE);
        } else {
            ladderPriceTv.setVisibility(View.GONE);
        }
    }

    private void showFeeDetails() {
        // No null check here, unlike the ladder list: this list must be non-null.
        List<FeeDetail> details = orderResult.getSeltazaFeeRecordList();
        String format = getString(R.string.gas_money_format);
        for (FeeDetail detail : details) {
            // Each row is the item name followed by the format filled with the price to two
            // decimals and the quantity as an integer.
            String gasMoneyTip = detail.getFeeItem() + String.format(format, StringUtils.formatDot2(detail.getFeePrice()), StringUtils.getIntStr(detail.getFeeQuantity()));
            View item = View.inflate(context, R.layout.item_fee_details, null);
            TextView gasPriceTv = (TextView) item.findViewById(R.id.pay_confirm_gas_price_tv);
            TextView gasMoneyTv = (TextView) item.findViewById(R.id.pay_confirm_gas_money_tv);
            gasPriceTv.setText(gasMoneyTip);
            gasMoneyTv.setText(StringUtils.formatDot2(detail.getFeeCost()).concat(getString(R.string.unit_money)));
            feeDetailsLl.addView(item);
        }
    }

    private void getPayTypes() {
        // Without a meter no request is made, so the channel list stays empty.
        if (meterInfo == null) return;
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> okHttpResult) {
                // A null or empty result adds nothing. getLastPayType still runs, but then finds
                // no items and selects nothing.
                if (okHttpResult.getResult() != null && okHttpResult.getResult().size() > 0) {
                    payTypeInfos.addAll(okHttpResult.getResult());
                    adapter.notifyDataSetChanged();
                }
                getLastPayType();
            }

            @Override
            public void onFail(Result<ArrayList<PayTypeInfo>, Object> okHttpResult) {
            }

            @Override
            public void onDone() {
            }
        }, userId, meterInfo.getCompanyCode(), "1", bizType.code());
    }

    /**
     * The confirm button is enabled only here, when a last-used channel code comes back and the
     * list already has items.
     */
    private void getLastPayType() {
        APIHelper.getInstance().getLstPayType(new ReqHandler<Result<PayTypeInfo, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<PayTypeInfo, Object> okHttpResult) {
                if (okHttpResult.getResult() == null || okHttpResult.getResult().getChannelCode() == null)
                    return;
                String lastPayType = okHttpResult.getResult().getChannelCode();
                if (adapter.getCount() > 0) {
                    //设置默认选择支付方式
                    adapter.setSelectedChannel(lastPayType);
                    if (!TextUtils.isEmpty(lastPayType))
                        confirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onFail(Result<PayTypeInfo, Object> okHttpResult) {
            }

            @Override
            public void onDone() {
            }
        }, userId, meterInfo.getCompanyCode(), BizTypeEnum.ESLINKIC_IC.code());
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
        return R.layout.activity_pay_confirm;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm);
    }

    /**
     * 应付金额为0时走余额抵扣
     */
    private boolean isDeduction(String fee) {
        // Double.parseDouble throws on null or non-numeric text, so the fee must be a numeric
        // string here.
        return Double.parseDouble(fee) == 0d;
    }

    /**
     * 购气
     */
    private void buyGas() {
        // Example: feeTotal "0" sends totalCost with flag "1"; feeTotal "30.00" sends "30.00" with
        // flag "0".
        String money = isDeduction(orderResult.getFeeTotal()) ? orderResult.getTotalCost() : orderResult.getFeeTotal();
        String isDeduction = isDeduction(orderResult.getFeeTotal()) ? "1" : "0";
        APIHelper.getInstance().buyGasOrder(new ReqHandler<Result<BuyGasResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> okHttpResult) {
                Logger.e(TAG, okHttpResult.getResult().getTransactionBatchNum());
                // The route is decided again from the same feeTotal, so it matches the flag sent
                // with the order.
                if (isDeduction(orderResult.getFeeTotal())) {
                    deduction(okHttpResult.getResult().getTransactionBatchNum());
                } else {
                    pay(okHttpResult.getResult());
                }

            }

            @Override
            public void onFail(Result<BuyGasResult, Object> okHttpResult) {
                ToastUtil.showLong(PayConfirmICActivity.this, okHttpResult.getMessage());
            }

            @Override
            public void onDone() {
                // Closes the order dialog; deduction and polling then show their own.
                closeLoadingDialog();
            }
        }, meterInfo.getCompanyCode(), money, userId, orderResult.getPurchaseGas(),
                BizTypeEnum.ESLINKIC_IC.code(), meterInfo.getArchivesCode(), meterInfo.getPayAgencyCode(), orderResult.getOrderId(),
                orderResult.getOrganizationNo(), meterInfo.getAppMeterId(), meterInfo.getCardNo(), isDeduction, "");
    }

    private void pay(BuyGasResult result) {
        // The payment is tied to the transaction batch number returned by buyGasOrder.
        PayUtil payUtil = PayUtil.getUtil(BizTypeEnum.ESLINKIC_IC, PayTypeEnum.getPayType(adapter.getPayTypeCode()), this, result.getTransactionBatchNum());
        payUtil.setPayCallback(new PayUtil.PayCallback() {
            @Override
            public void paySuccess(String payBatchNum) {
                Logger.e(TAG, "支付成功 batch" + payBatchNum);
                //查询
                startQuery(result.getTransactionBatchNum(), payBatchNum);
            }

            @Override
            public void payFailed(String message) {
                ToastUtil.show(PayConfirmICActivity.this, message, Toast.LENGTH_LONG);
            }
        });
        payUtil.pay();
    }


   /**
    * The loading dialog opened here stays up until queryResult closes it; this activity is the
    * poller's callback.
    */
   public void startQuery(String transactionBatchNum, String payBatchNum) {
       showLoadingDialog(getString(R.string.querying_result));
       bizType = BizTypeEnum.ESLINKIC_IC;
       queryUtil = new QueryUtil(bizType, payBatchNum, transactionBatchNum, this);
       queryUtil.queryState();
   }


    /**
     * 轮询完成
     *
     * @param transactionBatchNum 业务批次号
     * @param payBatchNum         支付批次号
     * @param succeed             支付是否成功
     * @param unknown             轮询次数用尽仍无最终结果
     * @param tradeNo             交易号
     * @param extra               成功时为代码表购气码，否则为交易批次号
     */
    @Override
    public void queryResult(String transactionBatchNum, String payBatchNum, boolean succeed, boolean unknown, String tradeNo, String extra) {
        closeLoadingDialog();
        if (succeed) {
            // The card-writing page works on this order's transaction batch number.
            toWriteCard(transactionBatchNum);
        } else {
            //支付失败，跳转至失败页面
            ResultPayFailActivity.toFailPage(this, getString(R.string.buy_gas_result), getString(R.string.buy_gas_pay_fail), transactionBatchNum, tradeNo, bizType);
        }
    }


    /**
     * Called only from buyGas on success, with that order's transaction batch number.
     */
    private void deduction(String trsactionBatchNum) {
        APIHelper.getInstance().deduct(new ReqHandler<Result<DeductResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<DeductResult, Object> okHttpResult) {
                // The payment batch number from the deduction takes the place of a channel payment
                // batch, so both routes end in the same polling, whose dialog stays until
                // queryResult.
                closeLoadingDialog();
                startQuery(trsactionBatchNum, okHttpResult.getResult().getPayBatchNum());
            }

            @Override
            public void onFail(Result<DeductResult, Object> okHttpResult) {
                // On failure no polling starts, and the user stays on this page to try again.
                closeLoadingDialog();
                showShortToast(okHttpResult.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, trsactionBatchNum);
    }

    /**
     * Combines meter data with the order amount and batch number into the parcel read by
     * WriteCardActivity under "write_page_info".
     */
    private void toWriteCard(String transactionBatchNum) {
        Intent intent = new Intent(context, WriteCardActivity.class);
        WriteCardPageParams pageParams = new WriteCardPageParams();
        pageParams.setAppMeterId(meterInfo.getAppMeterId());
        pageParams.setBiztype(bizType);
        pageParams.setBuyAmount(orderResult.getPurchaseGas());
        pageParams.setCardNo(meterInfo.getCardNo());
        pageParams.setCompanyCode(meterInfo.getCompanyCode());
        pageParams.setIcCardType(getIcType(meterInfo.getIcType()));
        pageParams.setFactoryCode(meterInfo.getFactoryCode());
        pageParams.setTransactionBatchNum(transactionBatchNum);
        pageParams.setArchivesCode(meterInfo.getArchivesCode());
        pageParams.setGasMeter(isGasMeter);
        intent.putExtra("write_page_info", pageParams);
        context.startActivity(intent);
    }

    /**
     * Maps the meter's stored IC type code string to the card type enum.
     */
    private ICCardTypeEnum getIcType(String codeStr) {
        return ICCardTypeEnum.ofBizCardTypeCode(codeStr);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the file and phone request is handled; other request codes go to super alone.
        if (requestCode == Constants.REQUEST_CODE_FILE_PHONE) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean deniedOnlyCheckBox) {
                    Log.e(TAG, "onPermissionsGranted");
                    buyGas();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean deniedOnlyCheckBox) {
                    Log.e(TAG, "onPermissionsDenied");
                    // A denial is not asked again at once; the user is told, and confirm asks again.
                    ToastUtil.showShort(PayConfirmICActivity.this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                }
            });

        }
    }


    private boolean requestFileandPhonePermission() {
        // Results for this request come back through onRequestPermissionsResult under
        // REQUEST_CODE_FILE_PHONE.
        return PermissionUtil.requestPerssions(context, Constants.REQUEST_CODE_FILE_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, data is used without a null check. Only a payResult of "refresh"
        // restarts polling, using the batch numbers that page returns.
        if (Constants.REQ_HTML_PAY_RESULT == requestCode && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("payResult");
            if ("refresh".equals(result)) {
                //查询订单
                String transactionBatchNum = data.getStringExtra("transactionBatchNum");
                String payBatchNum = data.getStringExtra("payBatchNum");
                startQuery(transactionBatchNum,payBatchNum);
            }
        }
    }
}
