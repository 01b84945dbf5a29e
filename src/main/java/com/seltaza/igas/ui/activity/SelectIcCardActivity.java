/*
 * Fetches the merchant's IC card configurations once during setup, shows them in a grid, and
 * returns the tapped configuration to the caller as the CARD_CONFIG extra with RESULT_OK. cardList
 * is the one list that both the click handler and CardAdapter read, so grid positions index it
 * directly. The request callbacks write to adapter and emptyView, so both must exist before
 * getIcConfigs runs. The card the caller passes in only decides which cell is drawn as selected.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择IC卡：列出商户的 IC 卡配置（getMctICConfig），点选一种卡后把它作为 "cardConfig" 以 RESULT_OK
 * 返回给读卡绑定页（BindMeterActivity，请求码 REQ_GASCARD_LIST），读卡由绑定页自己进行。
 * 传入的 "cardConfig" 是当前已选的卡（可为空），列表中 id 相同的一项显示为选中；返回键不带结果，原选择不变。
 */
public class SelectIcCardActivity extends MyBasePage {

    private GridView cardGv;
    private EmptyView emptyView;

    /**
     * 调用页当前已选的卡，可为空
     */
    private CardConfigBean curCardConfig;
    /**
     * Handed to CardAdapter by reference, so it is cleared and refilled in place and the grid
     * shows the change after notifyDataSetChanged.
     */
    private final List<CardConfigBean> cardList = new ArrayList<>();
    private CardAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = SelectIcCardActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_select_ic_card;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_select_ic_card);
    }

    @Override
    public void initView() {
        super.initView();
        // Null when the caller has no card chosen yet; isCurCard treats that as "nothing
        // selected".
        curCardConfig = getIntent().getParcelableExtra(Constants.CARD_CONFIG);

        cardGv = (GridView) findViewById(R.id.select_ic_card_gv);
        emptyView = (EmptyView) findViewById(R.id.select_ic_card_empty);
        // Only the tip text is set here; whether the empty view shows is decided after each
        // request in onDone.
        emptyView.showStr(getString(R.string.empty_ic_card_tip));

        adapter = new CardAdapter();
        cardGv.setAdapter(adapter);
        cardGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header row, so position is a direct index into cardList.
                selectCard(cardList.get(position));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getIcConfigs();
    }

    private void getIcConfigs() {
        APIHelper.getInstance().getMctICConfig(new ReqHandler<Result<List<CardConfigBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<CardConfigBean>, Object> result) {
                // Clearing before the null check means a null result leaves an empty grid rather
                // than the previous entries.
                cardList.clear();
                List<CardConfigBean> list = result.getResult();
                if (list != null) {
                    cardList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<List<CardConfigBean>, Object> result) {
                ToastUtil.showShort(SelectIcCardActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // Runs after both success and failure paths have updated cardList, so the empty
                // view reflects the final list.
                closeLoadingDialog();
                // 请求失败或没有配置时都显示空页
                emptyView.setVisibility(cardList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The Parcelable bean goes into the result Intent, and finishing the page delivers it to the
     * caller's onActivityResult.
     */
    private void selectCard(CardConfigBean bean) {
        Intent data = new Intent();
        data.putExtra(Constants.CARD_CONFIG, bean);
        setResult(RESULT_OK, data);
        UIUtils.finishPage(this);
    }

    /**
     * Matches by id only, and is false when no card was passed in or its id is null or empty. So a
     * config with an empty id is never marked selected, even when the bean's id is empty too.
     */
    private boolean isCurCard(CardConfigBean bean) {
        return curCardConfig != null && !TextUtils.isEmpty(curCardConfig.getId())
                && curCardConfig.getId().equals(bean.getId());
    }

    private class CardAdapter extends MyAdapter<CardConfigBean> {

        CardAdapter() {
            super(SelectIcCardActivity.this, cardList, R.layout.item_ic_card);
        }

        @Override
        public View createView(CardConfigBean bean, int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, which is safe only because every field below, the
            // selected state included, is set again for each item.
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ImageView imgIv = (ImageView) convertView.findViewById(R.id.ic_card_item_img_iv);
            ToolUtils.setViewImg(SelectIcCardActivity.this, imgIv, bean.getCardimage(), R.mipmap.default_banner);
            ((TextView) convertView.findViewById(R.id.ic_card_item_name_tv)).setText(StringUtils.trimNull(bean.getFactoryname()));
            // Set to true or false for every cell, so a recycled cell never keeps the highlight of
            // an earlier card.
            convertView.setSelected(isCurCard(bean));
            return convertView;
        }
    }
}
