/*
 * Shows the user's messages in a pull-to-refresh list that pages through the server's message
 * query. Pulling down reloads from page 1, and pulling up fetches the next page until pageNo
 * passes totalPage. getMsgList is the only loader: isLoading stops overlapping requests, onSuccess
 * replaces or extends msgList, and onDone clears the flag and ends the pull indicator. Tapping a
 * row opens its text in a dialog. If the row is not yet read, it also asks the server to mark it
 * read and then hides its unread dot.
 */
package com.seltaza.igas.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.QueryUserMsgInfoResp;
import com.seltaza.igas.entity.UserMsgInfoBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.MyAdapter;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：分页列出用户的订单消息（首页只显示最新两条），点开一条显示全文并标为已读
 */
@Route(path = "/common/messageListPage")
public class MessageListActivity extends MyBasePage {

    /**
     * readFlag of a message that has been read.
     */
    private static final String READ_FLAG_READ = "1";

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Filled by getMsgList, indexed by the item click handler, and handed to MsgAdapter when the
     * adapter is built.
     */
    private List<UserMsgInfoBean> msgList = new ArrayList<>();
    private MsgAdapter adapter;

    private boolean isLoading = false;//防止重复请求
    private int pageNo = 1;//下一次请求的页码
    /**
     * Page count from the last non-empty response. It starts at 1, so a pull-up before any data
     * arrives still sends a request.
     */
    private int totalPage = 1;

    @Override
    protected void getTagName() {
        TAG = MessageListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_message_list);
    }

    @Override
    public void initView() {
        super.initView();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.msg_plv);
        adapter = new MsgAdapter();
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_message_tip)));
        // BOTH enables pull-down and pull-up, which OnRefreshListener2 reports through two
        // separate callbacks.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes onSuccess clear the list before adding, so a pull-down
                // replaces the data instead of appending a duplicate of page 1.
                pageNo = 1;
                getMsgList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After page 3 of 3 loads, pageNo is 4 and totalPage is 3, so the next pull-up
                // takes the else branch.
                if (pageNo <= totalPage) {
                    getMsgList();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    // No request runs in this branch, so nothing else would end the pull-up
                    // indicator; it is closed one second later.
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
                UserMsgInfoBean msg = msgList.get(position - 1);
                showMsgDialog(msg);
                // Only a message whose flag is not "1" (including null) triggers a server call; an
                // already-read message just opens the dialog.
                if (!READ_FLAG_READ.equals(msg.getReadFlag())) {
                    readMsg(msg);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getMsgList();
    }

    private void getMsgList() {
        // A pull made while a request is running is dropped. That request's onDone still ends the
        // pull indicator.
        if (isLoading) {
            return;
        }
        isLoading = true;
        APIHelper.getInstance().queryUserMsgInfo(new ReqHandler<Result<QueryUserMsgInfoResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<QueryUserMsgInfoResp, Object> result) {
                QueryUserMsgInfoResp resp = result.getResult();
                // 第 1 页替换列表，后面的页追加
                if (pageNo == 1) {
                    msgList.clear();
                }
                // A null or empty page leaves pageNo and totalPage unchanged, so the next pull-up
                // asks for the same page again. On page 1 the list has already been cleared, which
                // leaves the empty view showing.
                if (resp != null && resp.getList() != null && resp.getList().size() > 0) {
                    msgList.addAll(resp.getList());
                    totalPage = resp.getPages();
                    pageNo += 1;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<QueryUserMsgInfoResp, Object> result) {
                ToastUtil.showShort(MessageListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // This resets the guard so the next pull can load. It also closes both the loading
                // dialog and the pull indicator.
                isLoading = false;
                closeLoadingDialog();
                pullToRefreshListView.onRefreshComplete();
            }
        }, pageNo, Constants.REQ_PAGE_SIZE);
    }

    /**
     * 标为已读；成功后列表里这一条去掉未读标记
     */
    private void readMsg(final UserMsgInfoBean msg) {
        // msg is the object taken from msgList at click time. If a pull-down replaces the list
        // before this returns, the flag is set on the old object, and the new row keeps the
        // server's value.
        APIHelper.getInstance().readMsg(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                msg.setReadFlag(READ_FLAG_READ);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(MessageListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, msg.getId());
    }

    /**
     * The dialog shows the title alone when the content is empty, and otherwise the title, a blank
     * line, then the content.
     */
    private void showMsgDialog(UserMsgInfoBean msg) {
        String text = StringUtils.trimNull(msg.getMsgTitle());
        String content = StringUtils.trimNull(msg.getMsgContent());
        if (content.length() > 0) {
            text += "\n\n" + content;
        }
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(text)
                .addAction(0, getResources().getString(R.string.confirm_btn), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Reuses convertView when it is given and inflates the row layout only when it is null.
     */
    private class MsgAdapter extends MyAdapter<UserMsgInfoBean> {

        MsgAdapter() {
            super(MessageListActivity.this, msgList, R.layout.item_user_msg);
        }

        @Override
        public View createView(UserMsgInfoBean item, int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.item_msg_title_tv)).setText(StringUtils.trimNull(item.getMsgTitle()));
            ((TextView) convertView.findViewById(R.id.item_msg_time_tv)).setText(StringUtils.trimNull(item.getTimeBetween()));
            ((TextView) convertView.findViewById(R.id.item_msg_content_tv)).setText(StringUtils.trimNull(item.getMsgContent()));
            // The unread dot is shown for any readFlag other than "1", including null.
            convertView.findViewById(R.id.item_msg_unread_iv).setVisibility(READ_FLAG_READ.equals(item.getReadFlag()) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
