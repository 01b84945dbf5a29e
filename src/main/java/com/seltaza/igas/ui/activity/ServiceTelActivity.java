/*
 * Lists customer-service phone numbers in a pull-to-refresh list that is fed page by page from
 * queryCustomerTelConfigList. initData loads the first page. A pull-down resets to page one and
 * replaces the adapter data, and a pull-up appends the next page until pageNo passes totalPage.
 * pageNo names the next page to fetch and advances only when a response carries items, while
 * isLoading allows one request in flight at a time.
 */
package com.seltaza.igas.ui.activity;

import android.os.Handler;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.ServiceTelBean;
import com.seltaza.igas.entity.ServiceTelResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.ServiceTelAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 客服电话
 */
@Route(path = "/common/service-tel")
public class ServiceTelActivity extends MyBasePage {

    @BindView(R.id.tel_plv)
    PullToRefreshListView pullToRefreshListView;

    private List<ServiceTelBean> list;
    private ServiceTelAdapter adapter;

    private boolean isLoading = false;  //使用这个字段，防止过快滑动，数据错乱
    private int pageNo = 1;
    /**
     * Page size sent with every request.
     */
    private int pageNum = 15;
    /**
     * Page count from the last non-empty response; pull-up requests pages only while pageNo <= totalPage.
     */
    private int totalPage = 1;

    @Override
    protected void getTagName() {
        TAG = ServiceTelActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_service_tel;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_service_tel);
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new ServiceTelAdapter(this, list);
        // BOTH enables pull-down and pull-up gestures, which go to the two callbacks of the
        // OnRefreshListener2 below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_service_tel_tip)));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the request makes onSuccess take the pageNo == 1 branch and
                // replace the list rather than append to it.
                pageNo = 1;
                getTelList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once the last page has loaded (pageNo past totalPage), a pull-up shows the
                // no-more tip.
                if (pageNo <= totalPage) {
                    getTelList();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    // No request runs on this branch, so onDone never ends the refresh; the
                    // indicator is closed after a one-second delay instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getTelList();
    }

    private void getTelList(){
        // A call made while a request is in flight returns without requesting; onDone clears the
        // flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        APIHelper.getInstance().queryCustomerTelConfigList(new ReqHandler<Result<ServiceTelResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ServiceTelResp, Object> msg) {
                // Example: page 1 returns 15 items and 3 pages, so totalPage becomes 3 and pageNo
                // 2. Two pull-ups load pages 2 and 3 and leave pageNo at 4, and the next pull-up
                // shows the no-more tip.
                List<ServiceTelBean> lists = msg.getResult().getList();
                if (pageNo == 1) {
                    adapter.setData(lists);
                } else {
                    adapter.addData(lists);
                }
                // An empty or null page leaves pageNo and totalPage unchanged, so the next pull-up
                // asks for the same page again.
                if (lists != null && lists.size() > 0) {
                    totalPage = msg.getResult().getPages();
                    pageNo += 1;
                }
            }

            @Override
            public void onFail(Result<ServiceTelResp, Object> msg) {
                ToastUtil.showShort(ServiceTelActivity.this, msg.getMessage());
            }

            @Override
            public void onDone() {
                // Releases the loading guard and ends both the dialog and the list's refresh
                // indicator.
                isLoading = false;
                closeLoadingDialog();
                pullToRefreshListView.onRefreshComplete();
            }
        }, pageNo, pageNum);
    }
}
