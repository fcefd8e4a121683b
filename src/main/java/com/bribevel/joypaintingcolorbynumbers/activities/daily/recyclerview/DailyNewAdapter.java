/*
 * Feeds a RecyclerView from one mixed list of daily items: a gift header, month headers, image
 * entries and placeholders. The class of each item maps to an int view type. That type picks the
 * holder built in onCreateViewHolder and the branch used in onBindViewHolder. Clicks on images and
 * on the gift header first read the paint state: status 2 opens an unlock dialog, and any other
 * status goes to the registered OnDailyClickListener. insertDailyItem and replaceFirstDailyItem
 * change the list at once but return a Runnable with the matching notify calls, so the caller
 * decides when the RecyclerView learns of the change.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;

import extra.app.util.AppUtils;

import paint.app.core.daily.ui.ElasticInterpolator;
import paint.app.core.daily.ui.model.DailyEntity;
import paint.app.core.daily.ui.model.DailyGiftItem;
import paint.app.core.daily.ui.model.DailyItem;
import paint.app.core.daily.ui.model.DailyMonthBean;
import paint.app.core.daily.ui.model.DailyPlaceBean;
import paint.app.core.dialog.unlock.view.PaintUnlockDialog;
import paint.app.core.dialog.context.DialogContext;
import paint.app.core.reward.prefs.DailyPrefs;
import paint.app.core.reward.listener.CancelListener;
import paint.app.core.state.paint.manager.PaintStateManager;
import paint.app.core.month.MonthNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyNewAdapter extends RecyclerView.Adapter<DailyViewHolder> {

    /**
     * True when assertions are off for this class; insertDailyItem tests it so its null checks on
     * the found month pair only run when assertions are enabled.
     */
    public static final boolean assertionsDisabled = !DailyNewAdapter.class.desiredAssertionStatus();
    /**
     * Width in pixels handed to every image holder.
     */
    public int itemWidth;
    /**
     * The single gift header holder made in onCreateViewHolder, reused while detached and read by
     * getHolderHeader, getHeaderInfo and updateHeaderCounts.
     */
    public DailyViewHolderHeader holderHeader;
    /**
     * Position in this list is the adapter position; getDailyList and getItems hand out this same
     * list, so outside edits also need matching notify calls.
     */
    public final List<DailyItem> dailyList;
    public OnDailyClickListener dailyOnClickListener;
    /**
     * Its month decides which month header is hidden in onBindViewHolder.
     */
    public Calendar calendar;
    public final Animation animation;
    /**
     * Screen-sized rectangle, from 0,0 to the display width and height, passed to each image
     * holder.
     */
    public final Rect rect;
    public final Activity activity;
    public boolean isTablet;

    public DailyGiftItem dailyThreeBooleanBean;

    public DailyNewAdapter(Activity activity) {
        // On large screens this is half the display width, so 1080 px gives 540 before clamping;
        // otherwise it is a fixed dimension resource; either value then goes through
        // AppUtils.clampSize.
        this.itemWidth = AppUtils.clampSize(
                AppUtils.isLargeScreen(activity) ? (activity.getResources().getDisplayMetrics().widthPixels / 2) : activity.getResources().getDimensionPixelSize(R.dimen.dp172)
        );
        this.animation = AnimationUtils.loadAnimation(activity, R.anim.anim_elastic);
        this.animation.setInterpolator(new ElasticInterpolator(0.2d, 20.0d));
        this.rect = new Rect();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        this.rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.dailyList = new ArrayList<>();
        this.isTablet = AppUtils.isTablet(App.instance);
        this.activity = activity;
        this.calendar = Calendar.getInstance();
    }

    public DailyViewHolderHeader getHolderHeader() {
        return this.holderHeader;
    }

    /**
     * Linear scan for the first placeholder, view type 4; returns -1 when there is none, which
     * makes replaceFirstDailyItem do nothing.
     */
    public int findPlaceHolderPosition() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == 4) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index and bean of the first DailyMonthBean, so [gift, month, entity] gives (1,
     * month); null for an empty list or one with no month.
     */
    public Pair<Integer, DailyMonthBean> findFirstMonth() {
        if (this.dailyList.isEmpty()) {
            return null;
        }
        int max = 0;
        for (DailyItem dailyItem : this.dailyList) {
            if (dailyItem instanceof DailyMonthBean) {
                return new Pair<>(max, (DailyMonthBean) dailyItem);
            }
            max++;
        }
        return null;
    }

    /**
     * Delegates to the header's fadeInCover and returns null until a header holder exists.
     */
    public CancelListener getHeaderInfo() {
        if (this.holderHeader != null) {
            return this.holderHeader.fadeInCover();
        }
        return null;
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public List<DailyItem> getDailyList() {
        return this.dailyList;
    }

    /**
     * Only index 0 is checked, so a gift item anywhere else is not found; addHeaderBean puts it
     * there.
     */
    public DailyGiftItem getFirstDailyBean() {
        if (this.dailyList.size() == 0) {
            return null;
        }
        DailyItem dailyItem = this.dailyList.get(0);
        if (dailyItem instanceof DailyGiftItem) {
            return (DailyGiftItem) dailyItem;
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dailyList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        if (position >= this.dailyList.size()) {
            return 0;
        }
        DailyItem dailyItem = this.dailyList.get(position);
        if (dailyItem instanceof DailyEntity) {
            return 3;
        }
        if (dailyItem instanceof DailyMonthBean) {
            return 2;
        }
        if (dailyItem instanceof DailyGiftItem) {
            return 1;
        }
        if (dailyItem instanceof DailyPlaceBean) {
            return 4;
        }
        return super.getItemViewType(position);
    }

    /**
     * AppUtils.flattenMonths fills dailyList from the entities; no notify call is made here.
     */
    public void parseWithMonth(List<DailyEntity> dailyEntityList) {
        AppUtils.flattenMonths(dailyEntityList, this.dailyList);
    }

    public void setCalendar(Calendar calendarSelect) {
        this.calendar = calendarSelect;
    }

    public void setOnDailyClickListener(OnDailyClickListener dailyOnClickListener) {
        this.dailyOnClickListener = dailyOnClickListener;
    }

    /**
     * Counts image entries at positions 0 through position, capped at the last index; [gift,
     * month, entity, entity] with position 10 gives max 3 and count 2, and an empty list gives 0.
     */
    public int countImagesBefore(int position) {
        int max = Math.min(this.dailyList.size() - 1, position);
        int count = 0;
        for (int i = 0; i <= max; i++) {
            if (getItemViewType(i) == 3) {
                count++;
            }
        }
        return count;
    }

    @RequiresApi(api = 11)
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull DailyViewHolder holder, final int position) {
        // Image entries bind the entity, then attach a click handler that holds this entity and
        // holder.
        if (getItemViewType(position) == 3) {
            final DailyImaHolder imaHolder = (DailyImaHolder) holder;
            final DailyEntity entity = (DailyEntity) this.dailyList.get(position);
            imaHolder.bind(entity, position);

            imaHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays 1 when there is no paint state or reading it throws.
                    int status = 1;
                    if (PaintStateManager.getInstance().getPaintState(entity.item.getId()) != null) {
                        try {
                            status = PaintStateManager.getInstance().getPaintState(entity.item.getId()).status;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Status 2 shows the unlock dialog instead of the click callback; the first
                    // unlock flag depends on whether the image file for this id exists.
                    if (status == 2) {
                        new PaintUnlockDialog(
                                activity, entity.item.getId(), null, new DialogContext(activity),
                                PaintUnlockDialog.createUnlockState(
                                        AppUtils.getImageFile(entity.item.getId()).exists(), false, true
                                ),
                                AppUtils.typeName(entity.item.getType()), AppUtils.sizeName(entity.item.getSize()), true
                        ).show();
                        return;
                    }
                    // Looked up again at click time because insertions since binding may have
                    // shifted the entity; a removed entity gives -1 and the click is dropped.
                    int currentPosition = dailyList.indexOf(entity);
                    if (currentPosition == -1) {
                        return;
                    }
                    if (dailyOnClickListener != null) {
                        dailyOnClickListener.onImgClick(currentPosition, entity, imaHolder.mImageView, imaHolder.getImageSource());
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {
            // The calendar month, 0 to 11, indexes MonthNames, and the pair's second value is the
            // name compared below.
            String currentMonthName = MonthNames.getInstance().months.get(calendar.get(Calendar.MONTH)).second;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((DailyMonthHolder) holder).monthText.getLayoutParams();
            // The header for the calendar's own month is collapsed to 1 px height and GONE; others
            // get a top margin and wrap_content (-2) height. Each branch sets every property
            // because holders are reused.
            if (((DailyMonthBean) dailyList.get(position)).name.equals(currentMonthName)) {
                layoutParams.topMargin = 0;
                ViewGroup.LayoutParams layoutParams1 = ((DailyMonthHolder) holder).monthContainer.getLayoutParams();
                layoutParams1.height = 1;
                ((DailyMonthHolder) holder).monthContainer.setLayoutParams(layoutParams1);
                ((DailyMonthHolder) holder).monthContainer.setVisibility(View.GONE);
                ((DailyMonthHolder) holder).monthText.setVisibility(View.GONE);
            } else {
                layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.dp16);
                ViewGroup.LayoutParams layoutParams1 = ((DailyMonthHolder) holder).monthContainer.getLayoutParams();
                layoutParams1.height = -2;
                ((DailyMonthHolder) holder).monthContainer.setLayoutParams(layoutParams1);
                ((DailyMonthHolder) holder).monthContainer.setVisibility(View.VISIBLE);
                ((DailyMonthHolder) holder).monthText.setVisibility(View.VISIBLE);
                ((DailyMonthHolder) holder).monthText.setText(((DailyMonthBean) dailyList.get(position)).name);
            }
        } else if (getItemViewType(position) == 1) {
            final DailyViewHolderHeader header = (DailyViewHolderHeader) holder;
            final DailyGiftItem giftItem = (DailyGiftItem) dailyList.get(position);
            header.bind(giftItem);
            // When the reward is ready, the second gift image, its effect and the countdown
            // placeholder show; otherwise the first gift image, the countdown and the open-gift
            // prompt show.
            boolean isReadyReward = DailyPrefs.isRewardReady();
            TextView tvCountDown = header.itemView.findViewById(R.id.tvCountdownGift);
            TextView tvCountDownHolder = header.itemView.findViewById(R.id.tvCountdownHolder);
            if (isReadyReward) {
                header.itemView.findViewById(R.id.dailyGiftImageOpen).setVisibility(View.GONE);
                header.itemView.findViewById(R.id.dailyGiftImageOpen2).setVisibility(View.VISIBLE);
                header.itemView.findViewById(R.id.dailyEffectOpen2).setVisibility(View.VISIBLE);
                tvCountDown.setVisibility(View.GONE);
                tvCountDownHolder.setVisibility(View.VISIBLE);
                header.itemView.findViewById(R.id.dailyClickOpenGiftText).setVisibility(View.GONE);
            } else {
                header.itemView.findViewById(R.id.dailyGiftImageOpen).setVisibility(View.VISIBLE);
                header.itemView.findViewById(R.id.dailyGiftImageOpen2).setVisibility(View.GONE);
                header.itemView.findViewById(R.id.dailyEffectOpen2).setVisibility(View.GONE);
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDownHolder.setVisibility(View.GONE);
                header.itemView.findViewById(R.id.dailyClickOpenGiftText).setVisibility(View.VISIBLE);
            }

            // The first gift image and the prompt text both route to handleHeader; this method
            // sets no listener on the second gift image.
            header.itemView.findViewById(R.id.dailyGiftImageOpen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHeader(giftItem, header);
                }
            });
            header.itemView.findViewById(R.id.dailyClickOpenGiftText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleHeader(giftItem, header);
                }
            });
        } else if (getItemViewType(position) != 4) {
            throw new RuntimeException("Data Err");
        }
    }

    /**
     * Repeats the image click's paint-state check for the gift's entity; does nothing when the
     * gift, entity or item is null, and any exception is only printed.
     */
    private void handleHeader(DailyGiftItem giftItem, DailyViewHolderHeader header) {
        try {
            if (giftItem != null && giftItem.entity != null && giftItem.entity.item != null) {
                int status2 = 1;
                if (PaintStateManager.getInstance().getPaintState(giftItem.entity.item.getId()) != null) {
                    try {
                        status2 = PaintStateManager.getInstance().getPaintState(giftItem.entity.item.getId()).status;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (status2 == 2) {
                    new PaintUnlockDialog(
                            activity, giftItem.entity.item.getId(), null, new DialogContext(activity),
                            PaintUnlockDialog.createUnlockState(
                                    AppUtils.getImageFile(giftItem.entity.item.getId()).exists(), false, true
                            ),
                            AppUtils.typeName(giftItem.entity.item.getType()),
                            AppUtils.sizeName(giftItem.entity.item.getSize()),
                            true
                    ).show();
                } else if (dailyOnClickListener != null) {
                    dailyOnClickListener.onGiftClick(giftItem.claimed, giftItem.opened, giftItem.entity, header);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Image holders share the adapter's width, animation, rect and tablet flag.
        if (viewType == 3) {
            return new DailyImaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_item_new, parent, false), this.itemWidth, this.animation, this.rect, this.isTablet);
        }
        if (viewType == 2) {
            return new DailyMonthHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_month_month, parent, false));
        }
        if (viewType == 1) {
            // The header holder is returned again on later requests while its view is detached,
            // and kept non-recyclable, so getHolderHeader and updateHeaderCounts reach the latest
            // header.
            if (this.holderHeader != null && this.holderHeader.itemView.getParent() == null) {
                return this.holderHeader;
            }
            this.holderHeader = new DailyViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_date, parent, false));
            this.holderHeader.setIsRecyclable(false);
            return this.holderHeader;
        } else if (viewType == 4) {
            return new DailyPlaceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_place, parent, false));
        } else {
            throw new RuntimeException("Data Err");
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(@NonNull DailyViewHolder holder) {
        // holder.recycle lets each holder type release its own state.
        super.onViewRecycled(holder);
        holder.recycle();
        super.onViewRecycled(holder);
    }

    /**
     * These helpers match the edits in insertDailyItem: two items at the old first-month index,
     * two after the header, one after an existing month, or two at the top.
     */
    private void notifyInsertedAt(Pair<Integer, DailyMonthBean> pair) {
        notifyItemRangeInserted((Integer) pair.first, 2);
    }

    private void notifyInsertedAfterHeader() {
        notifyItemRangeInserted(1, 2);
    }

    private void notifyItemInsertedAfter(Pair<Integer, DailyMonthBean> pair) {
        notifyItemInserted((Integer) pair.first + 1);
    }

    private void notifyTopInserted() {
        notifyItemRangeInserted(0, 2);
    }

    // Inserts a placeholder (and a month header if the month differs) and returns the matching notify action.
    public Runnable insertDailyItem(DailyEntity dailyEntity) {
        // With no month yet, a month and a placeholder go at 1 and 2 after the header, or at 0 and
        // 1 without one. If the new entity has the first month's year and month, only a
        // placeholder goes right after that month. Otherwise a new month and a placeholder go
        // before it: a first month at 1 gives the new month at 1, the placeholder at 2, and the
        // old month moves to 3.
        boolean hasHeader = getFirstDailyBean() != null;
        final Pair<Integer, DailyMonthBean> findFirstMonth = findFirstMonth();
        if (findFirstMonth == null) {
            DailyMonthBean dailyMonthBean = AppUtils.toMonthBean(dailyEntity);
            if (hasHeader) {
                this.dailyList.add(1, dailyMonthBean);
                this.dailyList.add(2, new DailyPlaceBean());
                return new Runnable() {
                    @Override
                    public final void run() {
                        DailyNewAdapter.this.notifyInsertedAfterHeader();
                    }
                };
            }
            this.dailyList.add(0, dailyMonthBean);
            this.dailyList.add(1, new DailyPlaceBean());
            return new Runnable() {
                @Override
                public final void run() {
                    DailyNewAdapter.this.notifyTopInserted();
                }
            };
        }
        if (assertionsDisabled || findFirstMonth.first != null) {
            if (assertionsDisabled || findFirstMonth.second != null) {
                DailyMonthBean firstMonth = findFirstMonth.second;
                DailyMonthBean newMonth = AppUtils.toMonthBean(dailyEntity);
                if (firstMonth.year == newMonth.year && firstMonth.month == newMonth.month) {
                    this.dailyList.add(findFirstMonth.first + 1, new DailyPlaceBean());
                    return new Runnable() {
                        @Override
                        public final void run() {
                            DailyNewAdapter.this.notifyItemInsertedAfter(findFirstMonth);
                        }
                    };
                }
                this.dailyList.add(findFirstMonth.first, newMonth);
                this.dailyList.add(findFirstMonth.first + 1, new DailyPlaceBean());
                return new Runnable() {
                    @Override
                    public final void run() {
                        DailyNewAdapter.this.notifyInsertedAt(findFirstMonth);
                    }
                };
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    private void refreshHeaderAndItem(int position) {
        notifyItemChanged(0);
        notifyItemChanged(position);
    }

    /**
     * Puts the entity into the first placeholder's slot and resets the gift's claimed, opened and
     * entity. It returns null with nothing changed when there is no placeholder or no gift at
     * index 0. The Runnable refreshes position 0 and the replaced slot.
     */
    public Runnable replaceFirstDailyItem(final DailyEntity dailyEntity) {
        final int findPlaceHolderPosition = findPlaceHolderPosition();
        if (findPlaceHolderPosition == -1) {
            return null;
        }
        DailyGiftItem bean = getFirstDailyBean();
        if (bean == null) {
            return null;
        }
        bean.claimed = false;
        bean.opened = false;
        bean.entity = null;
        this.dailyList.remove(findPlaceHolderPosition);
        this.dailyList.add(findPlaceHolderPosition, dailyEntity);
        return new Runnable() {
            @Override
            public void run() {
                refreshHeaderAndItem(findPlaceHolderPosition);
            }
        };
    }


    public List<DailyItem> getItems() {
        return this.dailyList;
    }

    public void clearDailyList() {
        // Clears the data only; the caller must notify the adapter.
        this.dailyList.clear();
    }

    public void addHeaderBean(DailyGiftItem dailyThreeBooleanBean) {
        // Index 0 is where getFirstDailyBean and insertDailyItem expect the gift.
        this.dailyList.add(0, dailyThreeBooleanBean);
    }

    public void updateHeaderCounts(int day, int hour, int minute) {
        // Does nothing before a header holder has been created.
        if (this.holderHeader != null) {
            this.holderHeader.updateCountdown(day, hour, minute);
        }
    }

    public void onDetach() {
    }

    /**
     * onGiftClick gets the gift's flags and its header holder; onImgClick gets the position looked
     * up at click time.
     */
    public interface OnDailyClickListener {
        void onGiftClick(boolean claimed, boolean opened, DailyEntity dailyEntity, DailyViewHolderHeader dailyViewHolderHeader);

        void onImgClick(int position, DailyEntity dailyEntity, ImageView imageView, Object imageSource);
    }
}
