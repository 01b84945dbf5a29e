/*
 * Lists the bound meters from ToolUtils.getMeterInfos, filtered by menu type when one was passed,
 * and acts on the tapped meter in one of two modes. In result mode the meter's appMeterId goes
 * back to the caller with RESULT_OK. Otherwise it forwards the id to targetUrl and closes this
 * page. An http target gets the id as a query parameter; a route path gets it as an extra on an
 * ARouter Postcard. The list is filled once in initView and is not reloaded.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择表具：列出菜单（menuType）可办理的已绑定表具。
 * 从首页菜单进来时，选中后带着 appMeterId 去菜单的目标页（targetUrl）；
 * 被 startActivityForResult 打开时（如自助抄表切换表具），把选中的 appMeterId 返回给调用页。
 */
@Route(path = "/gas/select-meter")
public class SelectMeterActivity extends MyBasePage {

    private ListView meterLv;
    private EmptyView emptyView;

    /**
     * Null means no filter: initView then loads every meter.
     */
    private MenuTypeEnum menuType;
    /**
     * Either an http(s) address or a route path. When it is empty, a tap in navigation mode does
     * nothing.
     */
    private String targetUrl;
    /**
     * 是否把选择结果返回给调用页
     */
    private boolean isForResult;
    private final List<MeterInfoEntity> meterList = new ArrayList<>();

    @Override
    protected void getTagName() {
        TAG = SelectMeterActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_select_meter;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_select_meter);
    }

    @Override
    public void initView() {
        super.initView();
        menuType = (MenuTypeEnum) getIntent().getSerializableExtra(Constants.EXTRA_KEY_MENU_TYPE);
        targetUrl = getIntent().getStringExtra("targetUrl");
        // getCallingActivity is non-null only when the page was started with
        // startActivityForResult. Either that or the explicit extra switches on result mode.
        isForResult = getIntent().getBooleanExtra(Constants.IS_FROM_UPLOAD_METER_READING, false) || getCallingActivity() != null;

        meterLv = (ListView) findViewById(R.id.select_meter_lv);
        emptyView = (EmptyView) findViewById(R.id.select_meter_empty);
        emptyView.showStr(getString(R.string.empty_bound_meter_tip));
        // ListView shows emptyView by itself whenever the adapter has no rows, so no manual
        // visibility toggling is needed.
        meterLv.setEmptyView(emptyView);

        List<MeterInfoEntity> meters = menuType != null ? ToolUtils.getMeterInfos(menuType) : ToolUtils.getMeterInfos();
        if (meters != null) {
            meterList.addAll(meters);
        }
        meterLv.setAdapter(new MeterAdapter());
        meterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain ListView with no header, so position indexes meterList directly.
                selectMeter(meterList.get(position));
            }
        });
    }

    private void selectMeter(MeterInfoEntity meter) {
        String appMeterId = meter.getAppMeterId();
        // Result mode takes priority, so targetUrl is ignored whenever the caller expects a
        // result.
        if (isForResult) {
            Intent data = new Intent();
            data.putExtra(Constants.EXTRA_KEY_APP_METER_ID, appMeterId);
            setResult(RESULT_OK, data);
            UIUtils.finishPage(this);
            return;
        }
        // With no result mode and no target, the tap is ignored and the page stays open.
        if (StringUtils.isEmpty(targetUrl)) {
            return;
        }
        // startsWith("http") also covers https. The separator depends on an existing query:
        // "a/b?x=1" becomes "a/b?x=1&appMeterId=ID", and "a/b" becomes "a/b?appMeterId=ID".
        if (targetUrl.startsWith("http")) {
            // H5 目标：表具 id 作为 URL 参数，由 webview 打开
            ToolUtils.goActivityByPath(this, targetUrl + (targetUrl.contains("?") ? "&" : "?") + "appMeterId=" + appMeterId, "0", null);
        } else {
            // Any other target is treated as a route path, and the id travels as a string extra.
            Postcard postcard = ToolUtils.getPostCard(targetUrl);
            postcard.withString(Constants.EXTRA_KEY_APP_METER_ID, appMeterId).navigation(this);
        }
        // Finishing after navigation in both branches means back from the target page skips this
        // list.
        UIUtils.finishPage(this);
    }

    private class MeterAdapter extends MyAdapter<MeterInfoEntity> {

        MeterAdapter() {
            super(SelectMeterActivity.this, meterList, R.layout.item_meter_info);
        }

        @Override
        public View createView(MeterInfoEntity meter, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            // 有昵称显示昵称，否则显示脱敏的户名
            String title = TextUtils.isEmpty(meter.getNickName()) ? StringUtils.trimNull(ToolUtils.desenUsername(meter.getName())) : meter.getNickName();
            ((TextView) convertView.findViewById(R.id.meter_item_name_tv)).setText(title);
            ((TextView) convertView.findViewById(R.id.meter_item_type_tv)).setText(StringUtils.trimNull(meter.getMeterTypeDes()));
            ((TextView) convertView.findViewById(R.id.meter_item_user_no_tv)).setText(
                    getString(R.string.user_no_format, StringUtils.trimNull(meter.getArchivesCode())));
            // IC 卡表显示卡号，其他表显示表号
            MeterTypeEnum meterType = MeterTypeEnum.ofCode(meter.getGasmeterType());
            TextView noTv = (TextView) convertView.findViewById(R.id.meter_item_no_tv);
            // Both IC meter types show the card number. Any other result of ofCode, null included,
            // falls to the meter-number branch.
            if (meterType == MeterTypeEnum.ICMETER || meterType == MeterTypeEnum.SELTAZA_ICMETER) {
                noTv.setText(getString(R.string.lable_card_no, StringUtils.trimNull(meter.getCardNo())));
            } else {
                noTv.setText(getString(R.string.lable_meter_no_format, StringUtils.trimNull(meter.getMeterNo())));
            }
            ((TextView) convertView.findViewById(R.id.meter_item_address_tv)).setText(
                    getString(R.string.lable_address_format, StringUtils.trimNull(ToolUtils.desenUseraddress(meter.getAddress()))));
            // The arrow is shown for every row, so tapping always leads somewhere.
            convertView.findViewById(R.id.meter_item_arrow_iv).setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
