/*
 * Connects the profile screen's fragment to its inflated layout and detaches it again. The
 * constructor looks up each required view in the source view, stores it in the fragment's fields,
 * and attaches click listeners that forward to the fragment's handler methods. The binding keeps
 * its own reference to each clickable view so that unbind can later remove the listeners. unbind
 * must run at most once after construction: it clears the fragment's fields and listeners and then
 * fails on any further call.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Only views with click handlers get a field here; views that are just stored on the fragment are
 * cleared through the fragment itself.
 */
public class FourthFrament_ViewBinding implements Unbinder {
  private FourthFrament target;

  private View updateVersionRlView;

  private View helpRlView;

  private View changeRlView;

  /**
   * Logout, user info, about, feedback and question views have a handler but no fragment field, so
   * these references are the only way unbind can reach them.
   */
  private View logoutBtnView;

  private View userInfoRlView;

  private View aboutRlView;

  private View feedbackRlView;

  private View questionRlView;

  /**
   * Must run on the UI thread. Each required lookup fails with an exception naming the field or
   * method in its description string when the id is missing, so a layout change surfaces at bind
   * time rather than as a later null.
   */
  @UiThread
  public FourthFrament_ViewBinding(final FourthFrament target, View source) {
    this.target = target;

    target.mineRootView = Utils.findRequiredViewAsType(source, R.id.mine_root_view, "field 'mineRootView'", RelativeLayout.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.company_slv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    View view;
    // One lookup serves both the field and the click handler. castView then checks the type
    // separately, so a wrong widget type is reported against the field.
    view = Utils.findRequiredView(source, R.id.current_version_rl, "field 'updateVersionRl' and method 'onCurVersionClick'");
    target.updateVersionRl = Utils.castView(view, R.id.current_version_rl, "field 'updateVersionRl'", RelativeLayout.class);
    updateVersionRlView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not open a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurVersionClick(p0);
      }
    });
    target.frameTitleRl = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'frameTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.help_rl, "field 'helpRl' and method 'onHelpClick'");
    target.helpRl = Utils.castView(view, R.id.help_rl, "field 'helpRl'", RelativeLayout.class);
    helpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_reader_rl, "field 'changeRl' and method 'onChangeReaderClick'");
    target.changeRl = Utils.castView(view, R.id.change_reader_rl, "field 'changeRl'", RelativeLayout.class);
    changeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeReaderClick(p0);
      }
    });
    target.frameTitleTv = Utils.findRequiredViewAsType(source, R.id.f_title_name_tv, "field 'frameTitleTv'", TextView.class);
    target.headviewImg = Utils.findRequiredViewAsType(source, R.id.headicon_img, "field 'headviewImg'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'userNameTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'genderTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.user_signature_tv, "field 'signatureTv'", TextView.class);
    target.curVersionTv = Utils.findRequiredViewAsType(source, R.id.cur_version_tv, "field 'curVersionTv'", TextView.class);
    target.newVersionImg = Utils.findRequiredViewAsType(source, R.id.update_version_img, "field 'newVersionImg'", ImageView.class);
    // Only the handler is bound here, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onLogoutClick'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo_rl, "method 'onUserInfoClick'");
    userInfoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onAboutUsClick'");
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_rl, "method 'onFeedbackClick'");
    feedbackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_rl, "method 'onQuestionClick'");
    questionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the fragment's fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FourthFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a second call reaches the check above and
    // throws instead of running again.
    this.target = null;

    target.mineRootView = null;
    target.pullToRefreshScrollView = null;
    target.updateVersionRl = null;
    target.frameTitleRl = null;
    target.helpRl = null;
    target.changeRl = null;
    target.frameTitleTv = null;
    target.headviewImg = null;
    target.userNameTv = null;
    target.genderTv = null;
    target.signatureTv = null;
    target.curVersionTv = null;
    target.newVersionImg = null;

    // Removing the listener drops the anonymous listener's reference to the fragment; the view may
    // outlive the binding, for example while its layout is still attached.
    updateVersionRlView.setOnClickListener(null);
    updateVersionRlView = null;
    helpRlView.setOnClickListener(null);
    helpRlView = null;
    changeRlView.setOnClickListener(null);
    changeRlView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    userInfoRlView.setOnClickListener(null);
    userInfoRlView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
    feedbackRlView.setOnClickListener(null);
    feedbackRlView = null;
    questionRlView.setOnClickListener(null);
    questionRlView = null;
  }
}
