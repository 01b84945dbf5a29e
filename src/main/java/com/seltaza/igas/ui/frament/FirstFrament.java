/*
 * Home screen fragment that loads the home data over several network requests and fills each
 * section from it: a scrolling notice strip, a top image carousel, a paged service menu, a
 * two-column convenience grid, a horizontal recommended row, up to two order messages, a mall
 * carousel and a button counting unwritten orders. Loading starts from initData and from
 * pull-to-refresh through getHomeData, while onResume refetches the messages and unwritten orders
 * and may run a version check. Each response is stored in a list field before its section is
 * drawn, and the click listeners later read those same lists by position. The host activity must
 * be MainActivity, since several calls cast to it and share its update flag and version bean.
 */
package com.seltaza.igas.ui.frament;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.HomeCarouselBean;
import com.seltaza.igas.entity.HomeDataResp;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.entity.OnLineShopBean;
import com.seltaza.igas.entity.QueryUserMsgInfoResp;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.entity.UnWriteInfo;
import com.seltaza.igas.entity.UserMsgInfoBean;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.listener.GlideImageLoader;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.UnWriteOrdersActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.adapter.ConvenientServiceGvAdapter;
import com.seltaza.igas.ui.adapter.HomeGridViewAdapter;
import com.seltaza.igas.ui.adapter.HomeViewPagerAdapter;
import com.seltaza.igas.ui.base.ESBaseFragment;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.PxUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.IndicationDotList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Supplies the base fragment's layout, view, data and event hooks; the bound views below are
 * injected by ButterKnife from the layout that setLayoutResourceID returns.
 */
public class FirstFrament extends ESBaseFragment {

    /**
     * The first of the two order message rows with its title and time texts; the second row is
     * hidden when fewer than two messages exist.
     */
    @BindView(R.id.vf_one_rl)
    RelativeLayout orderMsgOneRl;
    @BindView(R.id.vf_one_tv)
    TextView msgOneTv;
    @BindView(R.id.time_one_tv)
    TextView timeOneTv;
    @BindView(R.id.vf_two_rl)
    RelativeLayout orderMsgTwoRl;
    @BindView(R.id.vf_two_tv)
    TextView msgTwoTv;
    @BindView(R.id.time_two_tv)
    TextView timeTwoTv;

    /**
     * Pulling this scroll view down from the top reruns getHomeData, and the request callbacks end
     * its refresh state.
     */
    @BindView(R.id.home_refresh_slv)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.home_banner)
    Banner homeBanner;
    @BindView(R.id.convenient_service_gv)
    GridView convenientServiceGv;
    @BindView(R.id.recommend_service_menu_ll)
    LinearLayout recommendServicLL;
    @BindView(R.id.order_notice_rl)
    RelativeLayout orderNoticeRl;
    @BindView(R.id.convenient_service_rl)
    RelativeLayout convenientServiceRl;
    @BindView(R.id.igas_mall_rl)
    RelativeLayout mallRl;
    @BindView(R.id.recommend_service_rl)
    RelativeLayout recommendServiceRl;
    @BindView(R.id.index_indication_rl)
    RelativeLayout mDotListRl;
    @BindView(R.id.home_menu_rl)
    RelativeLayout menuRl;
    @BindView(R.id.igas_mall_banner)
    Banner mallBanner;


    /**
     * Shows one child per system notice and flips between them only when there are at least two.
     */
    @BindView(R.id.viewflipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.vPager)
    ViewPager vp;
    @BindView(R.id.index_indication)
    IndicationDotList mDotList;

    @BindView(R.id.unwrite_btn)
    Button unWriteBtn;

    /**
     * Set by initServiceMenuView to the number of menu pages; the page-change listener reads it to
     * decide whether to move the dots.
     */
    private int vpPageCount = 0;// 总的页数
    private int itemCount = 13;// 具体的项目数
    /**
     * Maximum number of menu entries on one ViewPager page; it drives both the page count and each
     * page's sublist bounds.
     */
    private int pageItemSize = 8;// 每一页中GridView中item项的数量

    /**
     * Image URLs for the top carousel, cleared and refilled on each refresh in the same order as
     * picList.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Image URLs for the mall carousel, kept in the same order as onlineShopConfigList so a click
     * position maps back to its entry.
     */
    private List<String> mallImages = new ArrayList<>();

    /**
     * Carousel entries behind the top banner; a banner click at position n reads entry n, so this
     * list and images must stay aligned.
     */
    private List<HomeCarouselBean> picList;
    private List<SysNoticeBean> sysNoticelist;
    private List<HomeMenuBean> menuList;
    private List<HomeMenuBean> convenientList;
    private List<HomeMenuBean> recommList;
    private List<OnLineShopBean> onlineShopConfigList;
    /**
     * Latest order messages from the server; only the first two are shown.
     */
    private List<UserMsgInfoBean> userMsgList;

    /**
     * Creates the fragment with the given arguments attached, so they are available through
     * getArguments later.
     */
    public static FirstFrament newInstance(Bundle bundle) {
        LogUtil.d("newsFragment=======newInstance");
        FirstFrament fragment=new FirstFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_one;
    }

    /**
     * Sets pull-to-refresh to work only from the top, sizes the top banner, and asks for storage
     * permission if it is not granted yet.
     */
    @Override
    public void initView() {
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHomeData();
            }
        });
        initBannerView();
        reqStoragePermission();
    }

    /**
     * Both read and write external storage are checked and requested together.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requests the permissions only when at least one is missing; the request code lets the result
     * callback tell this request apart.
     */
    private void reqStoragePermission(){
        if (!PermissionUtil.hasPermissons(getActivity(),storagePermissions)){
            PermissionUtil.requestPerssions(getActivity(),Constants.REQ_STORAGE_PERMISSION, storagePermissions);
        }
    }

    /**
     * Starts four independent requests whose callbacks may finish in any order, so each section is
     * redrawn on its own when its data arrives.
     */
    private void getHomeData() {
        getMenus();
        getUserMsgList();
        getOnLineShopConfig();
        ((MainActivity)getActivity()).getUserInfoFromServer();
    }

    /**
     * 系统公告设置
     */
    private void initSystemNoticeView() {
        // With no notices a single placeholder item is shown; its list has one entry, so the
        // flipper stays still.
        if (sysNoticelist == null || sysNoticelist.size() <= 0) {
            sysNoticelist = new ArrayList<>();
            SysNoticeBean sysNoticeBean = new SysNoticeBean();
            sysNoticeBean.setTitle("暂无系统消息");
            sysNoticelist.add(sysNoticeBean);
        }
        ToolUtils.addViewFlipperChildView(viewFlipper, sysNoticelist);
        //如果有多条系统消息开始循环滚动
        if (sysNoticelist.size() > 1) {
            viewFlipper.startFlipping();
        }
    }

    //设置"服务菜单"数据
    private void initServiceMenuView() {
        // Sorts the menu, lays it out as pages of pageItemSize entries in a ViewPager, and hides
        // the section when the list is null or empty.
        if (menuList != null && menuList.size() > 0) {
            ToolUtils.sortHomeMenuList(menuList);
            menuRl.setVisibility(View.VISIBLE);
            itemCount = menuList.size();
            List<View> pageViews = new ArrayList<View>();
            // Rounds up: 13 entries give (13 + 7) / 8 = 2 pages, 8 entries give exactly 1, and 9
            // give 2.
            vpPageCount = (menuList.size() + pageItemSize - 1) / pageItemSize;
            // With one page the dot indicator is hidden, since there is nothing to page through.
            if (vpPageCount <= 1) {
                mDotListRl.setVisibility(View.GONE);
            } else {
                mDotListRl.setVisibility(View.VISIBLE);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 设置横幅点集合mDotList的宽度，使点居中
                ViewGroup.LayoutParams params = mDotList.getLayoutParams();
                // Each dot takes 36 raw pixels, so 3 pages make the dot strip 108 px wide.
                params.width = vpPageCount * 36;
                params.height = PxUtils.dip2px(getActivity(), 8);
                mDotList.setLayoutParams(params);
                mDotList.setCount(vpPageCount);
            }
            ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
            //根据服务数量确定GridView的高度
            if (menuList.size() <= 4) {
                layoutParams.height = PxUtils.dip2px(getActivity(), 91);
            } else {
                layoutParams.height = PxUtils.dip2px(getActivity(), 182);
            }
            // Page views are inflated with no parent; the pager adapter receives them in order.
            for (int i = 0; i < vpPageCount; i++) {
                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.pageradapter_item, null);
                pageViews.add(childView);
            }
            for (int i = 0; i < vpPageCount; i++) {
                GridView gv = (GridView) pageViews.get(i).findViewById(R.id.paper_gv);
                int srt = i * pageItemSize;
                // The last page's end is clamped to the list size: with 13 entries page 1 covers
                // indexes 8 to 13, so it holds 5 entries.
                int end = (i + 1) * pageItemSize > menuList.size() ? menuList.size() : (i + 1) * pageItemSize;
                // subList returns a view over menuList, so each page adapter shows a slice of the
                // sorted list without copying it.
                List<HomeMenuBean> pageMenus = menuList.subList(srt, end);
                gv.setAdapter(new HomeGridViewAdapter(getActivity(), pageMenus));
            }
            HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(pageViews);
            vp.setAdapter(adapter);
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The dots exist only with more than one page, so single-page menus never
                    // update the index.
                    if (vpPageCount > 1) {
                        mDotList.setIndex(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Every redraw starts the menu back on its first page.
            vp.setCurrentItem(0);
        } else {
            menuRl.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the top banner half as tall as the screen is wide; a 1080 px wide screen gives a 540
     * px tall banner.
     */
    private void initBannerView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeBanner.getLayoutParams();
        layoutParams.height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
        homeBanner.setLayoutParams(layoutParams);
    }

    /**
     * Requires picList to be non-null, as getMenus only calls this after checking the carousel
     * data.
     */
    private void refreshBannerData() {
        if (images != null && images.size() > 0) {
            images.clear();
        }
        // Sorting picList in place before collecting URLs keeps images and picList in the same
        // order for click lookups.
        ToolUtils.sortHomeCarouselList(picList);
        for (HomeCarouselBean bean : picList) {
            images.add(bean.getCarouselIcon());
        }

        //设置图片加载器,设置图片集合
        homeBanner.setImageLoader(new GlideImageLoader(R.mipmap.default_banner)).setImages(images);
        //设置点击事件
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes picList directly, relying on it matching the images
                // order built above.
                HomeCarouselBean carouserlBean = picList.get(position);
                // Carousel items pass null for the menu name and code, leaving only the status,
                // target URL and auth flag to decide what happens.
                ToolUtils.menuServiceClick(context, carouserlBean.getCstatus(), null, null, carouserlBean.getTargetUrl(), carouserlBean.getNeedauth());
            }
        });
        // Style is set before start, so the circle indicator is active when the banner begins
        // showing.
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        homeBanner.start();
    }

    /**
     * The first load goes through the same path as a pull-to-refresh.
     */
    @Override
    public void initData() {
        getHomeData();
    }

    /**
     * Fetches order messages with the fixed arguments 1 and 2, stores the list and redraws the
     * message rows; it runs from both getHomeData and onResume.
     */
    private void getUserMsgList() {
        APIHelper.getInstance().queryUserMsgInfo(new ReqHandler<Result<QueryUserMsgInfoResp, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<QueryUserMsgInfoResp, Object> result) {
                QueryUserMsgInfoResp queryResp = result.getResult();
                userMsgList = queryResp.getList();
                initOrderMsgView();
            }

            @Override
            public void onFail(Result<QueryUserMsgInfoResp, Object> result) {
                // On failure the server message is toasted and the previous rows stay as they
                // were.
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {

            }
        }, 1, 2);
    }

    /**
     * Fetches the mall carousel entries, stores them and rebuilds the mall banner.
     */
    private void getOnLineShopConfig() {
        APIHelper.getInstance().queryMctOnLineShopConfig(new ReqHandler<Result<ArrayList<OnLineShopBean>, Object>>() {
            @Override
            public void onStart() {
                // A loading dialog covers the request until onDone closes it.
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ArrayList<OnLineShopBean>, Object> result) {
                LogUtil.d("=======getOnLineShopConfig():" + String.valueOf(result.getResult()));
                onlineShopConfigList = result.getResult();
                initOnLineShopConfig();
            }

            @Override
            public void onFail(Result<ArrayList<OnLineShopBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
                // On failure the mall section is hidden, as it is for a successful empty list.
                mallRl.setVisibility(View.GONE);
            }

            // Runs after success or failure, so the dialog and the pull-to-refresh indicator are
            // cleared on either outcome.
            @Override
            public void onDone() {
                closeLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 请求服务菜单
     */
    private void getMenus() {
        // Fetches the combined home data: menus, carousel images and system notices, and redraws
        // every section that depends on them.
        APIHelper.getInstance().queryHomeData(new ReqHandler<Result<HomeDataResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<HomeDataResp, Object> result) {
                LogUtil.d("=======getMenus():" + String.valueOf(result.getResult()));
                HomeDataResp homeData = result.getResult();

                ArrayList<HomeMenuBean> menuConfigs = homeData.getMenuConfigs();                    //服务菜单

                List<HomeCarouselBean> carousels = homeData.getCarouselConfigs();                   //轮播图图片
                sysNoticelist = homeData.getMctNoticeInfos();                                       //系统公告

                initSystemNoticeView();
                // The banner and picList, which its clicks index, are only replaced when carousel
                // data exists; otherwise both keep the previous images.
                if (carousels != null && carousels.size() > 0) {
                    picList = carousels;
                    refreshBannerData();
                }
                initOrderMsgView();

                // Menu configs are grouped by code; per the branch comments, "00" is the service
                // menu, "01" the convenience services and "02" the recommended services.
                Map<String, ArrayList<HomeMenuBean>> menuMap = null;
                if (menuConfigs != null) {
                    menuMap = ToolUtils.getMenuMap(menuConfigs);
                }
                //服务菜单
                if (menuMap != null && menuMap.containsKey("00")) {
                    menuList = menuMap.get("00");
                } else {
                    // A missing group is set to null rather than kept from an earlier load, so its
                    // section is hidden on the redraw.
                    menuList = null;
                }
                //便民服务
                if (menuMap != null && menuMap.containsKey("01")) {
                    convenientList = menuMap.get("01");
                } else {
                    convenientList = null;
                }
                //推荐服务
                if (menuMap != null && menuMap.containsKey("02")) {
                    recommList = menuMap.get("02");
                } else {
                    recommList = null;
                }

                refreshMenuView();

            }

            @Override
            public void onFail(Result<HomeDataResp, Object> result) {
                // A failed load toasts the server message and leaves the current sections
                // unchanged.
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Redraws every menu-driven section from the lists getMenus has just set, along with the order
     * message rows.
     */
    private void refreshMenuView() {
        //设置首页-服务菜单显示
        initServiceMenuView();

        //设置-订单信息
        initOrderMsgView();

        //设置-推荐服务数据
        initHScrollMenuView();

        //设置-便民服务数据
        initGvMenuView();
    }

    /**
     * Shows the message block when at least one message exists; one message hides the second row,
     * two or more fill both rows from indexes 0 and 1.
     */
    private void initOrderMsgView() {
        //设置-订单信息
        if (userMsgList != null && userMsgList.size() > 0) {
            orderNoticeRl.setVisibility(View.VISIBLE);

            msgOneTv.setText(userMsgList.get(0).getMsgTitle());
            timeOneTv.setText(userMsgList.get(0).getTimeBetween());

            if (userMsgList.size() < 2) {
                orderMsgTwoRl.setVisibility(View.GONE);
            } else {
                orderMsgTwoRl.setVisibility(View.VISIBLE);
                msgTwoTv.setText(userMsgList.get(1).getMsgTitle());
                timeTwoTv.setText(userMsgList.get(1).getTimeBetween());
            }
        } else {
            orderNoticeRl.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the convenience list, sizes the grid to hold every row without scrolling, and wires
     * item clicks; an empty or null list hides the section.
     */
    private void initGvMenuView() {
        //设置-便民服务数据
        if (convenientList != null && convenientList.size() > 0) {
            convenientServiceRl.setVisibility(View.VISIBLE);
            ToolUtils.sortHomeMenuList(convenientList);

            ViewGroup.LayoutParams layoutParams = convenientServiceGv.getLayoutParams();
            // Two items per row, rounded up: 5 items give (5 + 1) / 2 = 3 rows, so the grid gets
            // 59 * 3 = 177 dp.
            int line = (convenientList.size() + 1) / 2;
            layoutParams.height = PxUtils.dip2px(getActivity(), 59 * line);
            convenientServiceGv.setLayoutParams(layoutParams);
            ConvenientServiceGvAdapter gvAdapter = new ConvenientServiceGvAdapter(getActivity(), convenientList);
            convenientServiceGv.setAdapter(gvAdapter);
            convenientServiceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes convenientList, which was sorted before the
                    // adapter was built, so positions line up.
                    HomeMenuBean convenient = convenientList.get(position);
                    ToolUtils.menuServiceClick(getActivity(), convenient.getCstatus(), convenient.getMenuName(), convenient.getMenuCode(), convenient.getTargetUrl(), convenient.getNeedauth());
                }
            });
        } else {
            convenientServiceRl.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the recommended list and has ToolUtils build its item views into the horizontal
     * container, or hides the section when there is nothing to show.
     */
    private void initHScrollMenuView() {
        //设置-推荐服务数据
        if (recommList != null && recommList.size() > 0) {
            recommendServiceRl.setVisibility(View.VISIBLE);
            ToolUtils.sortHomeMenuList(recommList);
            ToolUtils.HScrollMenuItemView(getActivity(), recommendServicLL, recommList);
        } else {
            recommendServiceRl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化商城-轮播图
     */
    private void initOnLineShopConfig() {
        // Builds the mall carousel at one third of the screen width in height, for example 360 px
        // on a 1080 px wide screen, or hides it when there are no entries.
        if (onlineShopConfigList != null && onlineShopConfigList.size() > 0) {
            mallRl.setVisibility(View.VISIBLE);
            //初始化商城-轮播图
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mallBanner.getLayoutParams();
            layoutParams.height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
            mallBanner.setLayoutParams(layoutParams);
            // The previous URLs are cleared first so a refresh does not append duplicates.
            if (mallImages != null && mallImages.size() > 0) {
                mallImages.clear();
            }
            for (OnLineShopBean bean : onlineShopConfigList) {
                mallImages.add(bean.getImageUrl());
            }
            //设置图片加载器,设置图片集合
            mallBanner.setImageLoader(new GlideImageLoader(R.mipmap.default_mall)).setImages(mallImages);
            //设置点击事件
            mallBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Mall clicks always pass the fixed status "1" together with the entry's
                    // target URL and auth flag.
                    ToolUtils.menuServiceClick(getActivity(), "1", null, null, onlineShopConfigList.get(position).getTargetUrl(), onlineShopConfigList.get(position).getNeedauth());
                }
            });
            mallBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            mallBanner.start();
        } else {
            mallRl.setVisibility(View.GONE);
        }
    }


    /**
     * Restarts the notice flipping that onPause stopped, again only for two or more notices, and
     * refreshes data that can change while the screen is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        //系统消息显示
        if (sysNoticelist != null && sysNoticelist.size() > 1) {
            viewFlipper.startFlipping();
        }
        getUserMsgList();
        getUnWriteICTrans();

        // When the update screen was opened, toUpdate is true; that resume skips the version check
        // and clears the flag, so the next resume checks again.
        if (((MainActivity) getActivity()).toUpdate==false)checkVersion();
        else ((MainActivity) getActivity()).toUpdate=false;
    }

    /**
     * Fetches unwritten orders for the current user id and shows the button with their count, or
     * hides it when there are none.
     */
    private void getUnWriteICTrans() {
        APIHelper.getInstance().getUnWriteICTrans(new ReqHandler<Result<List<UnWriteInfo>, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<List<UnWriteInfo>, Object> result) {
                List<UnWriteInfo> unWriteList = result.result;
                if (unWriteList != null && unWriteList.size() > 0) {
                    unWriteBtn.setVisibility(View.VISIBLE);
                    // The count fills the format placeholder in the unwrite_order_count string
                    // resource.
                    unWriteBtn.setText(String.format(getString(R.string.unwrite_order_count),unWriteList.size()));
                }else{
                    unWriteBtn.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the button in its previous state.
            @Override
            public void onFail(Result<List<UnWriteInfo>, Object> result) {

            }

            @Override
            public void onDone() {

            }
        }, ToolUtils.getUserId());
    }

    /**
     * Stops the flipper while the fragment is not visible; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        viewFlipper.stopFlipping();
    }

    /**
     * 监听首页消息通知点击
     */
    @OnClick(R.id.order_notice_rl)
    public void onNoticeRlClick(View view) {
        LogUtil.d("===========onMctNnoticeClick=============");
        // Opens the notice list page through its ARouter path.
        ARouter.getInstance().build("/common/noticeListPage").navigation();
    }

    /**
     * 监听订单列表点击
     */
    @OnClick(R.id.vf_ll)
    public void onMsgListRlClick(View view) {
        // Tapping the message strip opens the message list page.
        ARouter.getInstance().build("/common/messageListPage").navigation();
    }

    //气表绑定
    @OnClick(R.id.first_bind_account)
    void bindAccount(){
        // Opens the meter query page, used for binding a meter.
        ARouter.getInstance().build("/gas/query-meter").navigation();
    }

    //气表管理
    @OnClick(R.id.first_meter_manage)
    void meterManage(){
        // Opens the gas meter management page.
        ARouter.getInstance().build("/gas/gas-meter-manager").navigation();
    }

    @OnClick(R.id.first_user_center)
    void userInfoClick(){
        // Opens the user info page.
        ARouter.getInstance().build("/user/userinfo").navigation();
    }

    @OnClick(R.id.unwrite_btn)
    void unWriteClick(){
        // Opens the list of unwritten orders.
        toActivity(new Intent(getContext(), UnWriteOrdersActivity.class));
    }

    /**
     * Stores the server's version info on MainActivity, where the update screen and later checks
     * can read it, then asks ToolUtils whether this version should update.
     */
    private void checkVersion() {
        // Only the single isupdate flags "0", "1" and "2" open the version prompt; any other value,
        // empty or missing, skips it.
        APIHelper.getInstance().getAppVersion(new ReqHandler<Result<VersionResp, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<VersionResp, Object> getVersionResp) {
                ((MainActivity)getActivity()).versionBean= getVersionResp.getResult();
                String isupdate = ((MainActivity)getActivity()).versionBean.getIsupdate();
                if(isupdate == null || !isupdate.matches("[012]")){
                    return;
                }
                if(ToolUtils.shouldUpdateThisVersion(getActivity(),((MainActivity)getActivity()).versionBean)){
                    ((MainActivity) getActivity()).toUpdate=true;
                    // The update screen receives the version bean as versionItem and the fixed use
                    // type "1".
                    toActivity(new Intent(getActivity(), UpdateManagerActivity.class).putExtra("versionItem",((MainActivity)getActivity()).versionBean).putExtra("useType","1"));
                }

            }

            @Override
            public void onFail(Result<VersionResp, Object> result) {

            }

            @Override
            public void onDone() {

            }
        });
    }
}
