/*
 * Shows a paged list of notices that the user can pull to refresh, page through, filter by notice
 * type and date range, and open in a web page. Each fetch goes through getMctList, which sends the
 * current startDate, endDate, noticeTypeCode, pageNo and pageNum fields to the server. A first
 * page replaces the adapter's rows, later pages append, and pageNo moves on only when a page comes
 * back non-empty. The filter panel opened from the screening text loads its type options from the
 * server and its time options from a string array, each once. The picks stay in the two grid
 * adapters and become query fields only when the confirm button is pressed.
 */
package com.seltaza.igas.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.MctNoticeTypeBean;
import com.seltaza.igas.entity.QueryMctNoticeResp;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.MctNoticeListAdapter;
import com.seltaza.igas.ui.adapter.MctNoticeTypeAdapter;
import com.seltaza.igas.ui.adapter.TextOptionAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.DateUtils;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ARouter opens this page for the path given here.
 */
@Route(path = "/common/noticeListPage")
public class MctNoticeActivity extends MyBasePage {

    @BindView(R.id.mct_notice_prv)
    PullToRefreshListView refreshListView;

    /**
     * The filter toggle; its text colour and right-hand arrow show whether the option panel is
     * open.
     */
    @BindView(R.id.screening_tv)
    TextView mctSelectTv;
    /**
     * Panel holding both option grids; openOptionView and closeOptionView show and hide it.
     */
    @BindView(R.id.option_bg_rl)
    RelativeLayout optionRl;
    @BindView(R.id.option_type_gv)
    GridView optionTypeGv;
    @BindView(R.id.option_time_gv)
    GridView optionTimeGv;

    /**
     * Created only after the type options have loaded, so it stays null until the panel has been
     * opened and that request has succeeded; onSearchClick and onRestoreClick check for this.
     */
    private MctNoticeTypeAdapter typeAdapter;
    /**
     * Created the first time the panel opens; the early return in initTimeOptionView keeps it, and
     * its selection, from being rebuilt.
     */
    private TextOptionAdapter timeAdapter;
    private MctNoticeListAdapter adapter;
    /**
     * Holds only the page most recently returned by the server; the adapter keeps the rows built
     * up across pages.
     */
    private List<SysNoticeBean> list;

    /**
     * Next page to request, starting at 1; it goes up by one after each non-empty page and is set
     * back to 1 by pull-down and by a new search.
     */
    private int pageNo = 1;
    private int pageNum = Constants.REQ_PAGE_SIZE;
    /**
     * Page count from the last response. With 3 pages, after pages 1 to 3 have loaded pageNo is 4,
     * so the next pull-up shows the no-more tip instead of requesting.
     */
    private int totalPage = 1;
    /**
     * Date bounds sent with the list request as yyyy-MM-dd text, or empty for no date filter;
     * setQueryTime fills them.
     */
    private String startDate;
    private String endDate;
    /**
     * Type code sent with the list request; empty means all types, the same code as the All option
     * appended to the type list.
     */
    private String noticeTypeCode;
    private List<MctNoticeTypeBean> typeList;//类型选项

    /**
     * True while the option panel is open; the toggle flips it, and confirming or tapping the
     * blank area forces it false.
     */
    private boolean optionShowFlag = false;

    @Override
    protected void getTagName() {
        TAG = MctNoticeActivity.class.getSimpleName();
    }

    @Override
    protected boolean addLeftBackImage() {
        return true;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_mct_notice_list;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_mct_notice);
    }

    @Override
    public void initView() {
        super.initView();
        // Injects any ARouter extras into this page's fields.
        ARouter.getInstance().inject(this);

        adapter = new MctNoticeListAdapter(getActivity(), list);
        pageNo = 1;
        startDate = "";
        endDate = "";
        noticeTypeCode = "";

        refreshListView.setAdapter(adapter);
        refreshListView.setEmptyView(getEmptyView(getResources().getString(R.string.empty_mctnotice_tip)));
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                pageNo = 1;
                // Pull-down also drops any filter chosen in the panel; the grid adapters keep
                // their selections.
                startDate = "";
                endDate = "";
                noticeTypeCode = "";
                getMctList();
            }

            // While pageNo has not passed totalPage, pull-up fetches the next page. Otherwise it
            // shows the no-more tip and ends the refresh animation after one second, because no
            // request runs whose onDone would end it.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                if (pageNo <= totalPage) {
                    getMctList();
                } else {
                    ToastUtil.showShort(getActivity(), getResources().getString(R.string.loading_nolist_tip));
                    new Handler().postDelayed(new Runnable() {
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
                // Subtracts one because the pull-to-refresh list puts its refresh header at
                // position 0, so data rows start at 1.
                SysNoticeBean item = adapter.getItem(position - 1);

                String targetUrl = item.getTargetUrl();
                // Only a non-empty target URL gets the account number, operator id and phone
                // appended; the account number comes from shared preferences, with empty text as
                // the default.
                if (!StringUtils.isEmpty(targetUrl)) {
                    UserInfoEntity userInfoEntity = ToolUtils.getUserInfo();
                    String accountNo = (String) SharePUtils.getData(context, "account_no", "");
                    // Joins with & when the URL already has a query string and with ? otherwise,
                    // so a URL ending in ?id=5 becomes ...?id=5&accountNo=...
                    if (item.getTargetUrl().contains("?")) {
                        targetUrl += "&accountNo=" + accountNo + "&opid=" + accountNo + "&phone=" + userInfoEntity.getPhone();
                    } else {
                        targetUrl += "?accountNo=" + accountNo + "&opid=" + accountNo + "&phone=" + userInfoEntity.getPhone();
                    }
                }

                // Opens the web view page with the URL, extended or not, a share type of "1" and
                // the notice itself as a parcelable.
                Postcard postcard = ARouter.getInstance()
                        .build("/web/webview")
                        .withString("url", targetUrl)
                        .withString("shareType", "1")
                        .withParcelable("sysNoticeBean", item);

                postcard.navigation();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // The first load uses page 1 with no filters, as set in initView.
        getMctList();
    }


    //获取公告列表数据
    private void getMctList() {
        // Reads the paging and filter fields at call time, so callers set pageNo and the filters
        // before calling.
        APIHelper.getInstance().getMctNoticeList(
                new ReqHandler<Result<QueryMctNoticeResp, Object>>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getResources().getString(R.string.loading_tip));
                    }

                    @Override
                    public void onSuccess(Result<QueryMctNoticeResp, Object> data) {
                        QueryMctNoticeResp resp = data.getResult();
                        // Updated on every successful response so that pull-up follows the
                        // server's current page count.
                        totalPage = resp.getPages();
                        list = resp.getList();
                        // Stops on a null page, or on an empty page after the first; an empty
                        // first page still reaches setData, so old rows are cleared.
                        if (list == null || (list.size() <= 0 && pageNo > 1)) {
                            return;
                        }

                        if (pageNo == 1) {
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }

                        // Moves on only after a non-empty page, so pageNo names the next page not
                        // yet shown.
                        if (list != null && list.size() > 0) {
                            pageNo++;
                        }
                    }

                    @Override
                    public void onDone() {
                        // Closes the dialog opened in onStart and ends the pull animation started
                        // by the gesture.
                        closeLoadingDialog();
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFail(Result<QueryMctNoticeResp, Object> data) {
                        ToastUtil.showShort(MctNoticeActivity.this, data.getMessage());
                    }
                }, startDate, endDate, noticeTypeCode, pageNo, pageNum);
    }


    @OnClick(R.id.screening_tv)
    public void onOptionSelectClick(View view) {
        // Each tap flips the flag; opening also loads any options not loaded yet.
        optionShowFlag = !optionShowFlag;
        if (optionShowFlag) {
            openOptionView();
            showOptionView();
        } else {
            closeOptionView();
        }
    }


    private void closeOptionView() {
        //选项缩起
        mctSelectTv.setTextColor(getResources().getColor(R.color.text_black_2));
        // The arrow drawable on the right side shows the panel's open or closed state.
        mctSelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_open), null);

        optionRl.setVisibility(View.GONE);
    }

    private void openOptionView() {
        //选项展开
        mctSelectTv.setTextColor(getResources().getColor(R.color.app_color_theme));
        mctSelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_close), null);

        optionRl.setVisibility(View.VISIBLE);
    }

    private void showOptionView() {
        // Both loaders return early once their data exists, so opening the panel again does not
        // fetch again.
        getTypeOptionDate();
        initTimeOptionView();
    }


    private void initTimeOptionView() {
        if(timeAdapter != null){
            return;
        }

        String[] optionArr = getResources().getStringArray(R.array.option_time_arr);

        timeAdapter = new TextOptionAdapter(this, optionArr);
        optionTimeGv.setAdapter(timeAdapter);
        optionTimeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the choice; onSearchClick turns it into a date range.
                timeAdapter.setSelectedPosition(position);
            }
        });
    }

    //获取类型选择数据
    private void getTypeOptionDate() {
        // After one successful load the list holds at least the All entry, so later calls skip the
        // request; after a failure typeList is still null and the next opening tries again.
        if (typeList != null && typeList.size() > 0) {
            return;
        }

        APIHelper.getInstance().getNoticeTypeNameList(
                new ReqHandler<Result<ArrayList<MctNoticeTypeBean>, Object>>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getResources().getString(R.string.loading_tip));
                    }

                    @Override
                    public void onSuccess(Result<ArrayList<MctNoticeTypeBean>, Object> data) {
                        typeList = data.getResult();
                        if(typeList == null){
                            typeList = new ArrayList<>();
                        }

                        // Appends an All option with an empty code at the end of the list, so
                        // picking it clears the type filter.
                        MctNoticeTypeBean all = new MctNoticeTypeBean();
                        all.setTypeName(getString(R.string.all_option));
                        all.setNoticeTypeCode("");
                        typeList.add(all);

                        typeAdapter = new MctNoticeTypeAdapter(MctNoticeActivity.this, typeList);
                        optionTypeGv.setAdapter(typeAdapter);
                        optionTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                typeAdapter.setSelectedPosition(position);
                            }
                        });
                    }

                    @Override
                    public void onFail(Result<ArrayList<MctNoticeTypeBean>, Object> data) {
                        ToastUtil.showShort(MctNoticeActivity.this, data.getMessage());
                    }

                    @Override
                    public void onDone() {
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Clears both grid selections to -1 and empties the filter fields, but sends no request and
     * leaves the panel open; the cleared filters apply on the next fetch.
     */
    @OnClick(R.id.restore_btn)
    public void onRestoreClick(View view) {
        if(timeAdapter != null){
            timeAdapter.setSelectedPosition(-1);
        }

        if(typeAdapter != null){
            typeAdapter.setSelectedPosition(-1);
        }

        startDate = "";
        endDate = "";
        noticeTypeCode = "";
    }

    @OnClick(R.id.sure_btn)
    public void onSearchClick(View view) {
        // -1 means no time option is picked, which setQueryTime turns into empty dates.
        int timePosition = -1;
        if(timeAdapter != null){
            timePosition = timeAdapter.getSelectedPosition();
        }

        setQueryTime(timePosition);

        if(typeAdapter != null){
            // A null item from the adapter is treated as no type filter.
            MctNoticeTypeBean type = typeAdapter.getItem(typeAdapter.getSelectedPosition());
            if(type == null){
                noticeTypeCode = "";
            }else{
                noticeTypeCode = type.getNoticeTypeCode();
            }
        }

        // A new search restarts at page 1 so its results replace the shown rows instead of being
        // appended.
        pageNo = 1;
        optionShowFlag = false;
        closeOptionView();
        getMctList();
    }

    @OnClick(R.id.blank_view)
    public void onCloseClick(View view) {
        // Tapping outside the grids closes the panel without applying the picks.
        optionShowFlag = false;
        closeOptionView();
    }

    /**
     * Turns the time option position into a yyyy-MM-dd range ending today; position 1 gives a
     * start date from DateUtils.getDay(-7) and today as the end date. Any position outside 0 to 4,
     * including -1, empties both dates.
     */
    private void setQueryTime(int timePosition) {
        switch (timePosition) {
            case 0://今天
                startDate = DateUtils.formateDate(new Date(), "yyyy-MM-dd");
                // Today only, so start and end are the same day.
                endDate = startDate;
                break;
            case 1://最近7天
                startDate = DateUtils.formateDate(DateUtils.getDay(-7), "yyyy-MM-dd");
                endDate = DateUtils.formateDate(new Date(), "yyyy-MM-dd");
                break;
            case 2://最近1月
                startDate = DateUtils.formateDate(DateUtils.getMonth(-1), "yyyy-MM-dd");
                endDate = DateUtils.formateDate(new Date(), "yyyy-MM-dd");
                break;
            case 3://最近3月
                startDate = DateUtils.formateDate(DateUtils.getMonth(-3), "yyyy-MM-dd");
                endDate = DateUtils.formateDate(new Date(), "yyyy-MM-dd");
                break;
            case 4://最近12月
                startDate = DateUtils.formateDate(DateUtils.getMonth(-12), "yyyy-MM-dd");
                endDate = DateUtils.formateDate(new Date(), "yyyy-MM-dd");
                break;
            default:
                startDate = "";
                endDate = "";
                break;
        }
    }

}
