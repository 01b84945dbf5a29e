/*
 * Lists the work orders of one status a page at a time. pageNo is the next page to request,
 * totalPage comes from the last non-empty response and isLoading allows one list request at a
 * time. Pull-down and refreshData start again at page 1, which replaces the list. Pull-up appends
 * the next page; past the last page it shows a tip and closes the spinner a second later. Tapping
 * a row fetches that order's detail and shows it in a dialog with its photos and, for finished
 * orders, the handling result.
 */
package com.seltaza.igas.ui.frament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.entity.WorkOrderDetail;
import com.seltaza.igas.entity.WorkOrderPojo;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.ImagePreviewActivity;
import com.seltaza.igas.ui.adapter.WorkOrderAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工单的一页：按状态（"0" 处理中，"1" 已完成）分页列出工单，点击一条取详情显示（含现场照片和处理结果）
 */
public class WorkOrderFragment extends ESBaseFragment {

    /**
     * Argument key for the status that newInstance writes and onCreate reads.
     */
    private static final String ARG_ORDER_STATUS = "orderStatus";
    /**
     * orderStatus of a finished work order; only those show the handling result.
     */
    private static final String ORDER_STATUS_COMPLETE = "1";

    /**
     * Sent unchanged as the status filter of every list request.
     */
    private String orderStatus;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The same list instance is given to WorkOrderListAdapter, which reads it directly.
     */
    private List<WorkOrderDetail> workOrderList = new ArrayList<>();
    private WorkOrderListAdapter adapter;

    private boolean isLoading = false;//防止重复请求
    private int pageNo = 1;//下一次请求的页码
    /**
     * Starts at 1 and changes only when a page comes back with items.
     */
    private int totalPage = 1;

    public static WorkOrderFragment newInstance(String orderStatus) {
        WorkOrderFragment fragment = new WorkOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_STATUS, orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments orderStatus stays null, and that null is what the list request
            // sends.
            orderStatus = getArguments().getString(ARG_ORDER_STATUS);
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_work_order;
    }

    @Override
    public void initView() {
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.work_order_plv);
        adapter = new WorkOrderListAdapter(getActivity());
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_work_order_tip)));
        // Pull-down reloads from page 1; pull-up loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting here makes onSuccess clear the list before it adds the new first page.
                pageNo = 1;
                getWorkOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and pages 1 to 3 loaded, pageNo is 4, so 4 <= 3 fails
                // and only the tip is shown.
                if (pageNo <= totalPage) {
                    getWorkOrders();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    // No request runs here, so nothing else would close the spinner; it is closed
                    // 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表有下拉刷新头，position 比数据下标大 1
                getWorkOrderDetail(workOrderList.get(position - 1).getWorkOrderId());
            }
        });
    }

    @Override
    public void initData() {
        // First load of page 1 with the initial pageNo.
        getWorkOrders();
    }

    /**
     * 重新从第 1 页加载（申请了新工单之后）。页面还没创建时不用做什么，创建时会自己加载。
     */
    public void refreshData() {
        // A null list view means the view is not built; the first page will load when it is.
        if (pullToRefreshListView == null) {
            return;
        }
        pageNo = 1;
        getWorkOrders();
    }

    private void getWorkOrders() {
        // A request already in flight makes any further call return, so pages cannot be fetched
        // twice or out of order.
        if (isLoading) {
            return;
        }
        // Set before the request and cleared in onDone, whether the request succeeded or failed.
        isLoading = true;
        // These are CommonAPI.workOrderList's orderStatus, pageNum, count, userId, merchantCode and
        // projectType.
        APIHelper.getInstance().workOrderList(new ReqHandler<Result<WorkOrderPojo, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<WorkOrderPojo, Object> result) {
                WorkOrderPojo pojo = result.getResult();
                // 第 1 页替换列表，后面的页追加
                if (pageNo == 1) {
                    workOrderList.clear();
                }
                // A null or empty page leaves pageNo and totalPage as they were, so the next
                // pull-up asks for the same page again.
                if (pojo != null && pojo.getList() != null && pojo.getList().size() > 0) {
                    workOrderList.addAll(pojo.getList());
                    totalPage = pojo.getPages();
                    // pageNo moves on only after a page has been added, so it always points one
                    // past the last loaded page.
                    pageNo += 1;
                }
                // Also runs when page 1 comes back empty, so the cleared list shows the empty
                // view.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<WorkOrderPojo, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                // Releases the guard and ends the spinner for pull-down and pull-up alike.
                isLoading = false;
                closeLoadingDialog();
                pullToRefreshListView.onRefreshComplete();
            }
        }, orderStatus, String.valueOf(pageNo), String.valueOf(Constants.REQ_PAGE_SIZE), ToolUtils.getUserId(),
                AppConfigs.MERCHANT_CODE, AppConfigs.PROJECT_TYPE);
    }

    private void getWorkOrderDetail(String workOrderId) {
        APIHelper.getInstance().workorderDetail(new ReqHandler<Result<WorkOrderDetail, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<WorkOrderDetail, Object> result) {
                // A successful response without a detail opens no dialog.
                if (result.getResult() != null) {
                    showDetailDialog(result.getResult());
                }
            }

            @Override
            public void onFail(Result<WorkOrderDetail, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, workOrderId, ToolUtils.getUserId(), AppConfigs.MERCHANT_CODE);
    }

    /**
     * 工单详情：申请内容、现场照片（只读，点击预览）和处理结果
     */
    private void showDetailDialog(WorkOrderDetail detail) {
        // A plain Dialog without a title bar, laid out entirely by dialog_work_order_detail.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_work_order_detail);
        ((TextView) dialog.findViewById(R.id.wo_detail_type_tv)).setText(StringUtils.trimNull(detail.getTypeName()));
        ((TextView) dialog.findViewById(R.id.wo_detail_status_tv)).setText(StringUtils.trimNull(detail.getOrderStatusStr()));
        ((TextView) dialog.findViewById(R.id.wo_detail_time_tv)).setText(StringUtils.trimNull(detail.getCreateTime()));
        ((TextView) dialog.findViewById(R.id.wo_detail_contact_tv)).setText(StringUtils.trimNull(detail.getUserName()));
        ((TextView) dialog.findViewById(R.id.wo_detail_phone_tv)).setText(StringUtils.trimNull(detail.getPhone()));
        ((TextView) dialog.findViewById(R.id.wo_detail_address_tv)).setText(StringUtils.trimNull(detail.getAddress()));
        ((TextView) dialog.findViewById(R.id.wo_detail_content_tv)).setText(StringUtils.trimNull(detail.getContent()));
        // Only status "1" shows the handling result and time; other statuses show the waiting text
        // and a blank handle time.
        boolean finished = ORDER_STATUS_COMPLETE.equals(detail.getOrderStatus());
        ((TextView) dialog.findViewById(R.id.wo_detail_result_tv)).setText(finished
                ? StringUtils.trimNull(detail.getHandleResult()) : getString(R.string.work_order_wait_handle));
        ((TextView) dialog.findViewById(R.id.wo_detail_handle_time_tv)).setText(finished ? StringUtils.trimNull(detail.getHandleTime()) : "");

        GridViewForScrollView picsGv = (GridViewForScrollView) dialog.findViewById(R.id.wo_detail_pics_gv);
        // With no photos, both the grid and its label are hidden.
        if (StringUtils.isEmpty(detail.getPhotos())) {
            picsGv.setVisibility(View.GONE);
            dialog.findViewById(R.id.wo_detail_photos_lable_tv).setVisibility(View.GONE);
        } else {
            // URLs are collected in the same order as the grid items, so a tapped position is also
            // the index into urls.
            final List<UploadImageBean> pics = ToolUtils.getListByPics(detail.getPhotos());
            final ArrayList<String> urls = new ArrayList<>();
            for (UploadImageBean pic : pics) {
                urls.add(pic.getUri());
            }
            picsGv.setAdapter(new WorkOrderAdapter(getActivity(), pics, true, null));
            picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The preview screen gets every photo URL and starts at the tapped one.
                    toActivity(new Intent(getActivity(), ImagePreviewActivity.class)
                            .putStringArrayListExtra("urlString", urls)
                            .putExtra("index", position));
                }
            });
        }
        dialog.findViewById(R.id.wo_detail_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses the dialog that this call created.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class WorkOrderListAdapter extends MyAdapter<WorkOrderDetail> {

        /**
         * Reads workOrderList directly, so notifyDataSetChanged in getWorkOrders is all it needs
         * to redraw.
         */
        WorkOrderListAdapter(Activity activity) {
            super(activity, workOrderList, R.layout.item_work_order);
        }

        @Override
        public View createView(WorkOrderDetail item, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.item_wo_type_tv)).setText(StringUtils.trimNull(item.getTypeName()));
            ((TextView) convertView.findViewById(R.id.item_wo_content_tv)).setText(StringUtils.trimNull(item.getContent()));
            ((TextView) convertView.findViewById(R.id.item_wo_time_tv)).setText(StringUtils.trimNull(item.getCreateTime()));
            TextView statusTv = (TextView) convertView.findViewById(R.id.item_wo_status_tv);
            statusTv.setText(StringUtils.trimNull(item.getOrderStatusStr()));
            // Finished orders (status "1") get the green status color; every other status gets
            // orange.
            statusTv.setTextColor(getResources().getColor(ORDER_STATUS_COMPLETE.equals(item.getOrderStatus()) ? R.color.success_green : R.color.money_orange));
            return convertView;
        }
    }
}
