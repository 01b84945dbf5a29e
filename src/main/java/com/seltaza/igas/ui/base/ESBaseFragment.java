package com.seltaza.igas.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltaza.igas.view.EmptyView;

/**
 * Base of the main screen's tabs. The view is inflated from setLayoutResourceID and bound, then
 * initView, initData and initEvent run in that order. The loading dialog is the host page's.
 */
public abstract class ESBaseFragment extends Fragment {

    /**
     * The host activity, a MyBasePage.
     */
    protected Context context;

    private Unbinder unbinder;

    protected abstract int setLayoutResourceID();

    public void initView() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity instead of the Context passed in, so the loading-dialog helpers and
        // the empty view work against the host page.
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResourceID(), container, false);
        // Bound before onViewCreated, so the init hooks see bound fields, and getView() is already
        // set there.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs again each time the view is recreated, such as on return from the back stack, so
        // these hooks have to rebuild view state from scratch.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroyView() {
        // Nulled after unbinding because a binding throws when unbound twice.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showLoadingDialog(String msg) {
        // With a host that is not a MyBasePage, no dialog is shown and nothing fails.
        if (getActivity() instanceof MyBasePage) {
            ((MyBasePage) getActivity()).showLoadingDialog(msg);
        }
    }

    public void closeLoadingDialog() {
        if (getActivity() instanceof MyBasePage) {
            ((MyBasePage) getActivity()).closeLoadingDialog();
        }
    }

    protected void toActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Started from this fragment, so the result comes back to its own onActivityResult.
     */
    protected void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * A view that shows tip, for a list's empty state.
     */
    protected View getEmptyView(String tip) {
        // Needs the fragment to be attached; getActivity() is null otherwise.
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.showStr(tip);
        return emptyView;
    }
}
