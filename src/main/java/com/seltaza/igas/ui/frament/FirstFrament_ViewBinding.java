/*
 * Connects a FirstFrament instance to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. It also attaches debounced click listeners
 * that forward to the fragment's handler methods. The six clicked views are kept here as well, so
 * that unbind can clear the fragment's view fields and remove those listeners. Unbind must come
 * after the constructor and may run only once. The fragment's fields are written directly, so they
 * must be visible to this class from the same package.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.view.IndicationDotList;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class FirstFrament_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value marks the binding as already
   * released, which is what makes a second unbind call throw.
   */
  private FirstFrament target;

  /**
   * This and the five View fields below keep only the views that received click listeners, so
   * unbind can detach them; views bound purely as fields are not kept here.
   */
  private View orderNoticeRlView;

  private View unWriteBtnView;

  private View noticeRlView;

  private View userbondImgView;

  private View usernamagerImgView;

  private View userinfoImgView;

  @UiThread
  public FirstFrament_ViewBinding(final FirstFrament target, View source) {
    this.target = target;

    View view;
    // Each lookup searches the source tree for the id and casts the result to the given class. The
    // quoted text names the field in the error raised when the id is missing or of the wrong type,
    // so the layout must contain every id used in this constructor.
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.home_refresh_slv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    target.menuRl = Utils.findRequiredViewAsType(source, R.id.home_menu_rl, "field 'menuRl'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vp'", ViewPager.class);
    target.mDotListRl = Utils.findRequiredViewAsType(source, R.id.index_indication_rl, "field 'mDotListRl'", RelativeLayout.class);
    target.mDotList = Utils.findRequiredViewAsType(source, R.id.index_indication, "field 'mDotList'", IndicationDotList.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewflipper, "field 'viewFlipper'", ViewFlipper.class);
    // order_notice_rl is both a field and a click target, so it is fetched once as a plain View,
    // cast for the field, and that same instance is stored and given the listener.
    view = Utils.findRequiredView(source, R.id.order_notice_rl, "field 'orderNoticeRl' and method 'onMsgListRlClick'");
    target.orderNoticeRl = Utils.castView(view, R.id.order_notice_rl, "field 'orderNoticeRl'", RelativeLayout.class);
    orderNoticeRlView = view;
    // The anonymous listener captures target, so it keeps the fragment reachable until unbind
    // removes it; the debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgListRlClick(p0);
      }
    });
    target.orderMsgOneRl = Utils.findRequiredViewAsType(source, R.id.vf_one_rl, "field 'orderMsgOneRl'", RelativeLayout.class);
    target.msgOneTv = Utils.findRequiredViewAsType(source, R.id.vf_one_tv, "field 'msgOneTv'", TextView.class);
    target.timeOneTv = Utils.findRequiredViewAsType(source, R.id.time_one_tv, "field 'timeOneTv'", TextView.class);
    target.orderMsgTwoRl = Utils.findRequiredViewAsType(source, R.id.vf_two_rl, "field 'orderMsgTwoRl'", RelativeLayout.class);
    target.msgTwoTv = Utils.findRequiredViewAsType(source, R.id.vf_two_tv, "field 'msgTwoTv'", TextView.class);
    target.timeTwoTv = Utils.findRequiredViewAsType(source, R.id.time_two_tv, "field 'timeTwoTv'", TextView.class);
    target.mallRl = Utils.findRequiredViewAsType(source, R.id.igas_mall_rl, "field 'mallRl'", RelativeLayout.class);
    target.mallBanner = Utils.findRequiredViewAsType(source, R.id.igas_mall_banner, "field 'mallBanner'", Banner.class);
    target.recommendServiceRl = Utils.findRequiredViewAsType(source, R.id.recommend_service_rl, "field 'recommendServiceRl'", RelativeLayout.class);
    target.recommendServicLL = Utils.findRequiredViewAsType(source, R.id.recommend_service_menu_ll, "field 'recommendServicLL'", LinearLayout.class);
    target.convenientServiceRl = Utils.findRequiredViewAsType(source, R.id.convenient_service_rl, "field 'convenientServiceRl'", RelativeLayout.class);
    target.convenientServiceGv = Utils.findRequiredViewAsType(source, R.id.convenient_service_gv, "field 'convenientServiceGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.unwrite_btn, "field 'unWriteBtn' and method 'unWriteClick'");
    target.unWriteBtn = Utils.castView(view, R.id.unwrite_btn, "field 'unWriteBtn'", Button.class);
    unWriteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unWriteClick();
      }
    });
    // notice_rl and the three image views after it have a click method but no field, so only the
    // local View reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.notice_rl, "method 'onNoticeRlClick'");
    noticeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoticeRlClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userbond_img, "method 'bindAccount'");
    userbondImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.usernamager_img, "method 'meterManage'");
    usernamagerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meterManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_img, "method 'userInfoClick'");
    userinfoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so a repeated call stops at
    // the check instead of clearing views twice.
    FirstFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer references the old view tree and must not
    // touch these fields until it is bound again.
    target.pullToRefreshScrollView = null;
    target.homeBanner = null;
    target.menuRl = null;
    target.vp = null;
    target.mDotListRl = null;
    target.mDotList = null;
    target.viewFlipper = null;
    target.orderNoticeRl = null;
    target.orderMsgOneRl = null;
    target.msgOneTv = null;
    target.timeOneTv = null;
    target.orderMsgTwoRl = null;
    target.msgTwoTv = null;
    target.timeTwoTv = null;
    target.mallRl = null;
    target.mallBanner = null;
    target.recommendServiceRl = null;
    target.recommendServicLL = null;
    target.convenientServiceRl = null;
    target.convenientServiceGv = null;
    target.unWriteBtn = null;

    // Each listener is removed before its view reference is dropped, because the listener still
    // holds the fragment through the captured target.
    orderNoticeRlView.setOnClickListener(null);
    orderNoticeRlView = null;
    unWriteBtnView.setOnClickListener(null);
    unWriteBtnView = null;
    noticeRlView.setOnClickListener(null);
    noticeRlView = null;
    userbondImgView.setOnClickListener(null);
    userbondImgView = null;
    usernamagerImgView.setOnClickListener(null);
    usernamagerImgView = null;
    userinfoImgView.setOnClickListener(null);
    userinfoImgView = null;
  }
}
