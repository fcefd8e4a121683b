/*
 * Backs the daily list with one flat list of DailyItem rows: a DailyGiftItem at index 0 when
 * present, DailyMonthBean headers, DailyEntity pictures and DailyPlaceBean placeholders, which map
 * to view types 1, 2, 3 and 4. Binding wires clicks that read the paint's stored state. A paint in
 * state 2 opens a PaintUnlockDialog, and any other state passes the click to the registered
 * DailyClickListener. addDailyItem and replacePlaceholderWith edit the list at once and return a
 * Runnable holding the matching notify call, and the caller must run it for the RecyclerView to
 * see the change. The single gift holder is kept in a field so that progress and icon updates can
 * reach it outside binding.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.R;

import utils.app.helpers.AppUtils;

import painting.app.core.ui.common.ElasticInterpolator;
import painting.app.core.ui.common.daily.DailyEntity;
import painting.app.core.ui.common.daily.DailyItem;
import painting.app.core.ui.common.daily.DailyMonthBean;
import painting.app.core.ui.common.daily.DailyPlaceBean;
import painting.app.core.ui.common.daily.DailyGiftItem;
import painting.app.core.dialogs.paint.unlock.PaintUnlockDialog;
import painting.app.core.dialogs.support.DialogContext;
import painting.app.core.data.listener.CancelListener;
import painting.app.core.storage.paint.state.PaintStateManager;

import java.util.ArrayList;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<DailyViewHolder> {
    /**
     * When true, the null checks on the month-header pair in addDailyItem pass without being
     * evaluated. When false, a null field there raises AssertionError.
     */
    public static final boolean assertionsDisabled = !DailyAdapter.class.desiredAssertionStatus();
    public final List<DailyItem> dailyList;
    public final Animation animation;
    /**
     * Spans the full screen in pixels, set once in the constructor, and handed to every image
     * holder.
     */
    public final Rect rect;
    public final Activity activity;
    public boolean isTablet;
    public DailyClickListener dailyOnClickListener;
    public DailyViewHolderEntity dailyViewHolderEntity;
    public int itemWidth;

    public DailyAdapter(Activity activity) {
        // Starts from half the screen width on wide screens and from dim_230 otherwise.
        // AppUtils.calcItemWidth then turns that into the width given to image and gift holders.
        this.itemWidth =
                AppUtils.calcItemWidth(
                        AppUtils.isWideScreen(activity)
                                ? activity.getResources().getDisplayMetrics().widthPixels / 2
                                : activity.getResources().getDimensionPixelSize(R.dimen.dim_230));
        this.animation = AnimationUtils.loadAnimation(activity, R.anim.anim_loading);
        // This one Animation instance, with its elastic interpolator, is shared by every image
        // holder this adapter creates.
        animation.setInterpolator(new ElasticInterpolator(0.2d, 20.0d));
        this.rect = new Rect();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        rect.set(0, 0, dm.widthPixels, dm.heightPixels);
        dailyList = new ArrayList<>();
        isTablet = AppUtils.isTablet(activity);
        this.activity = activity;
    }

    /**
     * Announces two rows, a new month header and its placeholder, at the index the old first
     * header had before the insertion pushed it down.
     */
    private void notifyRangeInsertedAtPair(Pair<Integer, DailyMonthBean> pair) {
        notifyItemRangeInserted(pair.first, 2);
    }

    /**
     * Row 0 is refreshed along with the changed row because replacePlaceholderWith also clears the
     * gift item's fields.
     */
    private void refreshHeaderAndItem(int index) {
        notifyItemChanged(0);
        notifyItemChanged(index);
    }

    /**
     * Covers the header and placeholder that addDailyItem puts at 0 and 1 when there is no gift
     * row.
     */
    private void notifyHeaderInserted() {
        notifyItemRangeInserted(0, 2);
    }

    /**
     * Covers the header and placeholder placed at 1 and 2, just after the gift row.
     */
    private void notifyItemsInsertedAfterHeader() {
        notifyItemRangeInserted(1, 2);
    }

    public DailyViewHolderEntity getDailyViewHolderEntity() {
        return dailyViewHolderEntity;
    }

    /**
     * Scans from the top and returns the first row of type 4, or -1 when there is none.
     */
    public int indexOfPlaceholder() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == 4) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index and bean of the first DailyMonthBean, or null when the list is empty or
     * holds no header. addDailyItem uses the index as its insertion point.
     */
    public Pair<Integer, DailyMonthBean> findFirstMonthHeader() {
        if (dailyList.isEmpty()) {
            return null;
        }
        int index = 0;
        for (DailyItem next : dailyList) {
            if (next instanceof DailyMonthBean) {
                return new Pair<>(index, (DailyMonthBean) next);
            }
            index++;
        }
        return null;
    }

    /**
     * Returns null until a gift holder has been created.
     */
    public CancelListener getEntityData() {
        if (dailyViewHolderEntity != null) {
            return dailyViewHolderEntity.getCancelListener();
        }
        return null;
    }

    /**
     * Only index 0 is checked, so a gift item elsewhere in the list is not found.
     */
    public DailyGiftItem getFirstDailyBean() {
        if (dailyList.isEmpty()) {
            return null;
        }
        DailyItem dailyItem = dailyList.get(0);
        if (dailyItem instanceof DailyGiftItem) {
            return (DailyGiftItem) dailyItem;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dailyList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Positions past the end map to 0. Any other DailyItem subclass also falls through to the
        // base type 0, which onCreateViewHolder rejects.
        if (i >= dailyList.size()) {
            return 0;
        }
        DailyItem item = dailyList.get(i);
        if (item instanceof DailyEntity) {
            return 3;
        } else if (item instanceof DailyMonthBean) {
            return 2;
        } else if (item instanceof DailyGiftItem) {
            return 1;
        } else if (item instanceof DailyPlaceBean) {
            return 4;
        } else {
            return super.getItemViewType(i);
        }
    }

    public void hideSmallGiftIcon() {
        if (dailyViewHolderEntity != null) {
            // Value 4 is View.INVISIBLE, so the icon is hidden but keeps its layout space.
            dailyViewHolderEntity.smallGiftIV.setVisibility(4);
        }
    }

    public void parseWithMonth(List<DailyEntity> list) {
        // Delegates the grouping into dailyList to AppUtils.groupByMonth. No change notification
        // is sent here.
        AppUtils.groupByMonth(list, dailyList);
    }

    public void setOnDailyClickListener(DailyClickListener dailyClickListener) {
        this.dailyOnClickListener = dailyClickListener;
    }

    public interface DailyClickListener {
        void onGiftClick(boolean clicked, boolean has, DailyEntity dailyEntity, DailyViewHolderEntity
                dailyViewHolderEntity);

        void onImgClick(int pos, DailyEntity dailyEntity, ImageView imageView, Object obj);
    }

    /**
     * Counts type-3 rows from index 0 through pos inclusive, with pos capped at the last index.
     * For [gift, month, entity, entity], pos 2 gives 1 and pos 10 gives 2. An empty list or a
     * negative pos gives 0.
     */
    public int countImageItemsUpTo(int pos) {

        int endPosition = Math.min(dailyList.size() - 1, pos);

        int count = 0;

        for (int i = 0; i <= endPosition; i++) {

            if (getItemViewType(i) == 3) {
                count++;
            }
        }

        return count;

    }

    @Override
    @RequiresApi(api = 11)
    public void onBindViewHolder(@NonNull DailyViewHolder dailyViewHolder, final int pos) {
        int itemType = getItemViewType(pos);
        if (itemType == 3) {
            final DailyImaHolder imageHolder = (DailyImaHolder) dailyViewHolder;
            final DailyEntity dailyEntity = (DailyEntity) dailyList.get(pos);
            imageHolder.bind(dailyEntity, pos);
            imageHolder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Defaults to 1 when no record exists. If the second lookup throws, the value
                    // stays 1.
                    int paintState = 1;
                    if (PaintStateManager.getInstance().getRecord(dailyEntity.paint.getId()) != null) {
                        try {
                            paintState = PaintStateManager.getInstance().getRecord(dailyEntity.paint.getId()).state;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // State 2 routes the click to the unlock dialog, and the listener is not told.
                    if (paintState == 2) {
                        new PaintUnlockDialog(
                                DailyAdapter.this.activity,
                                dailyEntity.paint.getId(),
                                null,
                                new DialogContext(DailyAdapter.this.activity),
                                PaintUnlockDialog.buildState(
                                        AppUtils.getPaintFile(dailyEntity.paint.getId()).exists(),
                                        false,
                                        true),
                                AppUtils.toPaintType(dailyEntity.paint.getType()),
                                AppUtils.toPaintSize(dailyEntity.paint.getSize()),
                                true
                        ).show();
                    } else if (dailyOnClickListener != null) {
                        // The position is looked up at click time; the bind-time pos goes stale.
                        int currentPosition = dailyList.indexOf(dailyEntity);
                        // A result of -1 means the entity has left dailyList since binding, so the
                        // click is dropped.
                        if (currentPosition == -1) {
                            return;
                        }
                        dailyOnClickListener.onImgClick(
                                currentPosition,
                                dailyEntity,
                                imageHolder.mImageView,
                                imageHolder.getImageSource());
                    }
                }
            });
        } else if (itemType == 2) {
            ((DailyMonthHolder) dailyViewHolder).monthText.setText(
                    ((DailyMonthBean) dailyList.get(pos)).title);
        } else if (itemType == 1) {
            // Gift-row clicks do nothing while the item has no entity or paint.
            // replacePlaceholderWith sets the entity to null.
            final DailyViewHolderEntity entity = (DailyViewHolderEntity) dailyViewHolder;
            final DailyGiftItem giftItem = (DailyGiftItem) dailyList.get(pos);
            entity.bind(giftItem);
            entity.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (giftItem != null && giftItem.entity != null && giftItem.entity.paint != null) {
                            int paintState = 1;
                            if (PaintStateManager.getInstance().getRecord(giftItem.entity.paint.getId()) != null) {
                                try {
                                    paintState =
                                            PaintStateManager.getInstance().getRecord(
                                                    giftItem.entity.paint.getId()).state;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (paintState == 2) {
                                new PaintUnlockDialog(
                                        DailyAdapter.this.activity,
                                        giftItem.entity.paint.getId(),
                                        null,
                                        new DialogContext(DailyAdapter.this.activity),
                                        PaintUnlockDialog.buildState(
                                                AppUtils.getPaintFile(
                                                        giftItem.entity.paint.getId()).exists(),
                                                false,
                                                true),
                                        AppUtils.toPaintType(giftItem.entity.paint.getType()),
                                        AppUtils.toPaintSize(giftItem.entity.paint.getSize()),
                                        true
                                ).show();
                            } else if (dailyOnClickListener != null) {
                                // The gift row's flags go to the listener together with the
                                // holder, so the listener can update that same view.
                                dailyOnClickListener.onGiftClick(giftItem.clicked, giftItem.hasGift,
                                        giftItem.entity, entity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (itemType != 4) {
            // Type 0, from an out-of-range position or an unknown DailyItem subclass, ends here.
            throw new RuntimeException("Data Err");
        } else {
            // Placeholder rows have no data to bind.
            DailyPlaceHolder placeHolder = (DailyPlaceHolder) dailyViewHolder;
        }
    }

    @Override
    @NonNull
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 3) {
            return new DailyImaHolder(
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.album_item, viewGroup, false),
                    this.itemWidth,
                    this.animation,
                    this.rect,
                    isTablet);
        } else if (i == 2) {
            return new DailyMonthHolder(
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.daily_item_header, viewGroup, false));
        } else if (i == 1) {
            // The gift holder is returned again on later requests while its view is detached, and
            // kept out of the recycled pool, so updateEntityProgress and hideSmallGiftIcon reach the
            // latest one.
            if (dailyViewHolderEntity != null && dailyViewHolderEntity.itemView.getParent() == null) {
                return dailyViewHolderEntity;
            }
            dailyViewHolderEntity = new DailyViewHolderEntity(
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.daily_daily_today_header, viewGroup, false),
                    this.itemWidth,
                    isTablet);
            dailyViewHolderEntity.setIsRecyclable(false);
            return dailyViewHolderEntity;
        } else if (i != 4) {
            // View type 0 cannot be created and fails here.
            throw new RuntimeException("Data Err");
        } else {
            return new DailyPlaceHolder(
                    LayoutInflater
                            .from(viewGroup.getContext())
                            .inflate(R.layout.daily_item_placeholder, viewGroup, false));
        }
    }

    @Override
    public void onViewRecycled(@NonNull DailyViewHolder dailyViewHolder) {
        super.onViewRecycled(dailyViewHolder);
        ((DailyViewHolder) dailyViewHolder).recycle();
        super.onViewRecycled(dailyViewHolder);
    }

    /**
     * When the entity belongs to the existing first month, only one placeholder is inserted, just
     * after that header.
     */
    private void notifyInsertedAfterMonth(Pair<Integer, DailyMonthBean> pair) {
        notifyItemInserted(pair.first + 1);
    }

    /**
     * Does nothing until a gift holder exists, and otherwise forwards the three values unchanged
     * to updateCountdown.
     */
    public void updateEntityProgress(int i, int i2, int i3) {
        if (dailyViewHolderEntity != null) {
            dailyViewHolderEntity.updateCountdown(i, i2, i3);
        }
    }

    /**
     * Swaps the first placeholder for dailyEntity and resets the gift row. It returns null and
     * leaves the list untouched when there is no placeholder or no gift item at index 0. For
     * [gift, month, placeholder], index 2 becomes the entity and the Runnable refreshes rows 0 and
     * 2.
     */
    public Runnable replacePlaceholderWith(DailyEntity dailyEntity) {
        final int placeholderIndex = indexOfPlaceholder();

        if (placeholderIndex == -1) return null;

        DailyGiftItem giftItem = getFirstDailyBean();

        if (giftItem == null) return null;

        // With entity null, the gift row's click handler does nothing after the row is rebound.
        giftItem.clicked = false;
        giftItem.hasGift = false;
        giftItem.entity = null;

        // Removing and then adding at the same index keeps the list size, so only a change
        // notification is needed.
        dailyList.remove(placeholderIndex);
        dailyList.add(placeholderIndex, dailyEntity);

        return new Runnable() {
            public void run() {
                refreshHeaderAndItem(placeholderIndex);
            }
        };
    }

    /**
     * Only a placeholder row is added for dailyEntity, and the entity itself is not inserted here.
     * Empty list: [month, placeholder] with notify(0,2). [gift] only: [gift, month, placeholder]
     * with notify(1,2). Otherwise a new month goes in before the first header, and the same month
     * adds only the placeholder after it.
     */
    public Runnable addDailyItem(DailyEntity dailyEntity) {
        boolean hasGift = getFirstDailyBean() != null;
        final Pair<Integer, DailyMonthBean> monthBean = findFirstMonthHeader();
        if (monthBean == null) {
            DailyMonthBean dailyMonthBean = AppUtils.toMonthBean(dailyEntity);
            if (hasGift) {
                dailyList.add(1, dailyMonthBean);
                dailyList.add(2, new DailyPlaceBean());
                return () -> notifyItemsInsertedAfterHeader();

            } else {
                dailyList.add(0, dailyMonthBean);
                dailyList.add(1, new DailyPlaceBean());
                return () -> notifyHeaderInserted();

            }
        }
        if (assertionsDisabled || monthBean.first != null) {
            if (assertionsDisabled || monthBean.second != null) {
                Pair<Integer, DailyMonthBean> monthHolder = monthBean;
                DailyMonthBean dailyMonthBean2 = monthHolder.second;
                DailyMonthBean dailyMonthBean =
                        AppUtils
                                .toMonthBean(dailyEntity);
                // The entity's month is compared with the first header's year and month. A
                // mismatch means a new month has started.
                if (!(dailyMonthBean2.year == dailyMonthBean.year
                        && dailyMonthBean2.month == dailyMonthBean.month)) {
                    // The new header takes the old header's index and the placeholder follows it,
                    // which pushes the old header down two places.
                    dailyList.add(monthBean.first, dailyMonthBean);
                    dailyList.add(monthBean.first + 1, new DailyPlaceBean());
                    return () -> notifyRangeInsertedAtPair(monthBean);
                } else {
                    dailyList.add(monthBean.first + 1, new DailyPlaceBean());
                    return () -> notifyInsertedAfterMonth(monthBean);
                }
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Returns the backing list itself. Edits made through it go unnotified, just like those made
     * by this adapter's own mutators.
     */
    public List<DailyItem> getDailyList() {
        return this.dailyList;
    }

    /**
     * Sends no notification, so the caller must refresh the RecyclerView.
     */
    public void clearDailyList() {
        this.dailyList.clear();
    }

    /**
     * Puts the gift item at index 0, where getFirstDailyBean and the gift check in addDailyItem
     * look for it. No notification is sent.
     */
    public void insertFirstBean(DailyGiftItem data) {
        this.dailyList.add(0, data);
    }
}
