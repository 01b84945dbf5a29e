/*
 * Shows the bill-payment screen for one stored meter. The routed appMeterId is used to look up the
 * meter and fill the header, and the bill query then loads a fee list whose adapter supplies the
 * totals. The two pay buttons pack those totals into an OrderBillParams that goes to
 * PayConfirmMecActivity. The fields feeTotal, feeLateTotal, deductionTotal and allTotal are
 * written by calculateMoney after each successful query and read by payBill and toPay, so a
 * payment uses the last loaded bill. A failed query with code "0401" switches to the pre-deposit
 * layout or an empty message, depending on the pre-recharge flag; any other failure shows the
 * server message. Preset amounts come from company config fetched on every resume and reach the
 * pre-deposit field through FastInputView.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.BillFeeRecordBean;
import com.seltaza.igas.entity.BillInfoBean;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.OrderBillParams;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.BillDetailAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.CalculateUtil;
import com.seltaza.igas.utils.EditInputFilter;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.FastInputView;
import com.seltaza.igas.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under a router path so other pages can open it by path and pass appMeterId, which
 * initView injects.
 */
@Route(path = "/trans/bill-charge")
public class MecPayActivity extends MyBasePage implements FastInputView.FastClickCallback {
    @BindView(R.id.mec_pay_bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.mec_pay_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.mec_pay_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.mec_pay_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.mec_pay_user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.mec_pay_amount_et)
    EditText preMoneyEt;
    @BindView(R.id.mec_pay_meter_no_tv)
    TextView meterNo;
    @BindView(R.id.mec_pay_btn)
    Button buyGasBtn;
    @BindView(R.id.mec_pay_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.mec_pay_pscorllv)
    PullToRefreshScrollView pullToRefreshScrollView;

    @BindView(R.id.mec_pay_should_pay_tv)
    TextView moneyShouldPayTv;
    @BindView(R.id.mec_pay_late_fee_total)
    TextView lateFeeTotalTv;
    @BindView(R.id.mec_pay_fee_total)
    TextView feeTotalTv;
    @BindView(R.id.mec_pay_deduction)
    TextView deductonTv;
    @BindView(R.id.mec_pay_money_input_et)
    EditText payMoneyEt;
    @BindView(R.id.mec_pay_pre_layout)
    LinearLayout preBuyLl;
    @BindView(R.id.mec_pay_layout)
    LinearLayout payBillLl;

    @BindView(R.id.mec_pay_fv)
    FastInputView fastClickView;
    @BindView(R.id.mec_pay_fee_detail_lv)
    ListViewForScrollView feeListView;
    @BindView(R.id.empty_rl)
    View emptyView;
    @BindView(R.id.mec_pay_gas_type)
    TextView userGasType;

    /**
     * Filled by ARouter.inject in initView from the launch extras; showMeterInfo looks the meter
     * up with it, so injection must come first.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;

    /**
     * Set once in showMeterInfo; while null, queryBill sends nothing.
     */
    private MeterInfoEntity meterInfo;
    /**
     * Holds the last bill response, whether success or failure; toPay reads the user, type and
     * organization numbers and the balance from it.
     */
    private BillInfoBean billInfo;
    /**
     * Replaced by the server list in showBills and handed to the adapter through setData.
     */
    private List<BillFeeRecordBean> billList = new ArrayList<>();
    private BillDetailAdapter adapter;
    private double feeTotal;//费用总额
    private double allTotal;//费用、滞纳金、抵扣之后的总额
    /**
     * Late-fee total taken from the adapter; sent with the order and shown in its own row.
     */
    private double feeLateTotal;
    /**
     * Deduction taken from the adapter; shown negated but sent to the confirm page unsigned as the
     * account-pay amount.
     */
    private double deductionTotal;
    /**
     * Business code attached to every order built by toPay.
     */
    private BizTypeEnum bizType = BizTypeEnum.ESLINKIC_MEC;

    /**
     * Pre-deposit path: sends the typed amount unchanged, with isPre true and no deduction.
     */
    @OnClick(R.id.mec_pay_btn)
    void preBuy() {
        toPay(preMoneyEt.getText().toString().trim(), true, false);
    }

    /**
     * Runs on every edit of the pre-deposit field, including setText from moneyClick, so a preset
     * tap also updates the preset view and the button state.
     */
    @OnTextChanged(R.id.mec_pay_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        fastClickView.setNumState(text);
        buyGasBtn.setEnabled(checkBuyGasClickable());
    }

    /**
     * True only for a positive parsed amount: "0" disables the button and "50" enables it.
     */
    private boolean checkBuyGasClickable() {
        return StringUtils.parseDouble(
                preMoneyEt.getText().toString().trim()) > 0;
    }

    @Override
    protected void getTagName() {
        TAG = MecPayActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before showMeterInfo, which needs appMeterId for its lookup.
        ARouter.getInstance().inject(this);

        fastClickView.setCallback(this);

        // The adapter must exist before queryBill, because its callbacks read totals from it.
        adapter = new BillDetailAdapter(this, billList);
        feeListView.setAdapter(adapter);
        // Pull-down refresh only; each pull re-runs the bill query, and queryBill ends the refresh
        // animation on both its early-return and done paths.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                queryBill();
            }
        });
        showMeterInfo();
        // If showMeterInfo returned early because meterInfo is null, queryBill sends nothing.
        queryBill();
        setInputFilter();
    }

    /**
     * Applies to payMoneyEt, the bill-amount field, not to the pre-deposit field.
     */
    private void setInputFilter() { //输入为数字
        this.payMoneyEt.setInputType(8194);
        this.payMoneyEt.setFilters(new InputFilter[]{new EditInputFilter()});
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so presets reload after returning from another page.
        getCompanyInfo();
    }

    private void getCompanyInfo(){
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> response) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + response.getResult());
                List<ComanyInfoBean> result = response.getResult();
                // Only the first company entry is used; a null or empty list leaves the presets as
                // they were.
                if(result != null && result.size() > 0) {
                    ComanyInfoBean company = result.get(0);
                    if(company != null) {
                        fastClickView.setMoneyList(company.getYucunAmtList());
                    }
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> response) {
                ToastUtil.showShort(getActivity(), response.getMessage());
            }
        });
    }

    private void queryBill() {
        // Without a stored meter there is no user number to query with, so nothing is sent.
        if (null == meterInfo) {
            pullToRefreshScrollView.onRefreshComplete();
            return;
        }
        // onStart shows the loading dialog, and onDone both closes it and ends any pull refresh.
        APIHelper.getInstance().queryBillInfo(new ReqHandler<Result<BillInfoBean, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSuccess(Result<BillInfoBean, Object> result) {
                // Order matters: showBills loads the adapter before calculateMoney reads its
                // totals, and an empty fee list then falls back to the no-bill message.
                billInfo = result.getResult();
                showBills(result.getResult());
                calculateMoney();
                if (adapter.getCount() == 0) {
                    showNoBillLayout();
                }
            }

            @Override
            public void onFail(Result<BillInfoBean, Object> result) {
                billInfo = result.getResult();
                // A "0401" failure still carries bill info, so the balance and type are shown; the
                // flag "yes" opens the pre-deposit area, and any other value shows the no-bill
                // message.
                if ("0401".equals(result.getResponseCode())) {
                    showBalanceAndType(result.getResult());
                    if ("yes".equals(billInfo.getPreRechargeFlag())) {
                        showPreLayout(billInfo);
                    } else {
                        showNoBillLayout();
                    }
                } else {
                    showErrInfo(result.getMessage());
                }
            }
        }, meterInfo.getArchivesCode(), meterInfo.getCompanyCode());
    }

    /**
     * 计算并显示应付金额、滞纳金、费用及抵扣金额
     */
    private void calculateMoney() {
        // Totals come from the adapter, which holds the current fee list and selection. payMoneyEt
        // is prefilled with the amount due, which payBill later uses as the minimum.
        feeLateTotal = adapter.getTotalLateFee();
        feeTotal = adapter.getTotalMoney();
        deductionTotal = adapter.getDeductTotal();
        allTotal = adapter.getNeedPayTotal();

        double money = allTotal;
        payMoneyEt.setText(StringUtils.formatDot2(money));

        moneyShouldPayTv.setText(StringUtils.formatDot2(money) + getString(R.string.unit_money));

        lateFeeTotalTv.setText(StringUtils.formatDot2(feeLateTotal) + getString(R.string.unit_money));
        feeTotalTv.setText(StringUtils.formatDot2(feeTotal) + getString(R.string.unit_money));
        // Shown negated, so a deduction of 12.5 displays as a negative amount.
        deductonTv.setText(StringUtils.formatDot2(-deductionTotal) + getString(R.string.unit_money));
    }

    private void showErrInfo(String errInfo) {
        // Hides all three content areas and shows only the empty view with the given text.
        emptyView.setVisibility(View.VISIBLE);
        payBillLl.setVisibility(View.GONE);
        bottomLl.setVisibility(View.GONE);
        preBuyLl.setVisibility(View.GONE);
        TextView errInfoTv = emptyView.findViewById(R.id.empty_tip_tv);
        errInfoTv.setText(errInfo);
    }

    private void showNoBillLayout() {
        showErrInfo(getString(R.string.no_bills));
    }

    private void showPreLayout(BillInfoBean billInfo) {
        // Only the pre-deposit area stays visible; the bill list and bottom bar are hidden, so
        // payBill cannot be reached from here.
        payBillLl.setVisibility(View.GONE);
        preBuyLl.setVisibility(View.VISIBLE);

        bottomLl.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showBills(BillInfoBean billInfo) {
        // Shows the bill list and bottom pay bar and hides the pre-deposit and empty areas.
        showBalanceAndType(billInfo);
        payBillLl.setVisibility(View.VISIBLE);
        preBuyLl.setVisibility(View.GONE);

        bottomLl.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        billList = billInfo.getFeeRecordList();
        // The bill's charge mode is passed to the adapter to decide whether rows can be selected.
        adapter.setCanSelect(billInfo.getBillChargeMode());
        adapter.setData(billList);
    }

    private void showBalanceAndType(BillInfoBean billInfo) {
        userGasType.setText(billInfo.getUserTypeDes());
        // The type label is hidden when the description is empty.
        userGasType.setVisibility(TextUtils.isEmpty(billInfo.getUserTypeDes())?View.GONE:View.VISIBLE);
        balanceTv.setText(StringUtils.formatDot2(billInfo.getAccountBalance())
                .concat(getString(R.string.unit_money)));
    }

    private void showMeterInfo() {
        // A null result leaves the header blank and meterInfo null; queryBill then sends nothing,
        // so the bills and the pay bar that lead to toPay stay hidden.
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if (meterInfo == null) {
            return;
        }
        // Name and address go through ToolUtils helpers before display; the user and meter numbers
        // are shown unchanged.
        userNoTv.setText(meterInfo.getArchivesCode());
        meterNo.setText(meterInfo.getMeterNo());
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        payApartmentTv.setText(meterInfo.getCompanyName());
        userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_mec_pay;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bill_pay);
    }

    @Override
    public void moneyClick(String money) {
        this.preMoneyEt.setText(money);
    }

    @OnClick(R.id.mec_pay_next_bottom)
    void payBill() {
        // An amount below allTotal is rejected with a toast naming the required sum: with allTotal
        // 80 and an entry of 50, nothing is sent.
        double money = CalculateUtil.safeParseDouble(payMoneyEt.getText().toString());
        if (money < allTotal) {
            String str = StringUtils.formatDot2(allTotal);
            showShortToast(String.format(getString(R.string.met_pay_money_less), str));
            return;
        }
        // Deduction applies only when both the amount due and the entry are zero. Then feeTotal is
        // sent as the pay money, so with feeTotal 35.5 the amount is "35.5". An entry of 10
        // against allTotal 0 is an ordinary payment of 10.
        boolean deduce = isDeduce(money);
        toPay(deduce?feeTotal+"":String.valueOf(money), false, deduce);
    }

    private boolean isDeduce(double money) {
        return allTotal == 0.0 && money == 0.0;
    }

    private void toPay(String money, boolean isPre, boolean isDeduce) {

        Intent intent = new Intent(this, PayConfirmMecActivity.class);

        // Combines user data from billInfo, company and meter id from meterInfo, totals from the
        // last calculateMoney, and selected fee ids from the adapter. The organization number
        // fills both organizationNo and subOrgCode.
        OrderBillParams orderBillParams = new OrderBillParams();
        orderBillParams.setUserNo(billInfo.getUserNo());
        orderBillParams.setUserTypeNo(billInfo.getUserTypeNo());
        orderBillParams.setOrganizationNo(billInfo.getOrganizationNo());
        orderBillParams.setAccountBalance(billInfo.getAccountBalance());
        orderBillParams.setPayMoney(money);
        orderBillParams.setFeeIdCount(getFeeIdCount());
        orderBillParams.setFeeIds(getFeeIds());
        orderBillParams.setCompanyCode(meterInfo.getCompanyCode());
        orderBillParams.setAppMeterId(meterInfo.getAppMeterId());
        orderBillParams.setBusinessCode(this.bizType.code());
        orderBillParams.setUserId(ToolUtils.getUserId());
        orderBillParams.setSubOrgCode(billInfo.getOrganizationNo());
        orderBillParams.setDeductionFlag(isDeduce?"1":"0");
        orderBillParams.setPre(isPre);
        orderBillParams.setDeduce(isDeduce);
        orderBillParams.setFeeTotal(String.valueOf(this.feeTotal));
        orderBillParams.setLateFeeTotal(String.valueOf(this.feeLateTotal));
        orderBillParams.setAccountPay(String.valueOf(this.deductionTotal));
        orderBillParams.setShouldPay(String.valueOf(allTotal));

        // The confirm page gets the params plus appMeterId as a separate extra.
        intent.putExtra("orderBillParams", orderBillParams);
        intent.putExtra("appMeterId", this.meterInfo.getAppMeterId());
        toActivity(intent);
    }

    /**
     * 收集选中费用信息条数
     */
    private String getFeeIdCount() {
        // The adapter tracks which rows are selected; the count travels as a string in
        // OrderBillParams.
        return adapter.getFeeIdCount();
    }

    /**
     * 收集选中费用信息ID
     */
    private String getFeeIds() {
        return adapter.getFeeIds();
    }

    @Override
    protected void addRightBtn() {
        // Top-bar button that opens meter management.
        Button addBtn = mTopBar
                .addRightTextButton(getResources().getString(R.string.other_meters), R.id.qmui_topbar_item_right_share);
        addBtn.setTextColor(getResources().getColor(R.color.white));
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(MecPayActivity.this, MeterManageActivity.class));
            }
        });
    }
}
