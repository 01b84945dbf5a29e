/*
 * Builds the service tab as a pull-to-refresh scroll view with one section per menu category.
 * getMenuTypes runs from initData and on each pull-down. On success it clears the container and
 * adds a hidden section for each category. Each section then sends its own request to fill its
 * grid, and the section is shown only when that request returns items. The loading dialog and the
 * refresh spinner follow only the category-list request; the per-category requests finish on their
 * own.
 */
package com.seltaza.igas.ui.frament;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.entity.MctMenuTypeBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.HomeGridViewAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * 服务 tab：按菜单分类列出全部服务，每个分类一组图标，点击走 ToolUtils.menuServiceClick（由 HomeGridViewAdapter 处理）
 */
public class SecondFrament extends ESBaseFragment {

    /**
     * Pull-down refresh reloads the whole category list.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Holds one section per category, or the empty view.
     */
    private LinearLayout menuTypeLl;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_two;
    }

    @Override
    public void initView() {
        View view = getView();
        RelativeLayout frameTitleRl = (RelativeLayout) view.findViewById(R.id.frame_title);
        // Two heights are passed, top bar height plus 25dp or the top bar height alone, and
        // ToolUtils picks one.
        ToolUtils.setViewHightByVersion(frameTitleRl, PxUtils.dip2px(getActivity(), 25) + (int) getResources().getDimension(R.dimen.top_bar_height), (int) getResources().getDimension(R.dimen.top_bar_height));
        ((TextView) view.findViewById(R.id.f_title_name_tv)).setText(getResources().getString(R.string.rb_btn_two));
        menuTypeLl = (LinearLayout) view.findViewById(R.id.second_menu_type_ll);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.second_psv);
        // Only pull-down is enabled; there is no paging here.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads every category and its items.
                getMenuTypes();
            }
        });
    }

    @Override
    public void initData() {
        getMenuTypes();
    }

    private void getMenuTypes() {
        APIHelper.getInstance().queryMctMenuTypeList(new ReqHandler<Result<ArrayList<MctMenuTypeBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ArrayList<MctMenuTypeBean>, Object> result) {
                // Cleared only on success, so a failed refresh keeps the sections already shown.
                menuTypeLl.removeAllViews();
                ArrayList<MctMenuTypeBean> types = result.getResult();
                if (types == null || types.isEmpty()) {
                    // A null or empty category list shows the empty tip instead of sections.
                    menuTypeLl.addView(getEmptyView(getResources().getString(R.string.empty_default_tip)));
                    return;
                }
                // Sections are added in server order before their item requests return, so their
                // order does not depend on which response arrives first.
                for (MctMenuTypeBean type : types) {
                    addMenuTypeView(type);
                }
            }

            @Override
            public void onFail(Result<ArrayList<MctMenuTypeBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Ends the spinner after both success and failure, including the first load.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 一个分类：标题 + 该分类的服务图标；分类下没有服务时不显示
     */
    private void addMenuTypeView(MctMenuTypeBean type) {
        // Inflated with a parent for its layout params but not attached; addView below attaches
        // it.
        final View typeView = LayoutInflater.from(getActivity()).inflate(R.layout.item_menu_type, menuTypeLl, false);
        ((TextView) typeView.findViewById(R.id.menu_type_name_tv)).setText(type.getTypeName());
        // The same list instance is given to the adapter, so items arriving later need only addAll
        // and notifyDataSetChanged.
        final ArrayList<HomeMenuBean> menus = new ArrayList<>();
        final HomeGridViewAdapter adapter = new HomeGridViewAdapter(context, menus);
        ((GridViewForScrollView) typeView.findViewById(R.id.menu_type_gv)).setAdapter(adapter);
        // Kept hidden until items arrive, so a category that fails to load or has no services
        // takes no space.
        typeView.setVisibility(View.GONE);
        menuTypeLl.addView(typeView);
        APIHelper.getInstance().queryMctMenuConfigByType(new ReqHandler<Result<ArrayList<HomeMenuBean>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<HomeMenuBean>, Object> result) {
                if (result.getResult() != null && !result.getResult().isEmpty()) {
                    menus.addAll(result.getResult());
                    // Sorted before the grid is redrawn, so the items appear in the order
                    // sortHomeMenuList gives.
                    ToolUtils.sortHomeMenuList(menus);
                    adapter.notifyDataSetChanged();
                    typeView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Result<ArrayList<HomeMenuBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, type.getTypeCode());
    }
}
