package com.bribevel.joypaintingcolorbynumbers.activities.library.gallery;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;

/**
 * Library gallery item decoration.
 */
public class LibraryGalleryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Is tablet boolean.
     */
    public final boolean isTablet;
    /**
     * The M decoration.
     */
    public int mDecoration;

    /**
     * Header enabled boolean.
     */
    public final boolean      headerEnabled;

    /**
     * Instantiates a new Library gallery item decoration.
     *
     * @param isTablet the is tablet
     */
    public LibraryGalleryItemDecoration(boolean isTablet) {
        headerEnabled = false;
        this.isTablet = isTablet;
    }

    /**
     * Gets item offsets.
     *
     * @param outRect the out rect
     * @param view the view
     * @param parent the parent
     * @param state the state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (headerEnabled) {
            // The header gets only a bottom gap of 1.5 times the decoration, so 20 px gives 30.
            // Later positions shift down by one so that columns count from 0.
            if (position == 0) {
                mDecoration = App.instance.getApplicationContext().getResources().getDimensionPixelSize(
                        isTablet ? R.dimen.recycler_view_item_decorate_library : R.dimen.gallery_gap_size);
                outRect.bottom = (int) (mDecoration * 1.5);
                return;
            } else {
                position--;
            }
        }
        boolean   rtl = App.instance.isRtl;
        Resources res = App.instance.getApplicationContext().getResources();
        if (isTablet) {
            final int decoration = res.getDimensionPixelSize(R.dimen.recycler_view_item_decorate_library);
            mDecoration = decoration;
            // Tablet columns 0, 1 and 2 get left/right offsets of d/(d/3), 2d/3/(2d/3) and
            // (d/3)/d. Each column totals 4d/3, so all widths stay equal. For example, d = 30
            // gives 30/10, 20/20 and 10/30, which leaves 30 at each edge and 30 between columns.
            outRect.left = mDecoration - (position % 3) * mDecoration / 3;
            outRect.right = (((position % 3) + 1) * mDecoration) / 3;
            outRect.top = mDecoration;
            outRect.bottom = mDecoration;
        } else {                                    //  其他设备
            final int decoration = res.getDimensionPixelSize(R.dimen.gallery_gap_size);
            mDecoration = decoration;
            //得到的是2的取模
            if (position % 2 == 1) {                 //  右放置的位置
                outRect.right = rtl ? decoration : 0;
                outRect.left = rtl ? 0 : mDecoration;
            } else {                                //  左放置的位置
                outRect.right = rtl ? 0 : decoration;
                outRect.left = rtl ? mDecoration : 0;
            }
            // Positions 0 and 1 form the first row and get no top offset.
            if (position > 1) {   //  假如不是最上面那一部分
                outRect.top = outRect.bottom = mDecoration;
            } else {
                outRect.top = 0;
                outRect.bottom = mDecoration;
            }
        }
    }

    /**
     * Instantiates a new Library gallery item decoration.
     *
     * @param headerEnabled whether the first item is a header
     * @param isTablet the is tablet
     */
    public LibraryGalleryItemDecoration(boolean headerEnabled, boolean isTablet) {
        this.headerEnabled = headerEnabled;
        this.isTablet = isTablet;
    }
}
