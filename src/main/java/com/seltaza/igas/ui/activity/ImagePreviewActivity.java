/*
 * Shows the image URLs from the "urlString" extra as swipeable ViewPager pages, one ImageView per
 * URL with a default placeholder. It opens at the "index" extra and keeps the title showing the
 * current page number and the total.
 */
package com.seltaza.igas.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.adapter.HomeViewPagerAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看上传成功的图片，标题显示当前页码
 */
public class ImagePreviewActivity extends MyBasePage {

    private List<String> urlList;

    @Override
    protected void getTagName() {
        TAG = ImagePreviewActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_image_preview);
    }

    @Override
    public void initView() {
        super.initView();
        urlList = getIntent().getStringArrayListExtra("urlString");
        // A missing extra becomes an empty list, so the pager has no pages and the title keeps
        // navTitle.
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        List<View> pages = new ArrayList<>();
        for (String url : urlList) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The placeholder image is shown until the URL's image loads.
            ToolUtils.setViewImg(this, imageView, url, R.mipmap.default_img_square);
            pages.add(imageView);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_preview_vp);
        viewPager.setAdapter(new HomeViewPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNum(position);
            }
        });
        // 调用方传的索引可能不在范围内（点的图片还未上传完成时为 -1），这里收在有效范围内
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), urlList.size() - 1));
        // For example, 3 URLs and index 5 give min(5, 2) = 2, the third page. An empty list gives
        // max(0, -1) = 0.
        viewPager.setCurrentItem(index);
        showPageNum(index);
    }

    private void showPageNum(int position) {
        // Position 0 of 3 URLs shows "1/3". With no URLs the title is left unchanged.
        if (!urlList.isEmpty()) {
            mTopBar.setTitle((position + 1) + "/" + urlList.size());
        }
    }
}
