/*
 * Computes spacing for a daily grid shown through a HeaderAndFooterRecyclerViewAdapter whose inner
 * adapter is a DailyNewAdapter. Only inner view type 3, a DailyEntity, gets insets. Each entity's
 * column comes from how many days separate it from today in the adapter's Calendar. The column
 * then picks the left and right insets: three columns on tablets, and two columns on phones that
 * are mirrored for right-to-left layouts.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyNewAdapter;
import com.bribevel.joypaintingcolorbynumbers.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import painting.app.core.data.prefs.DailyPrefs;
import painting.app.core.ui.common.daily.DailyEntity;

import java.util.Calendar;

public class DailyItemDecoration extends RecyclerView.ItemDecoration {
    public final HeaderAndFooterRecyclerViewAdapter adapter;
    /**
     * 是否为平板
     */
    public final boolean isTablet;
    /**
     * Base spacing in pixels, read once from dim_daily_grid_horizontal_space. Every inset is
     * either this value or a fraction of it.
     */
    public final int mDecoration;
    public final boolean useTopOffsetOnly;
    /**
     * Is -1 until the first entity item reaches the day count, then holds the calendar month's
     * length. It is never reset afterwards.
     */
    public int totalMonthDay = -1;

    public DailyItemDecoration(boolean isTablet, HeaderAndFooterRecyclerViewAdapter adapter) {
        useTopOffsetOnly = false;
        this.isTablet = isTablet;
        this.adapter = adapter;
        mDecoration
                = App.instance
                .getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.dim_daily_grid_horizontal_space);
        totalMonthDay = -1;
    }

    public DailyItemDecoration(boolean useTopOffsetOnly, boolean isTablet, HeaderAndFooterRecyclerViewAdapter adapter) {
        this.useTopOffsetOnly = useTopOffsetOnly;
        this.isTablet = isTablet;
        this.adapter = adapter;
        mDecoration
                = App.instance
                .getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.dim_daily_grid_horizontal_space);
        totalMonthDay = -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int realPos = parent.getChildAdapterPosition(view);
        if (realPos == 0) {
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }
        // Adapter position 0 is the wrapper's header, so one is subtracted before the inner
        // adapter is asked for the view type.
        int innerPos = realPos - 1;
        int type = adapter.getInnerAdapter().getItemViewType(innerPos);
        if (type != 3) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean rtl = App.instance.isRtl;
        DailyNewAdapter adapterNew1 = (DailyNewAdapter) adapter.getInnerAdapter();
        DailyEntity album = (DailyEntity) adapterNew1.getDailyList().get(innerPos);
        Calendar c = adapterNew1.getCalendar();
        boolean isToday = DailyPrefs.isTodayClaimed();

        // While today's reward is unclaimed, today's own entity gets no insets at all.
        if (!isToday && album.day == c.get(Calendar.DAY_OF_MONTH) && album.month == c.get(Calendar.MONTH)) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.left = 0;
            outRect.right = 0;
            return;
        }
        int all_day_this_month = album.daysInMonth;
        int counter = c.get(Calendar.DAY_OF_MONTH);
        if (totalMonthDay == -1) {
            totalMonthDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // curDay counts days back from today and picks the column. Unclaimed, same month: with
        // today 10 and album day 8, the result is 10-8-1 = 1. Claimed, same month: 10-8 = 2.
        // Another month uses that album's own length: with daysInMonth 30 and day 25, the result
        // is 5.
        int curDay = 0;
        if (!isToday && album.month == c.get(Calendar.MONTH)) {
            curDay = counter - album.day - 1;
        } else if (isToday && album.month == c.get(Calendar.MONTH)) {
            curDay = counter - album.day;
        } else {
            curDay = all_day_this_month - album.day;
        }
        // Tablets lay the grid out in three columns, phones in two
        if (isTablet) {
            // The insets step by thirds so the three columns share mDecoration. With mDecoration
            // 30: index 0 gives left 10 and right 30, index 1 gives left 20 and right 20, and
            // index 2 gives left 30 and right 10.
            int index = curDay % 3;
            outRect.right = mDecoration - (mDecoration * index) / 3;
            outRect.left = (mDecoration * (index + 1)) / 3;
            outRect.top = mDecoration;
            outRect.bottom = mDecoration / 2;
        } else {
            // An odd curDay puts mDecoration on the left in left-to-right layouts and on the right
            // in right-to-left ones. An even curDay does the opposite.
            if (curDay % 2 == 1) {
                outRect.right = rtl ? mDecoration : 0;
                outRect.left = rtl ? 0 : mDecoration;
            } else {
                outRect.right = rtl ? 0 : mDecoration;
                outRect.left = rtl ? mDecoration : 0;
            }

            // Inner positions 0 and 1 get no top inset. Later items get mDecoration above and
            // below.
            if (innerPos > 1) {
                outRect.bottom = mDecoration;
                outRect.top = mDecoration;
            } else {
                outRect.top = 0;
                outRect.bottom = mDecoration;
            }
        }
    }
}
