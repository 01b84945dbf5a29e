/*
 * Loads one order's detail by the transId and busiCode extras and writes its fields into the bound
 * rows; a pull-down reloads it. Which rows show depends on the business type from busiCode and on
 * which fields are empty. orderDetail keeps the latest non-null response, and the write-card
 * button reads from it. When the page was opened with the success flag, both top-bar back and
 * system back go through goBack, which starts MainActivity before finishing.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.OrderDetailResp;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 订单详情：按业务类型显示卡号、表号、购气码等行，IC 卡订单未写卡时可去写卡。
 * 从支付结果页进入（isFromSuccess）时，返回直接回首页。
 */
@Route(path = "/trans/order-detail")
public class OrderDetailActivity extends MyBasePage {

    /**
     * Bound from annotations by ButterKnife; each id must exist in activity_order_detail for the
     * binding to succeed.
     */
    @BindView(R.id.order_srv)
    PullToRefreshScrollView detailSrv;
    @BindView(R.id.title_username_tv)
    TextView titleTv;
    @BindView(R.id.totalfee_tv)
    TextView totalfeeTv;
    @BindView(R.id.transstatus_tv)
    TextView transStatusTv;
    @BindView(R.id.businesstype_tv)
    TextView businessTypeTv;
    @BindView(R.id.transtion_desc_tv)
    TextView transtionDescTv;
    @BindView(R.id.orderno_tv)
    TextView ordernoTv;
    @BindView(R.id.order_timedesc_tv)
    TextView timeDdescTv;
    @BindView(R.id.paytype_tv)
    TextView payTypeTv;
    @BindView(R.id.userno_tv)
    TextView userNoTv;
    @BindView(R.id.username_tv)
    TextView userNameTv;
    @BindView(R.id.gas_cardno_tv)
    TextView gasCardNoTv;
    @BindView(R.id.gas_meterno_tv)
    TextView gasMeterNoTv;
    @BindView(R.id.meter_type_tv)
    TextView meterTypeTv;
    @BindView(R.id.gas_total_tv)
    TextView gasTotalTv;
    @BindView(R.id.user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.write_card_btn)
    TextView writeCardBtn;
    @BindView(R.id.paytype_rl)
    RelativeLayout payTypeRl;
    @BindView(R.id.gas_cardno_rl)
    RelativeLayout gasCardNoRl;
    @BindView(R.id.gas_meterno_rl)
    RelativeLayout gasMeterNoRl;
    @BindView(R.id.gas_total_rl)
    RelativeLayout gasTotalRl;
    @BindView(R.id.code_number_rl)
    RelativeLayout buyCodeRl;
    @BindView(R.id.code_number_tv)
    TextView buyCodeTv;
    @BindView(R.id.meter_type_rl)
    RelativeLayout meterTypeRl;

    /**
     * transId and busiCode are the request keys for transactionDetail, taken from the intent as
     * is, with null when an extra is absent.
     */
    private String transId;
    private String busiCode;
    private boolean isFromSuccess;
    /**
     * Replaced only by a non-null result, so a failed or empty reload keeps showing the earlier
     * detail.
     */
    private OrderDetailResp orderDetail;

    /**
     * 打开订单详情，extra 与 ARouter 路由传的 key 相同
     */
    public static void toOrderDetail(Context context, String transactionBatchNum, String busiCode, boolean isFromSuccess) {
        // The extra keys must match the ones read in initView, or the detail request goes out
        // without its ids.
        context.startActivity(new Intent(context, OrderDetailActivity.class)
                .putExtra("transId", transactionBatchNum)
                .putExtra("busiCode", busiCode)
                .putExtra(Constants.EXTRA_KEY_BIZ_FROM_SUCCESS, isFromSuccess));
    }

    @Override
    protected void getTagName() {
        TAG = OrderDetailActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so goBack alone decides what back does, and the page always
        // finishes.
        goBack();
    }

    private void goBack() {
        if (isFromSuccess) {
            // When opened from a payment result, back starts MainActivity before this page
            // finishes.
            toActivity(new Intent(this, MainActivity.class));
        }
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_order_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // getOrderDetail sends these fields, so they must be read before it first runs.
        transId = getIntent().getStringExtra("transId");
        busiCode = getIntent().getStringExtra("busiCode");
        isFromSuccess = getIntent().getBooleanExtra(Constants.EXTRA_KEY_BIZ_FROM_SUCCESS, false);
        // PULL_FROM_START allows only pull-down, and each pull reloads the whole detail.
        detailSrv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        detailSrv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getOrderDetail();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getOrderDetail();
    }

    private void getOrderDetail() {
        APIHelper.getInstance().transactionDetail(new ReqHandler<Result<OrderDetailResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<OrderDetailResp, Object> result) {
                orderDetail = result.getResult();
                // A null result leaves the screen as it was; no row is cleared.
                if (orderDetail != null) {
                    showDetail();
                }
            }

            @Override
            public void onFail(Result<OrderDetailResp, Object> result) {
                ToastUtil.showShort(OrderDetailActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Closes the loading dialog and ends the pull indicator whichever way the request
                // ended.
                detailSrv.onRefreshComplete();
            }
        }, transId, busiCode);
    }

    private void showDetail() {
        String unitMoney = getString(R.string.unit_money);
        titleTv.setText(orderDetail.getUserName());
        // The total fee goes through StringUtils.formatDot2, and the money unit string is
        // appended.
        totalfeeTv.setText(StringUtils.formatDot2(orderDetail.getTotalFee()).concat(unitMoney));
        transStatusTv.setText(orderDetail.getTranStatusStr());
        businessTypeTv.setText(orderDetail.getBusinessName());
        transtionDescTv.setText(orderDetail.getTranstionDesc());
        ordernoTv.setText(orderDetail.getTransactionBatchNum());
        timeDdescTv.setText(orderDetail.getCreateTime());
        payTypeTv.setText(orderDetail.getPayType());
        userNoTv.setText(orderDetail.getUserNo());
        // The title shows the raw name, while this row shows the name passed through
        // ToolUtils.desenUsername.
        userNameTv.setText(ToolUtils.desenUsername(orderDetail.getUserName()));
        String address = orderDetail.getUserAddress();
        // The address is passed to desenUseraddress only when it is non-empty; otherwise the row
        // text is "".
        userAddressTv.setText(StringUtils.isEmpty(address) ? "" : ToolUtils.desenUseraddress(address));
        gasCardNoTv.setText(orderDetail.getCardNo());
        gasMeterNoTv.setText(orderDetail.getMeterNo());
        meterTypeTv.setText(orderDetail.getMeterType());
        // trimNull runs before concat, so an empty purchase value gives just the unit, and that
        // row is hidden below anyway.
        gasTotalTv.setText(StringUtils.trimNull(orderDetail.getPurchaseGas()).concat(getString(R.string.unit_gas)));
        buyCodeTv.setText(orderDetail.getBuyCode());

        // 卡号和写卡只对 IC 卡表，表号只对物联网表，购气码只对代码表
        BizTypeEnum bizType = BizTypeEnum.ofCode(busiCode);
        // IC orders alone show the card number row, and the write-card button also requires this.
        boolean isIc = bizType == BizTypeEnum.ESLINKIC_IC;
        payTypeRl.setVisibility(StringUtils.isEmpty(orderDetail.getPayType()) ? View.GONE : View.VISIBLE);
        gasCardNoRl.setVisibility(isIc ? View.VISIBLE : View.GONE);
        // For a busiCode that maps to any other type, the card, meter-number and buy-code rows are
        // all hidden.
        gasMeterNoRl.setVisibility(bizType == BizTypeEnum.SELTAZA_IOT ? View.VISIBLE : View.GONE);
        buyCodeRl.setVisibility(bizType == BizTypeEnum.SELTAZA_CODE ? View.VISIBLE : View.GONE);
        gasTotalRl.setVisibility(StringUtils.isEmpty(orderDetail.getPurchaseGas()) ? View.GONE : View.VISIBLE);
        meterTypeRl.setVisibility(StringUtils.isEmpty(orderDetail.getMeterType()) ? View.GONE : View.VISIBLE);
        // For example, an IC order with needWriteCard "1" shows the button, while "0" or null
        // hides it.
        writeCardBtn.setVisibility(isIc && "1".equals(orderDetail.getNeedWriteCard()) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.write_card_btn)
    void onWriteCardClick(View v) {
        // 按钮在详情加载后才显示，此时 orderDetail 已有值
        UnWriteOrdersActivity.toWriteCard(this, orderDetail.getTransactionBatchNum(), orderDetail.getAppMeterId(),
                orderDetail.getPurchaseGas(), orderDetail.getCardNo(), orderDetail.getCompanyCode(),
                orderDetail.getFactoryCode(), orderDetail.getIcType(), orderDetail.getUserNo());
    }
}
