/*
 * Loads all of the merchant's service sites in one request, during setup and again on each
 * pull-down, and shows them in a pull-to-refresh list with an empty-state view. serviceNetList is
 * shared by ServiceNetAdapter, which renders from it, and by the click handler, which sends the
 * tapped ServiceNetBean to MapActivity under the service_net key. onDone closes the loading dialog
 * and resets the refresh header after each request.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.ServiceNetBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务网点：列出商户的全部服务网点（一次取全，下拉刷新），点击一个在地图上查看并导航（MapActivity）
 */
@Route(path = "/serviceNetwork/serviceList")
public class ServiceNetListActivity extends MyBasePage {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shared with the adapter by reference; it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<ServiceNetBean> serviceNetList = new ArrayList<>();
    private ServiceNetAdapter adapter;

    @Override
    protected void getTagName() {
        TAG = ServiceNetListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_service_net_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_service_net_list);
    }

    @Override
    public void initView() {
        super.initView();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.service_net_plv);
        adapter = new ServiceNetAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The pull-to-refresh view switches to this view whenever the list has no rows, including
        // after a failed first load.
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_service_net_tip)));
        // Only pull-down is enabled, with no load-more at the bottom, which fits a request that
        // returns every site at once.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reruns the same full request, and the new result replaces the list.
                getServiceSites();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有下拉刷新头，position 比数据下标大 1
                Intent intent = new Intent(ServiceNetListActivity.this, MapActivity.class);
                // The whole bean is passed as an extra, so MapActivity gets the name, address and
                // other fields without a second request.
                intent.putExtra("service_net", serviceNetList.get(position - 1));
                toActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getServiceSites();
    }

    private void getServiceSites() {
        APIHelper.getInstance().queryServiceSite(new ReqHandler<Result<ArrayList<ServiceNetBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ArrayList<ServiceNetBean>, Object> result) {
                // onFail never touches the list, so a failed refresh leaves the previous sites on
                // screen.
                serviceNetList.clear();
                if (result.getResult() != null) {
                    serviceNetList.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<ArrayList<ServiceNetBean>, Object> result) {
                ToastUtil.showShort(ServiceNetListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Also called after the first load, when no pull is in progress, which leaves the
                // header in its idle state.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private class ServiceNetAdapter extends MyAdapter<ServiceNetBean> {

        ServiceNetAdapter() {
            super(ServiceNetListActivity.this, serviceNetList, R.layout.item_service_net);
        }

        @Override
        public View createView(ServiceNetBean item, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ToolUtils.setViewImg(context, (ImageView) convertView.findViewById(R.id.item_servicenet_img), item.getImg_url(), R.mipmap.default_img_square);
            ((TextView) convertView.findViewById(R.id.item_servicenet_name_tv)).setText(StringUtils.trimNull(item.getName()));
            ((TextView) convertView.findViewById(R.id.item_servicenet_address_tv)).setText(StringUtils.trimNull(item.getAddress()));
            // Phone and working hours are optional, so an empty value hides its row instead of
            // showing a bare label.
            setOptionalText((TextView) convertView.findViewById(R.id.item_service_phonr_tv), R.string.service_net_phone_format, item.getPhone());
            setOptionalText((TextView) convertView.findViewById(R.id.item_servicenet_time_tv), R.string.service_net_work_time_format, item.getWorkTime());
            return convertView;
        }

        /**
         * 有值时按格式显示，没有值时隐藏这一行
         */
        private void setOptionalText(TextView textView, int formatRes, String value) {
            if (StringUtils.isEmpty(value)) {
                textView.setVisibility(View.GONE);
            } else {
                // VISIBLE has to be set again because a recycled cell may have been hidden for an
                // earlier item that had no value.
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(formatRes, value));
            }
        }
    }
}
