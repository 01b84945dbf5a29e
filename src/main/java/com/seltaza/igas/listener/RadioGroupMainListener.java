package com.seltaza.igas.listener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Switches the main screen's tabs: the n-th button of the radio group shows the n-th fragment in
 * the container and hides the others. A fragment is added the first time its tab is chosen. A
 * tab that is left is paused and a tab shown again is resumed, so the tabs that refresh in
 * onResume refresh each time they are shown.
 */
public class RadioGroupMainListener implements RadioGroup.OnCheckedChangeListener {

    private FragmentActivity activity;
    private List<Fragment> fragments;
    private int containerId;
    private RadioGroup radioGroup;
    /**
     * Index into fragments of the tab now shown.
     */
    private int currentTab;

    public RadioGroupMainListener(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioGroup = radioGroup;

        // The first tab is shown at start.
        currentTab = 0;
        // The first fragment is added here rather than through showTab. The list must hold at
        // least one fragment, or get(0) throws.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragments.get(0))
                .commit();
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A child's position in the group is used as the fragment index, so every child counts,
        // including any that is not a button.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        // Choosing the shown tab again does nothing. A child past the end of the list is ignored,
        // and currentTab stays as it was.
        if (index == currentTab || index >= fragments.size()) {
            return;
        }
        Fragment current = fragments.get(currentTab);
        if (current.isAdded()) {
            // Calls onPause on the fragment directly. The fragment manager's own state for it does
            // not change.
            current.onPause();
        }
        Fragment target = fragments.get(index);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (target.isAdded()) {
            target.onResume();
        } else {
            ft.add(containerId, target);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
        currentTab = index;
    }
}
