/*
 * Lists the meters found for one lookup and lets the user pick one to open its bind-detail screen.
 * The meters and the account type arrive as intent extras. The adapter and the click handler both
 * work on the same meterList, so a row's position is also the meter's index in that list. The
 * account type decides whether each row shows a card number or a meter number.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑表查询到多块表具时的选择页：列出查到的表具（户名、地址脱敏），点一块去绑表详情页
 */
public class BindMeterDetailListActivity extends MyBasePage {

    /**
     * Read once in initView; IC_METER rows show the card number and every other type shows the
     * meter number.
     */
    private AccountType accountType;
    /**
     * The adapter reads this list directly, so it is filled before the adapter is set and never
     * replaced.
     */
    private final List<MeterInfoEntity> meterList = new ArrayList<>();

    @Override
    protected void getTagName() {
        TAG = BindMeterDetailListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter_detail_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_bind_meter_list);
    }

    @Override
    public void initView() {
        super.initView();
        accountType = (AccountType) getIntent().getSerializableExtra(Constants.EXTRA_KEY_ACCOUNT_TYPE);
        List<MeterInfoEntity> meters = getIntent().getParcelableArrayListExtra(Constants.EXTRA_KEY_METER_LIST);
        // A missing extra leaves the list empty, and the tip then shows a count of 0.
        if (meters != null) {
            meterList.addAll(meters);
        }
        TextView tipTv = (TextView) findViewById(R.id.bind_meter_list_tip_tv);
        // The count comes from meterList.size(), so it always matches the number of rows shown.
        tipTv.setText(getString(R.string.bind_meter_list_tip, meterList.size()));

        ListView meterLv = (ListView) findViewById(R.id.bind_meter_list_lv);
        meterLv.setAdapter(new MeterAdapter());
        meterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is a direct index into meterList, because the list view has no
                // header rows and shows the items in the list's order.
                toBindDetail(meterList.get(position));
            }
        });
    }

    /**
     * 与只查到一块表时相同：Bundle 里放 Parcelable 的 "UserInfoEntity"
     */
    private void toBindDetail(MeterInfoEntity meter) {
        // Only the chosen meter is passed on, as a Parcelable under Constants.EXTRA_KEY_METER.
        Intent intent = new Intent(this, BindMeterDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.EXTRA_KEY_METER, meter);
        intent.putExtras(bundle);
        toActivity(intent);
    }

    private class MeterAdapter extends MyAdapter<MeterInfoEntity> {

        MeterAdapter() {
            super(BindMeterDetailListActivity.this, meterList, R.layout.item_meter_info);
        }

        @Override
        public View createView(MeterInfoEntity meter, int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every text view is set on each call, so a reused row never
            // keeps a value from another meter.
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.meter_item_name_tv)).setText(StringUtils.trimNull(ToolUtils.desenUsername(meter.getName())));
            ((TextView) convertView.findViewById(R.id.meter_item_type_tv)).setText(StringUtils.trimNull(meter.getMeterTypeDes()));
            ((TextView) convertView.findViewById(R.id.meter_item_user_no_tv)).setText(
                    getString(R.string.user_no_format, StringUtils.trimNull(meter.getArchivesCode())));
            // 读卡查到的表显示卡号，按用户号、物联网表号查到的显示表号
            TextView noTv = (TextView) convertView.findViewById(R.id.meter_item_no_tv);
            // A null card or meter number shows through trimNull instead of printing null.
            if (accountType == AccountType.IC_METER) {
                noTv.setText(getString(R.string.lable_card_no, StringUtils.trimNull(meter.getCardNo())));
            } else {
                noTv.setText(getString(R.string.lable_meter_no_format, StringUtils.trimNull(meter.getMeterNo())));
            }
            ((TextView) convertView.findViewById(R.id.meter_item_address_tv)).setText(
                    getString(R.string.lable_address_format, StringUtils.trimNull(ToolUtils.desenUseraddress(meter.getAddress()))));
            convertView.findViewById(R.id.meter_item_arrow_iv).setVisibility(View.VISIBLE);
            return convertView;
        }
    }
}
