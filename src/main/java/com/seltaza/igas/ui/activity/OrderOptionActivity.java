/*
 * Shows an order filter screen and hands the chosen filters back to the page that started it.
 * initView reads the previous filters from the intent extras userName, userNo, typeCode and
 * statusStr, fills the two text fields and passes the codes to two grid adapters. initData then
 * asks the server for business types and transaction statuses; each list gets an extra all entry
 * before it reaches its adapter. The confirm button returns the current text and grid selections
 * as the same four extras with RESULT_OK, while reset clears them without closing the page.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.MctProductConfigBean;
import com.seltaza.igas.entity.MctProductConfigResp;
import com.seltaza.igas.entity.TranStatusBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.OrderStatusAdapter;
import com.seltaza.igas.ui.adapter.ServiceTypeOptionAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderOptionActivity extends MyBasePage {
    @BindView(R.id.screening_root_rl)
    RelativeLayout screeningRl;
    @BindView(R.id.userno_et)
    EditText userNoEt;
    @BindView(R.id.username_et)
    EditText userNameEt;
    @BindView(R.id.option_business_type_gv)
    GridView typeGv;
    @BindView(R.id.option_order_status_gv)
    GridView statusGv;
    /**
     * Filter values taken from the starting intent; each is null when the caller did not put that
     * extra.
     */
    private String userName;
    private String userNo;
    private String typeCode;
    private String statusStr;

    private ServiceTypeOptionAdapter typeOptionAdapter;
    private OrderStatusAdapter statusOptionAdapter;

    /**
     * Lists as last received from the server plus the appended all entry; they stay null until the
     * matching request succeeds.
     */
    private List<MctProductConfigBean> typeList;
    private List<TranStatusBean> statusList;

    @Override
    protected void getTagName() {
        TAG = OrderOptionActivity.class.getSimpleName();
    }

    /**
     * Closing from the navigation button sets no result, so the caller receives RESULT_CANCELED.
     */
    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_order_option;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.mct_select);
    }

    @Override
    public void initView() {
        super.initView();

        userName = getIntent().getStringExtra("userName");
        userNo = getIntent().getStringExtra("userNo");
        typeCode = getIntent().getStringExtra("typeCode");
        statusStr = getIntent().getStringExtra("statusStr");

        // The adapters start with no data, because their items arrive later from the requests in
        // initData; the incoming code is handed to each adapter before that happens.
        typeOptionAdapter = new ServiceTypeOptionAdapter(getActivity(), null);
        typeGv.setAdapter(typeOptionAdapter);
        typeOptionAdapter.setTypeCode(typeCode);
        // Tapping a cell only records its position in the adapter; nothing is returned until the
        // confirm button is pressed.
        typeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeOptionAdapter.setSelectedPosition(position);
            }
        });

        statusOptionAdapter = new OrderStatusAdapter(getActivity(), null);
        statusGv.setAdapter(statusOptionAdapter);
        statusOptionAdapter.setStatusStr(statusStr);
        statusGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                statusOptionAdapter.setSelectedPosition(position);
            }
        });

        userNameEt.setText(userName);
        userNoEt.setText(userNo);
        // Moves the cursor to the end of the prefilled text, and is skipped for empty values.
        if (!StringUtils.isEmpty(userName)) {
            userNameEt.setSelection(userName.length());
        }
        if (!StringUtils.isEmpty(userNo)) {
            userNoEt.setSelection(userNo.length());
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The two requests start one after another without waiting for each other, so their
        // callbacks can arrive in either order; each one fills only its own list and adapter.
        getMctProductConfig();
        getTransStatus();
    }

    private void getMctProductConfig() {
        ReqHandler handler = new ReqHandler<Result<MctProductConfigResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<MctProductConfigResp, Object> result) {
                // A null data list becomes an empty one, so the all entry can still be added.
                typeList = result.getResult().getData();
                if (typeList == null) {
                    typeList = new ArrayList<>();
                }
                // Sorts by rank ascending; for example, ranks 3, 1, 2 come out as 1, 2, 3.
                Collections.sort(typeList, new Comparator<MctProductConfigBean>() {
                    @Override
                    public int compare(MctProductConfigBean o1, MctProductConfigBean o2) {
                        return o1.getRank().compareTo(o2.getRank());
                    }
                });
                // The all entry is appended after sorting, so it always sits last. Its business
                // code is the same text as its label, and that text is what the confirm button
                // sends as typeCode when the entry is selected.
                MctProductConfigBean allItemBean = new MctProductConfigBean();
                allItemBean.setBusinessName(getResources().getString(R.string.all_option));
                allItemBean.setBusinessCode(getResources().getString(R.string.all_option));
                typeList.add(allItemBean);
                typeOptionAdapter.setData(typeList);
                LogUtil.d("aaaa", "=====queryMctProductConfig:" + result.getResult());
            }

            @Override
            public void onFail(Result<MctProductConfigResp, Object> failRet) {

            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        };
        APIHelper.getInstance().queryMctProductConfig(handler);
    }

    private void getTransStatus() {
        ReqHandler handler = new ReqHandler<Result<ArrayList<TranStatusBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ArrayList<TranStatusBean>, Object> result) {
                // The status response is the list itself, not a wrapper read through getData as in
                // the config request.
                statusList = result.getResult();
                if (statusList == null) {
                    statusList = new ArrayList<>();
                }
                // As with business types, the all entry goes last and uses its label text as its
                // status value.
                TranStatusBean allItemBean = new TranStatusBean();
                allItemBean.setTranStatusStr(getResources().getString(R.string.all_option));
                allItemBean.setTranStatus(getResources().getString(R.string.all_option));
                statusList.add(allItemBean);
                statusOptionAdapter.setData(statusList);
                LogUtil.d("aaaa", "=====queryTranStatusList:" + result.getResult());
            }

            @Override
            public void onFail(Result<ArrayList<TranStatusBean>, Object> failRet) {

            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        };
        APIHelper.getInstance().queryTranStatusList(handler);
    }

    @OnClick(R.id.sure_btn)
    void onSearchClick(View v) {
        // Builds the result from what is on screen now, not from the values received in the
        // intent.
        Intent intent = new Intent();
        intent.putExtra("userName", StringUtils.trimNull(userNameEt.getText().toString()));
        intent.putExtra("userNo", StringUtils.trimNull(userNoEt.getText().toString()));
        // A selected position of -1 means nothing is picked, and an empty code is sent. For
        // example, with the all entry selected at index 3 of four items, typeCode becomes the all
        // label text.
        String typeCode = "";
        if (typeOptionAdapter.getSelectedPosition() != -1) {
            typeCode = typeOptionAdapter.getItem(typeOptionAdapter.getSelectedPosition()).getBusinessCode();
        }
        String statusStr = "";
        if (statusOptionAdapter.getSelectedPosition() != -1) {
            statusStr = statusOptionAdapter.getItem(statusOptionAdapter.getSelectedPosition()).getTranStatus();
        }
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("statusStr", statusStr);
        // The extra names match those read in initView, so the caller can reopen this screen with
        // the same filters.
        setResult(RESULT_OK, intent);
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.restore_btn)
    void onResetClick(View v) {
        // Clears both the stored code and the selected position, so a later confirm sends empty
        // codes; the page stays open and no result is set.
        if (typeOptionAdapter != null) {
            typeOptionAdapter.setTypeCode("");
            typeOptionAdapter.setSelectedPosition(-1);
        }
        if (statusOptionAdapter != null) {
            statusOptionAdapter.setStatusStr("");
            statusOptionAdapter.setSelectedPosition(-1);
        }
        userNameEt.setText("");
        userNoEt.setText("");
    }
}
