/*
 * Confirms a payment for a meter: it reads the meter id and amount from the launching intent,
 * shows the amount, loads the pay channels for the meter's company and then preselects the last
 * channel used. The confirm button first asks for storage and phone-state permissions; once they
 * are granted, either at once or through onRequestPermissionsResult, buyGas places an order. Its
 * transaction batch number goes to a PayUtil built for the selected channel, and on payment
 * success a QueryUtil poll starts whose queryResult opens a success or failure page. A web payment
 * page can also return through onActivityResult with batch numbers that restart the query.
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
 * 物联网表缴费确认
 */
public class PayConfirmIOTActivity extends MyBasePage implements QueryUtil.QueryCallback {
    @BindView(R.id.pay_iot_listview)
    ListViewForScrollView payTypeLv;
    @BindView(R.id.pay_iot_charge_amount_tv)
    TextView chargeAmountTv;
    @BindView(R.id.pay_iot_actual_pay_tv)
    TextView actualPayTv;
    @BindView(R.id.pay_iot_sure_btn)
    Button confirmBtn;
    /**
     * Set only by a successful order in buyGas, then read by pay() and passed to the query after
     * payment.
     */
    private String transactionBatchNum;
    /**
     * Filled in getPayTypes before the channel requests and reused by the order request.
     */
    private String userId;
    private PayTypeAdapter adapter;
    /**
     * Shared with the adapter: getPayTypes appends to this list and then notifies the adapter, so
     * the list must not be replaced.
     */
    private List<PayTypeInfo> payTypeInfos = new ArrayList<>();
    /**
     * Raw amount from the intent; the order request sends it unformatted, while the screen shows
     * the formatDot2 version.
     */
    private String buyAmonutStr;
    /**
     * Looked up by appMeterId; it supplies the company, archives and agency codes for every
     * request.
     */
    private MeterInfoEntity meterInfo;
    private BizTypeEnum bizType = BizTypeEnum.SELTAZA_IOT;
    /**
     * Kept as a field so the query object stays referenced after startQuery returns.
     */
    private QueryUtil queryUtil;

    @OnClick(R.id.pay_iot_sure_btn)
    void confirmBuy() {
        // When this returns true the order is placed now; otherwise buying waits for
        // onRequestPermissionsResult, which calls buyGas on grant.
        boolean isGrand = requestFileandPhonePermission();
        Log.e(TAG,isGrand + "");
        if (isGrand){
            buyGas();
        }

    }

    @OnItemClick(R.id.pay_iot_listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is stored as a channel code rather than a position; pay() later reads it back
        // through getPayTypeCode.
        adapter.setSelectedChannel(adapter.getItem(position).getChannelCode());
    }

    @Override
    protected void getTagName() {
        TAG = PayConfirmIOTActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new PayTypeAdapter(this, payTypeInfos);
        payTypeLv.setAdapter(adapter);
        // May be null for an unknown id, in which case getPayTypes returns early and no channels
        // load.
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        buyAmonutStr = getIntent().getStringExtra("buy_amount");
        // The same string, the amount to two decimals plus the currency unit, is shown as both the
        // charge and the actual payment.
        String format = StringUtils.formatDot2(buyAmonutStr).concat(getString(R.string.unit_money));
        chargeAmountTv.setText(format);
        actualPayTv.setText(format);
        getPayTypes();
    }

    private void getPayTypes() {
        // Guards the meterInfo calls below; with no meter the channel list stays empty.
        if (meterInfo == null) {
            return;
        }
        userId = ToolUtils.getUserId();
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> bean) {
                // Appends rather than replaces, which is safe because initView requests the list
                // once.
                payTypeInfos.addAll(bean.getResult());
                adapter.notifyDataSetChanged();
                // Chained after the list loads so the remembered channel can be marked among items
                // that already exist.
                getLastPayType();
            }

            @Override
            public void onFail(Result<ArrayList<PayTypeInfo>, Object> bean) {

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
            public void onSuccess(Result<PayTypeInfo, Object> bean) {
                String channelCode = bean.getResult().getChannelCode();
                // Confirm is enabled here only when a previous channel came back; an empty code
                // leaves the button as the layout set it.
                adapter.setSelectedChannel(channelCode);
                if (!TextUtils.isEmpty(channelCode)) {
                    confirmBtn.setEnabled(true);
                }
            }

            @Override
            public void onFail(Result<PayTypeInfo, Object> bean) {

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
        // Closes this page through the shared helper instead of the default back handling.
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_confirm_iot;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm_iot);
    }

    private void buyGas() {
        // The loading dialog opens in onStart and closes in onDone; success chains straight into
        // pay().
        APIHelper.getInstance().buyGasOrder(new ReqHandler<Result<BuyGasResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> bean) {
                // The batch number identifies this order for both the payment and the later result
                // query.
                transactionBatchNum = bean.getResult().getTransactionBatchNum();
                Logger.e(TAG, transactionBatchNum);
                pay();
            }

            @Override
            public void onFail(Result<BuyGasResult, Object> bean) {
                ToastUtil.showLong(PayConfirmIOTActivity.this, bean.getMessage());
            }

            @Override
            public void onDone() {
                // Closes the dialog opened in onStart.
                closeLoadingDialog();
            }
        }, meterInfo.getCompanyCode(), buyAmonutStr, userId, "", bizType.code(), meterInfo.getArchivesCode()
                , meterInfo.getPayAgencyCode(), "", "", meterInfo.getAppMeterId(), "", "0", "");
    }

    private void pay() {
        // The selected channel code is mapped to a PayTypeEnum, and PayUtil picks an
        // implementation from the business type and pay type.
        PayUtil util = PayUtil.getUtil(bizType, PayTypeEnum.getPayType(adapter.getPayTypeCode()), this, transactionBatchNum);
        // The callback is set before util.pay() so that its result has somewhere to go.
        util.setPayCallback(new PayUtil.PayCallback() {
            @Override
            public void paySuccess(String payBatchNum) {
                Logger.e(TAG, "支付成功 batch" + payBatchNum);
                // The query needs both numbers, the order's batch and the payment's batch.
                startQuery(transactionBatchNum, payBatchNum);
            }

            @Override
            public void payFailed(String msg) {
                ToastUtil.show(PayConfirmIOTActivity.this, msg, Toast.LENGTH_LONG);
            }
        });
        util.pay();
    }


    /**
     * 查询支付结果
     */
    public void startQuery(String transactionBatchNum, String payBatchNum) {
        // This dialog stays open until queryResult closes it.
        showLoadingDialog(getString(R.string.querying_result));
        queryUtil = new QueryUtil(bizType, payBatchNum, transactionBatchNum, this);
        queryUtil.queryState();
    }

    @Override
    public void queryResult(String transactionBatchNum, String payBatchNum, boolean success, boolean needCheck, String orderNo, String extra) {
        // Closed before navigating, so it is not left over the result page.
        closeLoadingDialog();
        // Both pages receive the order number and transaction batch; success or failure alone
        // chooses the page.
        if (success) {
            ResultChargeSuccessActivity.toSuccess(this, orderNo, getString(R.string.charge_result), getString(R.string.charge_success), transactionBatchNum, bizType);
        } else {
            ResultPayFailActivity.toFailPage(this, getString(R.string.charge_result), getString(R.string.charge_fail), transactionBatchNum, orderNo, bizType);
        }
    }

    /**
     * 请求 文件和电话权限
     */

    private static final int REQUEST_CODE_WRITE_PHOEN = 588;

    private boolean requestFileandPhonePermission() {
        // The request code ties this request to the branch in onRequestPermissionsResult.
        return PermissionUtil.requestPerssions(context, REQUEST_CODE_WRITE_PHOEN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the base class.
        if (requestCode == REQUEST_CODE_WRITE_PHOEN) {
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    Log.e(TAG, "onPermissionsGranted");
                    // A grant resumes the purchase that confirmBuy could not start.
                    buyGas();
                }
                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean somePermanentlyDenied) {
                    Log.e(TAG, "onPermissionsDenied");
                    // A denial is not asked again at once; the user is told, and confirm asks again.
                    ToastUtil.showShort(PayConfirmIOTActivity.this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A web payment reports back here; only RESULT_OK data whose payResult is "refresh"
        // restarts the query, using the batch numbers carried in the returned intent, and anything
        // else is ignored.
        if (Constants.REQ_HTML_PAY_RESULT == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if ("refresh".equals(data.getStringExtra("payResult"))) {
                    startQuery(data.getStringExtra("transactionBatchNum"), data.getStringExtra("payBatchNum"));
                }
            }
        }
    }
}
