/*
 * Shows an optional QR-code header built from the "appQrcode" and "qrcodeDesc" extras, above a
 * paged question-and-answer list. getQuestions is the only loader: isLoading stops overlapping
 * requests, pageNo counts the next page to ask for, and totalPage stops pull-ups past the end. The
 * list is shared with QuestionAdapter, which is refreshed after each load.
 */
package com.seltaza.igas.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.QuestionResp;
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
 * 常见问题：顶部是 app 下载二维码（有才显示），下面是分页的问答列表
 */
public class QuestionsListActivity extends MyBasePage {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Filled by getQuestions and handed to QuestionAdapter when the adapter is built.
     */
    private List<QuestionResp.QuestionBean> questionList = new ArrayList<>();
    private QuestionAdapter adapter;

    private boolean isLoading = false;//防止重复请求
    private int pageNo = 1;//下一次请求的页码
    /**
     * Page count from the last non-empty response. It starts at 1, so an early pull-up still sends
     * a request.
     */
    private int totalPage = 1;

    @Override
    protected void getTagName() {
        TAG = QuestionsListActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_questions_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_questions);
    }

    @Override
    public void initView() {
        super.initView();
        String appQrcode = getIntent().getStringExtra("appQrcode");
        // With no image extra the whole header is hidden, and the description extra is ignored.
        if (StringUtils.isEmpty(appQrcode)) {
            findViewById(R.id.questions_qrcode_ll).setVisibility(View.GONE);
        } else {
            // ToolUtils.setViewImg is given default_img_square as the fallback image for the QR
            // view.
            ToolUtils.setViewImg(this, (ImageView) findViewById(R.id.questions_qrcode_img), appQrcode, R.mipmap.default_img_square);
            ((TextView) findViewById(R.id.questions_qrcode_desc_tv)).setText(getIntent().getStringExtra("qrcodeDesc"));
        }

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.questions_plv);
        adapter = new QuestionAdapter();
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_questions_tip)));
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1, so onSuccess clears the list and a pull-down replaces the data.
                pageNo = 1;
                getQuestions();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once the last page is loaded, pageNo is totalPage + 1, so the pull-up falls to
                // the no-more branch.
                if (pageNo <= totalPage) {
                    getQuestions();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    // Nothing else ends the pull-up indicator in this branch, so it is closed
                    // after one second.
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
        getQuestions();
    }

    private void getQuestions() {
        // A pull made while loading is dropped; the running request's onDone still ends the
        // indicator.
        if (isLoading) {
            return;
        }
        isLoading = true;
        APIHelper.getInstance().queryQuestions(new ReqHandler<Result<QuestionResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<QuestionResp, Object> result) {
                QuestionResp resp = result.getResult();
                // 第 1 页替换列表，后面的页追加
                if (pageNo == 1) {
                    questionList.clear();
                }
                // An empty or null page keeps pageNo and totalPage, so the same page is asked for
                // again on the next pull-up.
                if (resp != null && resp.getList() != null && resp.getList().size() > 0) {
                    questionList.addAll(resp.getList());
                    totalPage = resp.getPages();
                    pageNo += 1;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<QuestionResp, Object> result) {
                ToastUtil.showShort(QuestionsListActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // This frees the guard for the next pull and closes the dialog and the pull
                // indicator.
                isLoading = false;
                closeLoadingDialog();
                pullToRefreshListView.onRefreshComplete();
            }
        }, pageNo, Constants.REQ_PAGE_SIZE);
    }

    private class QuestionAdapter extends MyAdapter<QuestionResp.QuestionBean> {

        QuestionAdapter() {
            super(QuestionsListActivity.this, questionList, R.layout.item_question);
        }

        @Override
        public View createView(QuestionResp.QuestionBean item, int position, View convertView, ViewGroup parent) {
            // Inflates the row only when no recycled view is given, then sets both texts each
            // time.
            if (convertView == null) {
                convertView = getLayoutView(parent);
            }
            ((TextView) convertView.findViewById(R.id.item_question_tv)).setText(item.getQuestion());
            ((TextView) convertView.findViewById(R.id.item_answer_tv)).setText(item.getAnswer());
            return convertView;
        }
    }
}
