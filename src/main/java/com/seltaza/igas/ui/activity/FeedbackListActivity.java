/*
 * Lists the user's submitted feedback in a pull-to-refresh list loaded page by page from
 * queryUserOpinion. pageNo holds the next page to request, totalPage holds the server's page
 * count, and isLoading blocks a second list request while one is running. A page-1 response
 * replaces the list and later pages are appended. Tapping a row fetches that item's detail and
 * shows it in a dialog whose pictures open ImagePreviewActivity. The top-bar button opens
 * FeedbackActivity for a result, and an OK result reloads from page 1.
 */
package com.seltaza.igas.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.FeedbackBean;
import com.seltaza.igas.entity.FeedbackResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.FeedbackPicAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的反馈：分页列出提交过的意见反馈，点击查看详情（含图片和回复），右上角去提交新的反馈
 */
public class FeedbackListActivity extends MyBasePage {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Shared with FeedbackAdapter, which is built on this same list, so changes appear after
     * notifyDataSetChanged.
     */
    private List<FeedbackBean> feedbackList = new ArrayList<>();
    private FeedbackAdapter adapter;

    private boolean isLoading = false;//防止重复请求
    private int pageNo = 1;//下一次请求的页码
    /**
     * Starts at 1 so the first pull-up is allowed. It changes only when a response carries at
     * least one item.
     */
    private int totalPage = 1;

    @Override
    protected void getTagName() {
        TAG = FeedbackListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_mine_feedback);
    }

    @Override
    protected void addRightBtn() {
        Button rightBtn = mTopBar.addRightTextButton(getResources().getString(R.string.add_feedback_btn),
                R.id.qmui_topbar_item_right_submit);
        rightBtn.setTextColor(getResources().getColor(R.color.white));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with REQ_USER_FEEDBACK so that onActivityResult can tell when a new
                // feedback was submitted.
                toActivity(new Intent(FeedbackListActivity.this, FeedbackActivity.class), Constants.REQ_USER_FEEDBACK);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.feedback_plv);
        adapter = new FeedbackAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no rows, including after a page-1 response
        // with no items.
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_feedback_tip)));
        // BOTH enables pull-down, which restarts at page 1, and pull-up, which loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the list before adding, so a refresh
                // replaces the list instead of appending to it.
                pageNo = 1;
                getFeedbackList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is the next page to fetch. For example, with totalPage 3 and pages 1 to 3
                // loaded, pageNo is 4, so 4 <= 3 fails and the no-more toast shows.
                if (pageNo <= totalPage) {
                    getFeedbackList();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    // No request runs on this branch, so the pull-up indicator is closed by hand
                    // after 1000 ms.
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
                getFeedbackDetail(feedbackList.get(position - 1).getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // First load, with pageNo still 1.
        getFeedbackList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 提交了新反馈，从第 1 页重新加载
        if (requestCode == Constants.REQ_USER_FEEDBACK && resultCode == RESULT_OK) {
            pageNo = 1;
            getFeedbackList();
        }
    }

    private void getFeedbackList() {
        // A call made while a request is running is dropped, so pageNo is not advanced twice for
        // the same page.
        if (isLoading) {
            return;
        }
        // Cleared in onDone together with the dialog and the refresh indicator.
        isLoading = true;
        APIHelper.getInstance().queryUserOpinion(new ReqHandler<Result<FeedbackResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<FeedbackResp, Object> result) {
                FeedbackResp resp = result.getResult();
                // 第 1 页替换列表，后面的页追加
                if (pageNo == 1) {
                    feedbackList.clear();
                }
                // A null or empty page leaves pageNo and totalPage unchanged. For example, if
                // pageNo is 2 and the page is empty, the next pull-up asks for page 2 again.
                if (resp != null && resp.getList() != null && resp.getList().size() > 0) {
                    feedbackList.addAll(resp.getList());
                    totalPage = resp.getPages();
                    // Advanced only after items arrive, so it always points one past the last page
                    // that returned data.
                    pageNo += 1;
                }
                // Called even when nothing was added, so a cleared page-1 list is redrawn as
                // empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<FeedbackResp, Object> result) {
                ToastUtil.showShort(FeedbackListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                isLoading = false;
                closeLoadingDialog();
                pullToRefreshListView.onRefreshComplete();
            }
        }, pageNo, Constants.REQ_PAGE_SIZE);
    }

    private void getFeedbackDetail(String opinionId) {
        APIHelper.getInstance().queryUserOpinionDetail(new ReqHandler<Result<FeedbackBean, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<FeedbackBean, Object> result) {
                // A successful response with no body shows no dialog.
                if (result.getResult() != null) {
                    showDetailDialog(result.getResult());
                }
            }

            @Override
            public void onFail(Result<FeedbackBean, Object> result) {
                ToastUtil.showShort(FeedbackListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, opinionId);
    }

    /**
     * 反馈详情：标题、内容、图片（只读，点击预览）和客服回复
     */
    private void showDetailDialog(FeedbackBean bean) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feedback_detail);
        ((TextView) dialog.findViewById(R.id.fb_detail_title_tv)).setText(bean.getTitle());
        ((TextView) dialog.findViewById(R.id.fb_detail_time_tv)).setText(bean.getCreateTime());
        ((TextView) dialog.findViewById(R.id.fb_detail_content_tv)).setText(bean.getContent());
        // An item counts as replied when its reply content is non-empty. Otherwise the reply line
        // shows a placeholder string and the reply time is blank.
        boolean replied = !StringUtils.isEmpty(bean.getReplyContent());
        ((TextView) dialog.findViewById(R.id.fb_detail_reply_tv)).setText(replied ? bean.getReplyContent() : getString(R.string.feedback_no_reply));
        ((TextView) dialog.findViewById(R.id.fb_detail_reply_time_tv)).setText(replied ? bean.getReplyTime() : "");

        GridViewForScrollView picsGv = (GridViewForScrollView) dialog.findViewById(R.id.fb_detail_pics_gv);
        // With no picture string the grid is hidden and gets no adapter or click listener.
        if (StringUtils.isEmpty(bean.getUrls())) {
            picsGv.setVisibility(View.GONE);
        } else {
            // The comma-separated URL string is split for the preview page, which receives the
            // whole list plus the tapped position as "index".
            final ArrayList<String> urls = new ArrayList<>(Arrays.asList(bean.getUrls().split(",")));
            picsGv.setAdapter(new FeedbackPicAdapter(this, null, ToolUtils.getListByPics(bean.getUrls()), true));
            picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toActivity(new Intent(FeedbackListActivity.this, ImagePreviewActivity.class)
                            .putStringArrayListExtra("urlString", urls)
                            .putExtra("index", position));
                }
            });
        }
        // The dialog is closed only by this button or by the platform's default dismiss behavior.
        dialog.findViewById(R.id.fb_detail_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Row adapter over feedbackList that shows title, time, content and a reply-state label.
     */
    private class FeedbackAdapter extends MyAdapter<FeedbackBean> {

        FeedbackAdapter() {
            super(FeedbackListActivity.this, feedbackList, R.layout.item_feedback);
        }

        @Override
        public View createView(FeedbackBean item, int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given, then rebinds every field because
            // a reused row holds another item's values.
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.item_fb_title_tv)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.item_fb_time_tv)).setText(item.getCreateTime());
            ((TextView) convertView.findViewById(R.id.item_fb_content_tv)).setText(item.getContent());
            TextView stateTv = (TextView) convertView.findViewById(R.id.item_fb_state_tv);
            // Same reply test as the detail dialog: replied rows get the replied text in green,
            // and the others get the waiting text in orange.
            boolean replied = !StringUtils.isEmpty(item.getReplyContent());
            stateTv.setText(replied ? R.string.feedback_replied : R.string.feedback_wait_reply);
            stateTv.setTextColor(getResources().getColor(replied ? R.color.success_green : R.color.money_orange));
            return convertView;
        }
    }
}
