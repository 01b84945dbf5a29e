/*
 * Lists the current user's IC card orders that are waiting to be written, fetched by user id on
 * each onResume and on pull-down, and sends a tapped order to WriteCardActivity. toWriteCard packs
 * the order's fields into WriteCardPageParams with a fixed business type and the gas-meter flag
 * set. It is a package-level static method, so other pages in the package can start the same write
 * without an instance of this page.
 */
package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UnWriteInfo;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未写卡订单：已支付但还没写进 IC 卡的订单，点击一条去写卡
 */
public class UnWriteOrdersActivity extends MyBasePage {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shared by reference with UnWriteAdapter and the click handler; refilled in place on each
     * successful request.
     */
    private List<UnWriteInfo> unWriteList = new ArrayList<>();
    private UnWriteAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = UnWriteOrdersActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_unwrite_orders;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_unwrite_orders);
    }

    @Override
    public void initView() {
        super.initView();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.unwrite_plv);
        adapter = new UnWriteAdapter();
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_unwrite_tip)));
        // Only pull-down refresh is enabled, and the whole list comes back in one request.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getUnWriteList();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有下拉刷新头，position 比数据下标大 1
                UnWriteInfo info = unWriteList.get(position - 1);
                // All nine parameters are Strings, so the argument order must follow toWriteCard
                // exactly: a swap compiles without error. Note that purchaseGas is passed as
                // buyAmount.
                toWriteCard(UnWriteOrdersActivity.this, info.getTransactionBatchNum(), info.getAppMeterId(), info.getPurchaseGas(),
                        info.getCardNo(), info.getCompanyCode(), info.getFactoryCode(), info.getIcType(), info.getArchivesCode());
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs when the page first appears, so there is no separate load in
        // initData.
        super.onResume();
        // 写卡回来后刷新，已写的订单不再显示
        getUnWriteList();
    }

    private void getUnWriteList() {
        // The user id goes after the handler, so the server returns only this user's orders.
        APIHelper.getInstance().getUnWriteICTrans(new ReqHandler<Result<List<UnWriteInfo>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<UnWriteInfo>, Object> result) {
                // onFail leaves the list untouched, so a failed reload keeps the orders that were
                // already shown.
                unWriteList.clear();
                if (result.getResult() != null) {
                    unWriteList.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<UnWriteInfo>, Object> result) {
                ToastUtil.showShort(UnWriteOrdersActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Resets the pull header even when the load came from onResume, when no pull was
                // in progress.
                pullToRefreshListView.onRefreshComplete();
            }
        }, ToolUtils.getUserId());
    }

    /**
     * 组装写卡参数并打开写卡页（与 PayConfirmICActivity 写卡时相同的字段），订单详情页也用它
     */
    static void toWriteCard(Context context, String transactionBatchNum, String appMeterId, String buyAmount, String cardNo,
                            String companyCode, String factoryCode, String icType, String archivesCode) {
        WriteCardPageParams pageParams = new WriteCardPageParams();
        pageParams.setAppMeterId(appMeterId);
        // The business type is fixed whatever the card. icType affects only the card type, set
        // below.
        pageParams.setBiztype(BizTypeEnum.ESLINKIC_IC);
        pageParams.setBuyAmount(buyAmount);
        pageParams.setCardNo(cardNo);
        pageParams.setCompanyCode(companyCode);
        // Turns the order's card-type code string into the ICCardTypeEnum that the write page
        // expects.
        pageParams.setIcCardType(ICCardTypeEnum.ofBizCardTypeCode(icType));
        pageParams.setFactoryCode(factoryCode);
        pageParams.setTransactionBatchNum(transactionBatchNum);
        pageParams.setArchivesCode(archivesCode);
        // buyAmount 是购气量（立方），与 ICChargeActivity 下单时一样按气表显示
        pageParams.setGasMeter(true);
        // All parameters travel as one extra under EXTRA_KEY_WRITE_CARD_INFO.
        context.startActivity(new Intent(context, WriteCardActivity.class).putExtra(Constants.EXTRA_KEY_WRITE_CARD_INFO, pageParams));
    }

    private class UnWriteAdapter extends MyAdapter<UnWriteInfo> {

        UnWriteAdapter() {
            super(UnWriteOrdersActivity.this, unWriteList, R.layout.item_unwrite_order);
        }

        @Override
        public View createView(UnWriteInfo info, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused, and every text below is reset for each order.
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.item_unwrite_name_tv)).setText(info.getUserName());
            ((TextView) convertView.findViewById(R.id.item_unwrite_time_tv)).setText(info.getCreateTime());
            ((TextView) convertView.findViewById(R.id.item_unwrite_cardno_tv)).setText(getString(R.string.lable_card_no, info.getCardNo()));
            ((TextView) convertView.findViewById(R.id.item_unwrite_gas_tv)).setText(getString(R.string.lable_purchase_gas, info.getPurchaseGas()));
            ((TextView) convertView.findViewById(R.id.item_unwrite_fee_tv)).setText(getString(R.string.lable_order_fee, info.getTotalFee()));
            return convertView;
        }
    }
}
