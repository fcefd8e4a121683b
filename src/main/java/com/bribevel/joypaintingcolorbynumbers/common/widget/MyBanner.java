/*
 * Extends Banner to pad its gallery layout when the static isHeightPad flag is set. In that mode,
 * init computes a shared horizontal padding from the screen width minus a dimension.
 * setBannerGalleryEffect then applies that padding to the ViewPager2's inner RecyclerView with
 * clipping turned off, so neighbouring pages show at the sides. refreshAdapter swaps in a new
 * adapter and sets only the extra item count.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.transformer.ScaleInTransformer;
import com.youth.banner.util.BannerUtils;

import common.util.view.AppUtils;

public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static, so it affects every MyBanner. It must be set before init() and
     * setBannerGalleryEffect for the padding to be applied.
     */
    public static boolean isHeightPad = false;

    public static void setIsHeightPad(boolean isHeightPad) {
        MyBanner.isHeightPad = isHeightPad;
    }

    public BannerAdapter adapter;
    public static int marginHorizontal = 0;

    public void init() {
        adapter = getAdapter();
        if (isHeightPad) {
            // Half of the leftover width goes on each side. For example, a 1080 px screen and a
            // 760 px dimension give 160 px.
            marginHorizontal = (int) (AppUtils.getScreenWidth(App.context) - AppUtils.getDimension(2131165762)) / 2;
        }
    }


    @Override
    public Banner setBannerGalleryEffect(int leftPadding, int rightPadding, int pageMargin, float scaleMin) {
        // In pad mode the raw pageMargin is added to a dimension pixel size. Otherwise pageMargin
        // is treated as dp and converted.
        if (pageMargin > 0) {
            if (isHeightPad) {
                int hxPageMargin = (int) AppUtils.getDimension(2131165732);
                addPageTransformer(new MarginPageTransformer(pageMargin + hxPageMargin));
            } else
                addPageTransformer(new MarginPageTransformer(BannerUtils.dp2px(pageMargin)));
        }
        // The scale transformer is added only for a value strictly between 0 and 1.
        if (scaleMin < 1 && scaleMin > 0) {
            addPageTransformer(new ScaleInTransformer(scaleMin));
        }
        if (isHeightPad) {
            // ViewPager2's first child is its internal RecyclerView.
            RecyclerView recyclerView = (RecyclerView) getViewPager2().getChildAt(0);
            recyclerView.setPadding(marginHorizontal, 0, marginHorizontal, 0);
            // Turning off clip-to-padding lets pages draw into the padding, so the neighbouring
            // pages stay visible.
            recyclerView.setClipToPadding(false);
        }
        return this;
    }

    public Banner refreshAdapter(BannerAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("Adapter为空！请检查下参数");
        }
        this.adapter = adapter;
        // When the banner does not loop, the adapter's extra item count is set to zero.
        if (!isInfiniteLoop()) adapter.setIncreaseCount(0);
        getViewPager2().setAdapter(adapter);
        return this;
    }
}
