/*
 * Connects a WorkOrderApplyActivity to its layout. It looks up the user, type, contact, phone,
 * address, content and picture views under a root view and stores them in the activity's fields.
 * It forwards each text change in the four edit fields to the activity's matching input method,
 * and sends taps on the user-number and order-type rows to userNoSelect and orderTypeClick. The
 * constructor must run before the activity reads those fields. unbind undoes every assignment and
 * listener once, then hands over to the base binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.GridViewForScrollView;

public class WorkOrderApplyActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private WorkOrderApplyActivity target;

  /**
   * Each edit view is kept with its watcher because unbind must pass the same TextWatcher instance
   * to removeTextChangedListener, and a new instance would not match.
   */
  private View view2131296501;

  private TextWatcher view2131296501TextWatcher;

  private View view2131296502;

  private TextWatcher view2131296502TextWatcher;

  private View view2131296317;

  private TextWatcher view2131296317TextWatcher;

  private View view2131296504;

  private TextWatcher view2131296504TextWatcher;

  /**
   * The click target views are stored only so unbind can detach their listeners.
   */
  private View view2131297509;

  private View view2131297428;

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(WorkOrderApplyActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderApplyActivity_ViewBinding(final WorkOrderApplyActivity target, View source) {
    // The base binding runs first and fills its own fields before this class looks up the
    // work-order views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.selectedUserNo = Utils.findRequiredViewAsType(source, R.id.userNoTv, "field 'selectedUserNo'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.meter_type_desc_tv, "field 'typeTv'", TextView.class);
    // One lookup serves both the field and the text listener, so the view is found once and then
    // cast to EditText.
    view = Utils.findRequiredView(source, R.id.contact_person, "field 'contactPersonEt' and method 'personInput'");
    target.contactPersonEt = Utils.castView(view, R.id.contact_person, "field 'contactPersonEt'", EditText.class);
    view2131296501 = view;
    view2131296501TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.personInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296501TextWatcher);
    view = Utils.findRequiredView(source, R.id.contact_phone, "field 'phoneEt' and method 'phoneInput'");
    target.phoneEt = Utils.castView(view, R.id.contact_phone, "field 'phoneEt'", EditText.class);
    view2131296502 = view;
    view2131296502TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296502TextWatcher);
    view = Utils.findRequiredView(source, R.id.address, "field 'addressEt' and method 'addressInput'");
    target.addressEt = Utils.castView(view, R.id.address, "field 'addressEt'", EditText.class);
    view2131296317 = view;
    view2131296317TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.addressInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296317TextWatcher);
    view = Utils.findRequiredView(source, R.id.content, "field 'contentEt' and method 'contentInput'");
    target.contentEt = Utils.castView(view, R.id.content, "field 'contentEt'", EditText.class);
    view2131296504 = view;
    view2131296504TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.contentInput(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296504TextWatcher);
    // The picture grid has no listener, so it is only stored here and nulled in unbind.
    target.picsGv = Utils.findRequiredViewAsType(source, R.id.fb_pics_gv, "field 'picsGv'", GridViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.userNoRl, "method 'userNoSelect'");
    view2131297428 = view;
    // DebouncingOnClickListener drops a tap that arrives before it has re-enabled itself after the
    // previous one, so a quick double tap runs userNoSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNoSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_order_type_rl, "method 'orderTypeClick'");
    view2131297509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderTypeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WorkOrderApplyActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the binding no longer holds the
    // activity.
    this.target = null;

    target.selectedUserNo = null;
    target.userNameTv = null;
    target.typeTv = null;
    target.contactPersonEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.contentEt = null;
    target.picsGv = null;

    ((TextView) view2131296501).removeTextChangedListener(view2131296501TextWatcher);
    // Each watcher is removed from its view before both references are dropped, so later typing no
    // longer reaches the activity.
    view2131296501TextWatcher = null;
    view2131296501 = null;
    ((TextView) view2131296502).removeTextChangedListener(view2131296502TextWatcher);
    view2131296502TextWatcher = null;
    view2131296502 = null;
    ((TextView) view2131296317).removeTextChangedListener(view2131296317TextWatcher);
    view2131296317TextWatcher = null;
    view2131296317 = null;
    ((TextView) view2131296504).removeTextChangedListener(view2131296504TextWatcher);
    view2131296504TextWatcher = null;
    view2131296504 = null;

    // A null click listener detaches the debouncing listener, so taps no longer call into the
    // activity.
    view2131297428.setOnClickListener(null);
    view2131297428 = null;
    view2131297509.setOnClickListener(null);
    view2131297509 = null;

    // Base fields are released last, after every listener here is gone.
    super.unbind();
  }
}
