/*
 * Generated binding for TestRFActivity that binds no fields, only routing clicks on the read
 * button to onReadRFClick, and undoes that in unbind before the base page's unbind.
 */
package test;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class TestRFActivity_ViewBinding extends MyBasePage_ViewBinding {
    private TestRFActivity target;

    private View rfReadBtnView;

    @UiThread
    public TestRFActivity_ViewBinding(TestRFActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestRFActivity_ViewBinding(final TestRFActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The lookup fails with an exception if the id is absent from the layout; the view is kept
        // so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.rf_read_btn, "method 'onReadRFClick'");
        rfReadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadRFClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TestRFActivity target = this.target;
        // target doubles as the bound flag, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        rfReadBtnView.setOnClickListener(null);
        rfReadBtnView = null;

        super.unbind();
    }
}
