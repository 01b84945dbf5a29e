/*
 * Shows the locally stored bound meters in a pull-to-refresh list filled by refreshList from
 * ToolUtils.getMeterInfos. The host passes a header view and a RefreshCallback in before the view
 * is built, and initView attaches them. A pull-down hands off to the callback, and the host must
 * then call onRefreshComplete. showEmptyList and showMeterList only set showMeters and run
 * refreshList. refreshList does nothing while the adapter is null, so initView applies the last
 * request. In manage mode, rename and unbind send a request to the server, and only on success do
 * they update local storage and reload the list.
 */
package com.seltaza.igas.ui.frament;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.enums.MeterTypeEnum;
import com.seltaza.igas.greendao.daoutils.MeterInfoEntityDaoUtils;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.NicknameDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定表具列表（本地保存的表具），下拉刷新交给宿主页面的 RefreshCallback。
 * 绑表页（isManage = false）：列表头是宿主的绑表表单，下面只读地列出已绑定的表具；
 * 表具管理页（isManage = true）：每个表具可修改昵称、解绑，结果同时写到服务器和本地库。
 * 宿主可能在本页的视图建好之前调用这里的方法，视图建好后再按最后一次的要求显示。
 */
public class MeterDetailsFragmentBind extends ESBaseFragment {

    /**
     * Argument key for the mode flag that newInstance writes and initView reads.
     */
    private static final String ARG_IS_MANAGE = "isManage";

    /**
     * Implemented by the host to reload its data; the host ends the spinner through
     * onRefreshComplete.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    private PullToRefreshListView meterPlv;
    private TextView boundTitleTv;
    private View headerView;
    private RefreshCallback refreshCallback;
    private MeterAdapter adapter;
    /**
     * The same list instance is handed to MeterAdapter, so refreshList clears and refills it in
     * place rather than replacing it.
     */
    private final List<MeterInfoEntity> meterList = new ArrayList<>();
    /**
     * Fixed for the fragment's life once initView reads it from the arguments.
     */
    private boolean isManage;
    /**
     * 最后一次是 showMeterList（true）还是 showEmptyList（false）
     */
    private boolean showMeters;

    public static MeterDetailsFragmentBind newInstance(boolean isManage) {
        MeterDetailsFragmentBind fragment = new MeterDetailsFragmentBind();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MANAGE, isManage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 列表头，在视图建好时加到列表最上面
     */
    public void addHeader(View header) {
        // Only stored here; initView is the one place it is added to the ListView, so a header set
        // after the view is built does not appear.
        this.headerView = header;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        // Must be set before initView, because initView uses it to choose between pull-to-refresh
        // and a disabled pull mode.
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_meter_details_bind;
    }

    @Override
    public void initView() {
        super.initView();
        // Missing arguments fall back to bind mode.
        isManage = getArguments() != null && getArguments().getBoolean(ARG_IS_MANAGE);
        // Manage mode always lists meters; in bind mode showMeters keeps whatever the host last
        // requested, which is false if it requested nothing.
        if (isManage) {
            showMeters = true;
        }
        meterPlv = (PullToRefreshListView) getView().findViewById(R.id.meter_details_plv);
        ListView listView = meterPlv.getRefreshableView();
        if (headerView != null) {
            // Added before setAdapter, and as not selectable, so taps on the host's form are not
            // list item clicks.
            listView.addHeaderView(headerView, null, false);
        }
        if (!isManage) {
            // This title header is hidden by refreshList whenever no meters are listed.
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.header_bound_meters, listView, false);
            boundTitleTv = (TextView) titleView.findViewById(R.id.bound_meters_title_tv);
            listView.addHeaderView(titleView, null, false);
        } else {
            // 管理页没有列表头，没有表具时显示空页面
            meterPlv.setEmptyView(getEmptyView(getString(R.string.empty_bound_meter_tip)));
        }
        adapter = new MeterAdapter();
        meterPlv.setAdapter(adapter);
        // Without a callback a pull could never finish from outside, so pulling is turned off.
        meterPlv.setMode(refreshCallback != null ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        meterPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh();
                } else {
                    // Ends the spinner right away when there is no callback to do it later.
                    meterPlv.onRefreshComplete();
                }
            }
        });
        // Applies the showMeters choice the host may have made before the view existed.
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 管理页从别的页面（如绑表）回来时重新读本地表具
        if (isManage) {
            // Re-reads local storage, so meters bound or changed on another page appear when the
            // user comes back.
            refreshList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter reverts to null, which refreshList treats as "no view yet", so later calls
        // from the host or from pending requests only touch the data list.
        meterPlv = null;
        boundTitleTv = null;
        adapter = null;
    }

    public void onRefreshComplete() {
        // Null-checked because the host may call this before the view is built or after it is
        // destroyed.
        if (meterPlv != null) {
            meterPlv.onRefreshComplete();
        }
    }

    /**
     * 只显示列表头，不列表具
     */
    public void showEmptyList() {
        showMeters = false;
        refreshList();
    }

    /**
     * 列出本地保存的已绑定表具
     */
    public void showMeterList() {
        showMeters = true;
        refreshList();
    }

    private void refreshList() {
        // No view yet: the showMeters choice is already stored and initView will apply it.
        if (adapter == null) {
            return;
        }
        // Cleared on every call, so with showMeters false only the header views remain.
        meterList.clear();
        if (showMeters) {
            List<MeterInfoEntity> meters = ToolUtils.getMeterInfos();
            if (meters != null) {
                meterList.addAll(meters);
            }
        }
        adapter.notifyDataSetChanged();
        if (boundTitleTv != null) {
            // Example: with two stored meters the title shows; after the last one is unbound it is
            // GONE.
            boundTitleTv.setVisibility(meterList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 表具的显示名：有昵称用昵称，否则用脱敏的户名
     */
    private static String getMeterTitle(MeterInfoEntity meter) {
        // A null or empty nickname falls back to the masked user name, and trimNull covers a
        // missing name.
        return TextUtils.isEmpty(meter.getNickName()) ? StringUtils.trimNull(ToolUtils.desenUsername(meter.getName())) : meter.getNickName();
    }

    private void showRenameDialog(final MeterInfoEntity meter) {
        NicknameDialog nicknameDialog = new NicknameDialog(getActivity(), new NicknameDialog.ConfirmCallback() {
            @Override
            public void confirm(String nickName) {
                updateNickname(meter, nickName);
            }
        });
        // The dialog starts with the current nickname filled in.
        nicknameDialog.setNick(meter.getNickName());
        nicknameDialog.show();
    }

    private void updateNickname(final MeterInfoEntity meter, final String nickName) {
        APIHelper.getInstance().updateNickname(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(context.getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // 服务器改成功后再改本地库（同一 appMeterId 的记录被替换）
                meter.setNickName(nickName);
                new MeterInfoEntityDaoUtils(context).insertMeterInfo(meter);
                ToastUtil.showShort(context, context.getString(R.string.rename_success));
                // Reloads from local storage so the row shows the new nickname.
                refreshList();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(context, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meter.getAppMeterId(), ToolUtils.getUserId(), nickName);
    }

    private void showUnbindDialog(final MeterInfoEntity meter) {
        // The confirm message includes the meter's display title; the unbind request is sent only
        // after the user confirms.
        ToolUtils.showOptionDialog(getActivity(), getString(R.string.unbind_meter_confirm, getMeterTitle(meter)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindMeter(meter);
            }
        });
    }

    private void unBindMeter(final MeterInfoEntity meter) {
        APIHelper.getInstance().unBindMeter(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(context.getString(R.string.unbinding_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // 服务器解绑成功后，本地库只留下其余的表具
                List<MeterInfoEntity> remain = new ArrayList<>();
                // Example: with stored meters A, B and C and B unbound, A and C are saved; if
                // storage returns null, an empty list is saved.
                List<MeterInfoEntity> meters = ToolUtils.getMeterInfos();
                if (meters != null) {
                    for (MeterInfoEntity m : meters) {
                        // Meters are matched on appMeterId, called on the unbound meter, so that
                        // meter's id must not be null.
                        if (!meter.getAppMeterId().equals(m.getAppMeterId())) {
                            remain.add(m);
                        }
                    }
                }
                // The remaining meters are written back before the reload, so refreshList reads
                // the list without the unbound meter.
                ToolUtils.saveMeters(remain);
                ToastUtil.showShort(context, context.getString(R.string.unbind_success));
                refreshList();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(context, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meter.getAppMeterId(), ToolUtils.getUserId(), AppConfigs.MERCHANT_CODE);
    }

    /**
     * Shares meterList with the fragment, so refreshList only needs notifyDataSetChanged to
     * redraw.
     */
    private class MeterAdapter extends MyAdapter<MeterInfoEntity> {

        MeterAdapter() {
            super(getActivity(), meterList, R.layout.item_meter_info);
        }

        @Override
        public View createView(final MeterInfoEntity meter, int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field and listener below is set again on each bind for the
            // meter now shown.
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.meter_item_name_tv)).setText(getMeterTitle(meter));
            ((TextView) convertView.findViewById(R.id.meter_item_type_tv)).setText(StringUtils.trimNull(meter.getMeterTypeDes()));
            ((TextView) convertView.findViewById(R.id.meter_item_user_no_tv)).setText(
                    context.getString(R.string.user_no_format, StringUtils.trimNull(meter.getArchivesCode())));
            // IC 卡表显示卡号，其他表显示表号（与绑表详情页相同）
            MeterTypeEnum meterType = MeterTypeEnum.ofCode(meter.getGasmeterType());
            TextView noTv = (TextView) convertView.findViewById(R.id.meter_item_no_tv);
            // Any other type, including whatever ofCode returns for an unknown code, shows the
            // meter number.
            if (meterType == MeterTypeEnum.ICMETER || meterType == MeterTypeEnum.SELTAZA_ICMETER) {
                noTv.setText(context.getString(R.string.lable_card_no, StringUtils.trimNull(meter.getCardNo())));
            } else {
                noTv.setText(context.getString(R.string.lable_meter_no_format, StringUtils.trimNull(meter.getMeterNo())));
            }
            ((TextView) convertView.findViewById(R.id.meter_item_address_tv)).setText(
                    context.getString(R.string.lable_address_format, StringUtils.trimNull(ToolUtils.desenUseraddress(meter.getAddress()))));
            // The rename and unbind controls show only in manage mode.
            convertView.findViewById(R.id.meter_item_manage_ll).setVisibility(isManage ? View.VISIBLE : View.GONE);
            if (isManage) {
                // New listeners on each bind capture this row's meter, so a reused row never acts
                // on the meter it showed before.
                convertView.findViewById(R.id.meter_item_rename_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenameDialog(meter);
                    }
                });
                convertView.findViewById(R.id.meter_item_unbind_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnbindDialog(meter);
                    }
                });
            }
            return convertView;
        }
    }
}
