package com.seltaza.igas.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the home service-menu pager: each page is a view the caller built beforehand.
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public HomeViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Assumes position is inside getCount, so views is non-null here.
        View view = views.get(position);
        // A page view may still hang on a pager from an earlier adapter; it can have one parent only.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; it stays in the list and is added back when instantiated again.
        container.removeView((View) object);
    }
}
