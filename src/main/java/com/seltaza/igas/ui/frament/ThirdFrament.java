/*
 * Shows a month's transactions for the user as a paged list with pull-down refresh and pull-up
 * loading, plus a summary line for the period. The month, date range and four optional filters are
 * held in fields; the month picker and the filter screen set them, and both reset to page 1 and
 * call getOrderlist. getOrderlist sends one query per call and tags it with a counter, so only the
 * newest request may change the list, the page count or the loading state. Each successful page is
 * appended to an accumulated list, and pageNo then advances to the next page to fetch. onResume
 * reloads from page 1 every time the fragment is shown.
 */
package com.seltaza.igas.ui.frament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnChangeLisener;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.OrderBean;
import com.seltaza.igas.entity.QueryTranstionResp;
import com.seltaza.igas.entity.TranstionResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.OrderOptionActivity;
import com.seltaza.igas.ui.adapter.OrderListAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.DateUtils;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThirdFrament extends ESBaseFragment {
    @BindView(R.id.statistics_month_tv)
    TextView monthTv;
    @BindView(R.id.screening_tv)
    TextView screeningTv;
    @BindView(R.id.finished_count_tv)
    TextView transTotalDescTv;
    @BindView(R.id.order_prv)
    PullToRefreshListView refreshListView;
    @BindView(R.id.frame_title)
    RelativeLayout frameTitleRl;
    @BindView(R.id.f_title_name_tv)
    TextView frameTitleTv;//标题栏名称

    /**
     * Both dates are kept as yyyy-MM-dd strings; showDatePickDialog parses startDate back in that
     * format, so the two must stay in step.
     */
    private String startDate;
    private String endDate;
    /**
     * Accumulates every page loaded since the last page-1 load. It is created lazily on the first
     * non-null page.
     */
    private List<OrderBean> list;
    private OrderListAdapter adapter;
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM");

    private String userName;
    private String userNo;
    private String typeCode;
    /**
     * These four filters are null until the filter screen or the month picker sets them. They are
     * sent with every query and handed to the filter screen so it can show the current choice.
     */
    private String statusStr;
    /**
     * This is the next page to request, not the last one shown: it starts at 1 and rises by one
     * after each successful page.
     */
    private int pageNo = 1;//当前页码
    private int pageNum = Constants.REQ_PAGE_SIZE;//每页条数
    /**
     * The page count from the newest answer. Starting at 1 lets a pull-up before any answer still
     * send a request.
     */
    private int totalPage = 1;
    /**
     * Set while a request is in flight so that a pull-up arriving meanwhile does nothing, instead
     * of firing a second call for the same page. A reload from page 1 (refresh, resume, month or
     * filter change) still goes out, and the answer to the earlier request is then ignored.
     */
    private boolean isLoading = false;
    /** Number of the last request sent; an answer to an earlier one is stale. */
    private int lastRequest = 0;

    /**
     * The bundle becomes the fragment's arguments.
     */
    public static ThirdFrament newInstance(Bundle bundle) {
        LogUtil.d("newsFragment=======newInstance");
        ThirdFrament fragment = new ThirdFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_three;
    }

    @Override
    public void initView() {

        // Passes two heights for the title bar, the taller one adding 25dp to the top bar height;
        // ToolUtils chooses between them.
        ToolUtils.setViewHightByVersion(frameTitleRl, PxUtils.dip2px(getActivity(), 25) + (int)getResources().getDimension(R.dimen.top_bar_height) ,(int)getResources().getDimension(R.dimen.top_bar_height));
        frameTitleTv.setText(getResources().getString(R.string.rb_btn_three));
        initCurMonthView();
        pageNo = 1;
        // The adapter starts with no data, and the empty view shows until the first answer
        // arrives.
        adapter = new OrderListAdapter(getActivity(), null);
        refreshListView.setAdapter(adapter);

        refreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.orderlist_empty_tip)));
        // BOTH turns on pull-down refresh and pull-up loading of the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getOrderlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Because pageNo is the next page, the list is exhausted once it exceeds
                // totalPage. For example, with totalPage 3 and pages 1 to 3 loaded, pageNo is 4
                // and no request is sent.
                if(pageNo <= totalPage){
                    getOrderlist();
                }else{
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indexes here, so position 1 opens
                // adapter item 0.
                ARouter.getInstance().build("/trans/order-detail").withString("transId", adapter.getItem(position-1).getTransactionBatchNum()).withString("busiCode", adapter.getItem(position-1).getBusinessCode()).navigation();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * The period becomes the current month's first day plus the end date that ToolUtils derives
     * from the yyyy-MM month string.
     */
    private void initCurMonthView() {
        monthTv.setText(getResources().getString(R.string.current_month));
        String month = DateUtils.getCurMonth();
        startDate = month + "-" + "01";
        endDate = ToolUtils.getEndDate(month);
    }

    private void getOrderlist() {
        // A page-1 load always goes out, even while another request runs; only further-page loads
        // are dropped.
        if (isLoading && pageNo != 1) {
            return;
        }
        isLoading = true;
        final int request = ++lastRequest;

        LogUtil.d("aaaa", "==========typeCode:"+typeCode+"==startDate:"+startDate+"==endDate:"+endDate+"==statusStr:"+statusStr+"==userNo:"+userNo + "==userName:"+userName+"==pageNo:"+pageNo + "==pageNum:"+pageNum);
        // The option value "全部" is replaced by an empty string before sending, for both the type
        // and status filters.
        APIHelper.getInstance().queryUserTranstion(new ReqHandler<Result<QueryTranstionResp, Object>>() {
            @Override
            public void onStart() {
                // Every request shows the dialog, but only the newest one closes it in onDone;
                // that is enough, because a request that is no longer newest has already been
                // followed by a newer one.
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<QueryTranstionResp, Object> result) {
                if (request != lastRequest) {
                    return;
                }
                QueryTranstionResp resp = result.getResult();
                TranstionResp listBean = resp.getTradeList();
                // The summary and the page count are refreshed from every current answer,
                // including one with no list.
                updateStatisticView(resp.getTotalInfoStr());
                totalPage = listBean.getPages();
                List<OrderBean> itemlist = listBean.getList();
                // A null list on page 1 empties the adapter and leaves pageNo at 1. A null list on
                // a later page leaves everything as it was, so the same page is asked for again on
                // the next pull-up.
                if (itemlist == null && pageNo == 1) {
                    adapter.setData(itemlist);
                    return ;
                } else if (itemlist == null && pageNo != 1) {
                    return ;
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A page-1 answer replaces the earlier pages rather than adding to them.
                if (pageNo == 1) {
                    list.clear();
                }

                list.addAll(itemlist);
                adapter.setData(list);
                // Advances only after a page was actually added. For example, page 1 with ten
                // items leaves pageNo at 2 for the next pull-up.
                ++pageNo;
            }
            @Override
            public void onFail(Result<QueryTranstionResp, Object> result) {
                // isLoading is not reset here; onDone does that for failures as well as successes.
                ToastUtil.showShort(getActivity(), result.getMessage());
            }
            @Override
            public void onDone() {
                // Stale requests leave isLoading set, because the newer request's own onDone will
                // clear it.
                if (request != lastRequest) {
                    return;
                }
                isLoading = false;
                closeLoadingDialog();
                refreshListView.onRefreshComplete();
            }
        }, "全部".equals(typeCode) ? "" : typeCode, startDate, endDate,
                "全部".equals(statusStr) ? "" : statusStr,
                userNo, userName, pageNo, pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("=================    three onResume()   ================");
        // Each time the fragment returns to the foreground it reloads from page 1; a load already
        // running is overtaken by this one.
        pageNo = 1;
        getOrderlist();
    }

    @OnClick(R.id.screening_tv)
    public void onOptionSelectClick(View view) {
        Intent intent = new Intent(getActivity(), OrderOptionActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("userNo", userNo);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("statusStr", statusStr);
        toActivity(intent, Constants.REQ_ORDER_OPTION);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than a confirmed result from the filter screen is ignored, so cancelling
        // keeps the current filters and list.
        if(requestCode == Constants.REQ_ORDER_OPTION && resultCode == Activity.RESULT_OK ){
            userName = data.getStringExtra("userName");
            userNo = data.getStringExtra("userNo");
            typeCode = data.getStringExtra("typeCode");
            statusStr = data.getStringExtra("statusStr");
            pageNo = 1;
            getOrderlist();
        }
    }

    @OnClick(R.id.statistics_month_tv)
    void onDatePickerClick(View view) {
        showDatePickDialog(getActivity(), null, new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // sd yields yyyy-MM, the form that ToolUtils.getEndDate takes here and in
                // initCurMonthView.
                String dateStr = sd.format(date);
                monthTv.setText(dateStr);
                startDate = dateStr + "-" + "01";
                endDate = ToolUtils.getEndDate(dateStr);
                // Choosing a month clears all four filters to empty strings, so the new month is
                // shown unfiltered.
                userName = "";
                userNo = "";
                typeCode = "";
                statusStr = "";
                pageNo = 1;
                getOrderlist();
            }
        });
    }


    /**
     * The only caller passes null for changeListener, so just the confirm callback acts. The
     * picker opens on the month in startDate.
     */
    private void showDatePickDialog(Context context, OnChangeLisener changeListener, OnSureLisener sureLisener) {
        DatePickDialog dialog = new DatePickDialog(context);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YM);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM");
        //设置选择回调
        dialog.setOnChangeLisener(changeListener);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(sureLisener);
        dialog.setStartDate(DateUtils.strToDate(startDate,"yyyy-MM-dd"));
        dialog.show();
    }

    /**
     * Each "|" in the summary becomes a line break; it is escaped because replaceAll treats it as
     * a regex alternation. For example, "a|b" becomes two lines, a and b. When StringUtils.isEmpty
     * reports the text empty, the view is cleared.
     */
    private void updateStatisticView(String str){
        String transTotalStr = "";
        if(!StringUtils.isEmpty(str)){
            transTotalStr = str.replaceAll("\\|", "\n");
            transTotalDescTv.setText(transTotalStr);
        }else{
            transTotalDescTv.setText("");
        }
    }
}
