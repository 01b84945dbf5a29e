/*
 * Shows one IoT meter's gas-use records as pages in a ViewPager and lets the user switch between
 * day and month queries or pick another meter. initView looks up the meter from the "appMeterId"
 * intent extra, builds the meter picker and then queries. The picker, the two day/month labels and
 * the query all share meterInfo and type. Each successful query replaces pojoList, and showData
 * cuts it into pages of 7 (day) or 6 (month) records, giving each page to its own
 * GasRecordFragment.
 */
package com.seltaza.igas.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.IOTGasUse;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.GasRecordFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GasUseAnalyzeActivity extends MyBasePage {

    @BindView(R.id.gas_use_account_Rl)
    RelativeLayout accountRl;
    @BindView(R.id.gas_use_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.gas_use_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.gas_use_day_use_tv)
    TextView dayUseTv;
    @BindView(R.id.gas_use_month_tv)
    TextView monthUseTv;
    @BindView(R.id.month_use_bg_view)
    View montnBgV;
    @BindView(R.id.day_use_bg_view)
    View dayBgV;
    @BindView(R.id.gasViewpager)
    ViewPager viewPager;
    @BindView(R.id.gas_use_empty)
    EmptyView emptyView;
    private OptionsPickerView pvOptions;
    private static final String GAS_USE_TYPE_DAY = "0";
    private static final String GAS_USE_TYPE_MONTH = "1";
    /**
     * Sent as the query type by queryIotGasUse, and also picks the page size in getBarCount, so it
     * must be set before a query is started.
     */
    private String type = GAS_USE_TYPE_DAY;  //用气记录查询类型

    private MeterInfoEntity meterInfo;
    /**
     * Null until the first successful query; each later success replaces it with the new result.
     */
    List<IOTGasUse> pojoList;
    /**
     * Picker labels built by addGasName, one per entry of meterInfoEntities and in the same order.
     */
    private List<String> items = new ArrayList<>();
    private List<MeterInfoEntity> meterInfoEntities;
    private FragmentManager fm;


    @OnClick(R.id.gas_use_account_Rl)
    void accountClick(View v){
        // pvOptions is built in initView before the layout can be tapped, so it is never null
        // here.
        pvOptions.show();
    }
    @Override
    protected void getTagName() {
        TAG = GasUseAnalyzeActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_gas_use;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.gas_record);
    }

    @Override
    public void initView() {
        super.initView();
        // If no local meter matches this id, initView returns early after building the picker and
        // the fragment manager: nothing is shown or queried until a meter is picked.
        String meterId = getIntent().getStringExtra("appMeterId");
        meterInfo= ToolUtils.getMeterInfo(meterId);
        initSelectWindow();
        fm = getSupportFragmentManager();
        if(null == meterInfo){
            return;
        }
        showSelectAccount(meterInfo);
        queryIotGasUse();
    }

    private void showData() {
        // A null or empty result shows the empty view in place of the pager.
        if(null == pojoList || pojoList.size() ==0){
            showEmptyView("您还没有用气记录");
        }else {
            hideEmptyView();
            List<Fragment> gasRecordFragments = new ArrayList<>();
            // The pages are subList views backed by pojoList, so each is copied into its own
            // ArrayList before it goes to a fragment, which keeps the fragment's data apart from
            // pojoList.
            List<List<IOTGasUse>> pageDataList = getPageDataList();
            int count = getBarCount();
            for(int i=0;i<pageDataList.size();i++){
                GasRecordFragment fragment = GasRecordFragment.newInstance(new ArrayList<>(pageDataList.get(i)),count);
                gasRecordFragments.add(fragment);
            }
            // A new adapter is built on every result and replaces the old one; getItem hands back
            // the fragments built above rather than creating them on demand.
            FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(fm) {
                @Override
                public int getCount() {
                    return gasRecordFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return gasRecordFragments.get(position);
                }
            };
            viewPager.setAdapter(pagerAdapter);
            // Jumps back to the first page after every reload.
            viewPager.setCurrentItem(0);
        }
    }

    private void showEmptyView(String s){
        emptyView.showStr(s);
        emptyView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }
    private void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Day mode gives 7 records per page; any other type value gives 6.
     */
    private int getBarCount(){
        int count ;
        if(type.equals(GAS_USE_TYPE_DAY)){
            count = 7;
        }else{
            count = 6;
        }
        return count;
    }
    private List<List<IOTGasUse>> getPageDataList(){
        List<List<IOTGasUse>> pageDataList = new ArrayList<>();
        int count = getBarCount();
        int pageSize = 0;
        // Rounds up so a partial last page is kept, e.g. 22 day records with count 7 give 22/7 + 1
        // = 4 pages, while 14 records give exactly 2.
        if(pojoList.size() % count != 0 ){
            pageSize = pojoList.size()/count + 1;
        }else{
            pageSize = pojoList.size()/count;
        }
        for(int i=0;i<pageSize;i++){
            List<IOTGasUse> subList;
            // The last page runs to the end of the list, so for 22 records and count 7 the pages
            // are [0,7), [7,14), [14,21) and [21,22); an empty list gives no pages.
            if(i + 1 == pageSize){
                subList = pojoList.subList(i*count,pojoList.size());
            }else{
                subList = pojoList.subList(i*count,(i+1)*count);
            }
            pageDataList.add(subList);
        }
        return pageDataList;
    }
    private ArrayList<IOTGasUse> getFakeData(){
        ArrayList<IOTGasUse> pojoList = new ArrayList<>();
        for(int i=0;i<22;i++){
            IOTGasUse pojo = new IOTGasUse();
            pojo.setCycleTotalVolume(""+new Random().nextInt(100));
            pojo.setReadingTime("0416");
            pojoList.add(pojo);
        }
        return pojoList;
    }
    private void showSelectAccount(MeterInfoEntity meter) {
        // The name is masked by desenUsername, and the archives code is put into the
        // user_no_format string.
        userNameTv.setText(ToolUtils.desenUsername(meter.getName()));
        userNoTv.setText(String.format(getString(R.string.user_no_format),meter.getArchivesCode()));
    }
    /**
     * The selected label is drawn in the theme color at 18sp; the unselected one is light gray at
     * 14sp.
     */
    private void setLableChecked(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.app_color_theme));
        textView.setTextSize(18);
    }
    private void setLableUnCheck(TextView textView){
        textView.setTextColor(getResources().getColor(R.color.text_lightgray));
        textView.setTextSize(14);
    }
    /**
     * The loading dialog opens in onStart and closes in onDone. A failure shows the server message
     * in the empty view and hides the pager. With no meter chosen yet nothing is queried.
     */
    private void queryIotGasUse() {
        if (null == meterInfo) {
            return;
        }
        APIHelper.getInstance().queryIotUsage(new ReqHandler<Result<List<IOTGasUse>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }
            @Override
            public void onSuccess(Result<List<IOTGasUse>, Object> result) {
                // A null result is left for showData, which shows the empty message for it.
                pojoList = result.getResult();
                showData();
            }
            @Override
            public void onFail(Result<List<IOTGasUse>, Object> result) {
                // On failure pojoList keeps its old value, but the pager is hidden behind the
                // message.
                showEmptyView(result.getMessage());
            }
            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getAppMeterId(),type);
    }

    @OnClick(R.id.gas_use_day_use_tv)
    void dayUseClick(View v){
        // Each tap queries again, even when day mode is already selected.
        setLableChecked(dayUseTv);
        setLableUnCheck(monthUseTv);
        dayBgV.setVisibility(View.VISIBLE);
        montnBgV.setVisibility(View.GONE);
        type = GAS_USE_TYPE_DAY;
        queryIotGasUse();
    }
    @OnClick(R.id.gas_use_month_tv)
    void monthClick(View v){

        setLableChecked(monthUseTv);
        setLableUnCheck(dayUseTv);
        dayBgV.setVisibility(View.GONE);
        montnBgV.setVisibility(View.VISIBLE);
        type = GAS_USE_TYPE_MONTH;
        queryIotGasUse();
    }

    /**
     * The picker lists only meters of the SELTAZA_IOTMETER type, and items must be filled before
     * setPicker. Picker index options1 maps straight to meterInfoEntities, so both lists must keep
     * the same order.
     */
    private void initSelectWindow() {
        ArrayList<String> meterTypeCodes = new ArrayList<>();
        meterTypeCodes.add(MeterTypeEnum.SELTAZA_IOTMETER.code());
        meterInfoEntities = ToolUtils.getMetersByTypeCodes(meterTypeCodes);

        addGasName();
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the row index in items, which is the same index in
                // meterInfoEntities.
                MeterInfoEntity pickerMeter = meterInfoEntities.get(options1);
                // Picking the meter already shown does nothing; when no meter was found at start,
                // any pick loads data.
                if(null == meterInfo || !meterInfo.getAppMeterId().equals(pickerMeter.getAppMeterId())){
                    meterInfo = pickerMeter;
                    showSelectAccount(meterInfo);
                    queryIotGasUse();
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
        pvOptions.setPicker(items);//一级选择器
    }

    private void addGasName() {
        for(int i=0;i<meterInfoEntities.size();i++){
            String gasName = ToolUtils.desenUsername(meterInfoEntities.get(i).getName());
            // Masked names longer than 10 characters are cut, e.g. a 12-character name keeps its
            // first 10 characters plus "...".
            if(gasName.length() > 10){
                gasName = gasName.subSequence(0,10) + "...";

            }
            // Each label takes the form name(archivesCode).
            String all = gasName + "(" +meterInfoEntities.get(i).getArchivesCode() + ")";

            items.add(all);
        }
    }
}
