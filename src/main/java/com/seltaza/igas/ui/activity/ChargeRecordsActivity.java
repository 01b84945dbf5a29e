/*
 * Shows the payment records of one meter for one month. initView loads the stored meters, builds a
 * year-month picker and a meter picker, labels the current month, and runs a first query. The
 * meter picker shows non-IoT meters as "name(archivesCode)" strings. getSelectUser splits the
 * chosen string back into a name and a code. That code and the "yyyyMM" month string are the two
 * parameters getData sends. A successful query replaces the list and its adapter. Once each query
 * ends, the page shows either the list or an empty-data panel.
 */
package com.seltaza.igas.ui.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.FeeRecordResult;
import com.seltaza.igas.entity.PayRecordInfo;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.PayRecordsAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 缴费记录
 */
@Route(path = "/common/paymentHistory")
public class ChargeRecordsActivity extends MyBasePage {

    /**
     * Holds the picker's display strings. Index i here is option i in pvOptions, and getSelectUser
     * parses the strings back into a name and a code.
     */
    private List<String> items = new ArrayList<>();

    @BindView(R.id.transactions_lv)
    ListView transactionsLv;
    @BindView(R.id.noMessageLl)
    LinearLayout nodataLayout;
    @BindView(R.id.nodata_text)
    TextView nodataTv;
    @BindView(R.id.userNoTv)
    TextView selectedUserNo;
    @BindView(R.id.selectedMonth)
    TextView selectedMonth;

    private PayRecordsAdapter adapter;

    /**
     * Replaced as a whole by each successful query; showNodataView reads it to choose between the
     * list and the empty panel.
     */
    private List<PayRecordInfo> histories = new ArrayList<>();

    private TimePickerView pvTime;
    private OptionsPickerView pvOptions; //自定义的视图
    private List<MeterInfoEntity> meterInfoList;

    /**
     * Set only through getSelectUser. They stay null when items is empty, and getData then sends a
     * null user number.
     */
    private String selectUserNoStr, selectUserNameStr;
    /**
     * The month as "yyyyMM", written only by setSelectMonth and sent as the query month.
     */
    private String selectTimeStr;
    private MeterInfoEntity meter;

    @Override
    protected void getTagName() {
    }

    /**
     * 选择月份
     */
    @OnClick(R.id.chargeMonthRl)
    void timeSelect(View view) {
        // Both pickers are built in initView, so these click handlers depend on initView having
        // run first.
        pvTime.show();
    }

    /**
     * 选择气表
     */
    @OnClick(R.id.userNoRl)
    void userNoSelect(View view) {
        pvOptions.show();
    }

    /**
     * 重置
     */
    @OnClick(R.id.reset)
    void selectReset(View view) {
        // Reset moves the wheel and the label back to the current month but runs no query; the
        // user still has to press search.
        pvTime.setDate(Calendar.getInstance());
        setSelectMonth(new Date());

        // Option 0 is the first non-IoT meter, which is the same default initGasPopupWindow picks.
        pvOptions.setSelectOptions(0);
        // Skipped if items is empty, for example when every meter is an IoT meter.
        if (!items.isEmpty()) {
            getSelectUser(0);
            setSelectUser();
        }
    }

    /**
     * 查询
     */
    @OnClick(R.id.search)
    void doSearch(View view) {
        getData();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_charge_records;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.charge_records);
    }

    @Override
    public void initView() {
        super.initView();
        meterInfoList = ToolUtils.getMeterInfos();
        initTimePicker();
        initGasPopupWindow();
        setSelectMonth(new Date());
        getData();
    }

    private void setSelectUser() {
        // For example, name "Home" and code "1001" display as "Home(1001)".
        selectedUserNo.setText(selectUserNameStr + "(" + selectUserNoStr + ")");
    }

    private void addGasName() {
        // Appends to items without clearing it, so it relies on being called once, from
        // initGasPopupWindow.
        for (int i = 0; i < meterInfoList.size(); i++) {

            String title = ToolUtils.desenUsername(meterInfoList.get(i).getName());
            // A title longer than 10 characters keeps its first 10 and gains "...", so a
            // 14-character name shows as 13 characters.
            if (title.length() > 10) {
                title = title.subSequence(0, 10) + "...";
            }
            //排除物联网表
            if (!meterInfoList.get(i).getGasmeterType().equals(MeterTypeEnum.SELTAZA_IOTMETER.code())
                    && !meterInfoList.get(i).getGasmeterType().equals(MeterTypeEnum.IOTMETER.code())) {
                // The resulting string is the display text; getSelectUser depends on this
                // "title(code)" shape to recover both parts.
                items.add(title + "(" + meterInfoList.get(i).getArchivesCode() + ")");
            }
        }

    }

    /**
     * 气表列表
     */
    private void initGasPopupWindow() {
        addGasName();
        // Called before the picker exists so the label shows a default; with an empty items list
        // (no meter, or only IoT meters) there is none.
        if (!items.isEmpty()) {
            getSelectUser(0);
            setSelectUser();
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes items. Choosing a meter only updates the label and refreshes
                // the old adapter; new records need a search.
                getSelectUser(options1);
                setSelectUser();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        })
                .setTitleText("请选择用户")
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2)) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();

        // The list has to be set after build, because the builder only configures the view.
        pvOptions.setPicker(items);
    }

    private void getSelectUser(int options1) {
        // The name is the text before the first "(", and the code is the text after it minus the
        // last character. For example, "Home(1001)" gives "Home" and "1001".
        String selectUser = items.get(options1);
        selectUserNameStr = selectUser.substring(0, selectUser.indexOf("("));
        selectUserNoStr = selectUser.substring(selectUser.indexOf("(") + 1, selectUser.length() - 1);
    }

    /**
     * 月份选择
     */
    private void initTimePicker() {

        // Confirming a month only updates selectTimeStr and the label; no query runs until search.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                setSelectMonth(date);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                .isDialog(true)
                .setDate(Calendar.getInstance())
                .build();

        // The picker is in dialog mode, so it has a dialog; the null checks guard the container
        // and window changes made below.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Full-width, bottom-aligned parameters make the dialog content sit at the bottom edge
            // like a bottom sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    private void setSelectMonth(Date date) {
        selectTimeStr = getTime(date);
        selectedMonth.setText(selectTimeStr);
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // The month is zero-padded to two digits, so any date in the ninth month of a four-digit
        // year yields that year followed by "09".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        return format.format(date);
    }

    private void getData() {


        // The call reads selectUserNoStr and selectTimeStr when it is made, so it sends whatever
        // the labels last showed.
        APIHelper.getInstance().seltazaBillQuery(new ReqHandler<Result<FeeRecordResult, Object>>() {
            @Override
            public void onStart() {
                ChargeRecordsActivity.this.showLoadingDialog(ChargeRecordsActivity.this.getString(R.string.loading_tip));;
            }

            @Override
            public void onSuccess(Result<FeeRecordResult, Object> response) {
                // The list from the result may be null; showNodataView treats null like an empty
                // list.
                histories = response.getResult().getFeeRecordList();
                adapter = new PayRecordsAdapter(ChargeRecordsActivity.this, histories);
                transactionsLv.setAdapter(adapter);
            }

            @Override
            public void onFail(Result<FeeRecordResult, Object> response) {
                // On failure, histories and the adapter keep the previous query's data.
                showShortToast(response.getMessage());
            }

            @Override
            public void onDone() {
                // onDone runs after success or failure. After a failure the visibility therefore
                // reflects the previous results.
                closeLoadingDialog();
                showNodataView();
            }
        }, selectUserNoStr, selectTimeStr);
    }

    private void showNodataView() {
        // The empty panel is shown and the list hidden when there are no records, including when
        // the result list is null.
        if (null == histories || histories.size() == 0) {
            transactionsLv.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
            nodataTv.setText("当月缴费历史为空");
        } else {
            transactionsLv.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
        }
    }
}
