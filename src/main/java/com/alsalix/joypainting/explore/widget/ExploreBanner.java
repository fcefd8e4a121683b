/*
 * Customises the gallery effect of a ViewPager2-based banner so that neighbouring pages show at
 * its edges, using page transformers plus padding on the pager's inner RecyclerView.
 */
package com.alsalix.joypainting.explore.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;
import com.youth.banner.transformer.ScaleInTransformer;

import util.DensityUtils;

public class ExploreBanner extends Banner {
    public ExploreBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Banner setBannerGalleryEffect(int unselectedPageHorizontalPadding, int selectedPageHorizontalPadding, int pageMarginPx, float scale) {
        if (pageMarginPx > 0) {
            addPageTransformer(new MarginPageTransformer(DensityUtils.dpToPx(pageMarginPx)));
        }
        // Scaling is added only for a factor strictly between 0 and 1; at 1 or above, or at 0 or
        // below, pages keep their size.
        if (scale < 1 && scale > 0) {
            addPageTransformer(new ScaleInTransformer(scale));
        }

        ViewPager2 viewPager = getViewPager2();
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // Vertical pagers pad top and bottom with the raw margin added: unselected 20, selected 30
        // and margin 10 give top 30 and bottom 40. Horizontal pagers pad left and right without
        // the margin.
        if (this.getViewPager2().getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            recyclerView.setPadding(viewPager.getPaddingLeft(), unselectedPageHorizontalPadding + pageMarginPx, viewPager.getPaddingRight(), selectedPageHorizontalPadding + pageMarginPx);
        } else {
            recyclerView.setPadding(unselectedPageHorizontalPadding, viewPager.getPaddingTop(), selectedPageHorizontalPadding, viewPager.getPaddingBottom());
        }
        // Without this, children would be clipped at the padding and the side pages would not
        // show.
        recyclerView.setClipToPadding(false);

        return this;
    }
}
