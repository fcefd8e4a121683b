/*
 * Shows the daily-painting grid with a gift header cell, loading data in pages and animating the
 * claim of today's gift. onLazyLoad either reuses a cached DailyBean less than two hours old or
 * asks the CollectionPresenter for page 0; the presenter answers through getDataSuccess or
 * getDataFail. handleData turns the bean into dated DailyEntity rows, and showDailyList hands them
 * to the DailyAdapter, which sits inside a header/footer wrapper. Views are built in initView and
 * initEvent, while onCreate sets up the state that outlives them (handler, footer view, timer,
 * accumulated list). A gift click schedules a GiftClaimTask, and every running animation leaves a
 * cancel hook in cancelListenerSet.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyImaHolder;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyViewHolderEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyBean;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DailyFootView;
import com.bribevel.joypaintingcolorbynumbers.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import appkit.ui.helper.AppUtils;
import app.paint.core.network.api.ApiFactory;
import app.paint.core.feature.daily.ClaimGiftRunnable;
import app.paint.core.feature.daily.entity.DailyEntity;
import app.paint.core.feature.daily.entity.DailyGiftItem;
import app.paint.core.feature.daily.entity.DailyItem;
import app.paint.core.feature.util.timer.GiftTimeController;
import app.paint.core.feature.util.prefs.PreferenceStore;
import app.paint.core.navigation.route.AppNavigator;
import app.paint.core.common.prefs.DailyPrefs;
import app.paint.core.common.view.BaseView;
import app.paint.core.common.util.BitmapUtils;
import app.paint.core.common.util.CancelListener;
import app.paint.core.broadcast.receiver.BroadcastController;
import app.paint.core.databinding.DailyBinding;
import app.paint.core.presenter.CollectionPresenter;
import app.paint.core.presenter.CollectionView;
import app.paint.core.presenter.DailyModel;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Serves as the presenter's CollectionView and as the adapter's click listener, so data callbacks
 * and cell clicks both arrive here.
 */
public class DailyFragment extends BasicFragment implements DailyAdapter.DailyClickListener, CollectionView, BaseView {

    public DailyAdapter adapter;
    public HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    public BroadcastController imageChangeBroadcastController;
    public boolean isTablet;
    /**
     * Accumulates the DailyEntity rows of every page loaded since the last reset, apart from the
     * one taken as the header gift; reloadData empties it.
     */
    public LinkedList linkedList;
    public LocalBroadcastManager broadcastManager;
    public BroadcastReceiver receiver;
    /**
     * Created in onCreate with reloadTask as its reload action; paused, resumed and stopped along
     * with the fragment lifecycle.
     */
    public GiftTimeController giftTimeController;

    public View footView;
    /**
     * Time of the last accepted image click, used by onImgClick to drop repeat clicks within one
     * second.
     */
    public long recordTime;

    public SharedPreferences logdaySP;

    public Handler handler;

    /**
     * True while a page request is outstanding; the scroll listener checks it so it does not
     * request the same page twice.
     */
    public boolean isDataLoading = false;

    /**
     * Snapshot of the gift cell drawn into the flying ImageView; the fade listener recycles it
     * once the fade ends.
     */
    public Bitmap bitmap;
    public GridLayoutManager gridLayoutManager;
    public View errorView;
    /**
     * Object store named "dailySP"; onLazyLoad reads the cached bean from it under the key
     * "daily".
     */
    public SaveObjectUtils dailyUtils;

    public DailyBinding mDataBinding;
    public CollectionPresenter presenter;

    /**
     * Index of the last requested page. The scroll listener raises it before each request,
     * getDataFail lowers it again, and reloadData resets it to 0.
     */
    public int page = 0;
    /**
     * Most recent pending claim task; startGiftClaim flags the previous one as cancelled before
     * replacing it.
     */
    public GiftClaimTask giftFunction;

    public DailyBean dailyBean;

    public String versionName;

    /**
     * Last non-null tomorrow thumbnail seen, kept when a later bean carries none.
     */
    public DailyThumbnailBean tomorrow;

    /**
     * Header gift item that handleData fills when today's reward has not been claimed.
     */
    public DailyGiftItem dailyThreeBooleanBean;

    /**
     * Mirrors the footer state last requested; setFooterVisible compares against it to skip
     * repeats, and the span lookup reads it.
     */
    public boolean footerShown;

    /**
     * Highest completely visible grid position seen so far; it only ever grows.
     */
    public int maxPosition = -1;
    public ImageView mImageView;
    /**
     * Cancel hooks for the animations still running; GiftClaimTask's failure path cancels every
     * hook and clears the set.
     */
    public final Set<CancelListener> cancelListenerSet = new HashSet<>();

    /**
     * Keeps the running maximum, e.g. reports of 5 and then 3 leave maxPosition at 5.
     */
    private void updateMaxPosition(int lastPosition) {
        if (lastPosition > maxPosition) {
            maxPosition = lastPosition;
        }
    }

    /**
     * true shows the progress bar and removes the content frame from layout (GONE); false does the
     * reverse.
     */
    private void setLoadingState(boolean z) {
        if (z) {
            Log.i("godaily", "set progressbar");
            mDataBinding.progressBar.setVisibility(View.VISIBLE);
            mDataBinding.contentFrame.setVisibility(View.GONE);
            return;
        }
        mDataBinding.progressBar.setVisibility(View.GONE);
        mDataBinding.contentFrame.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the retry view over the content and false removes it; both return early without
     * an activity, because the wrapper FrameLayout is built with it.
     */
    private void setErrorViewState(boolean z) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams;
        if (z) {
            Log.i("godaily", "try reload");
            // The error layout is built only once: it is inflated, then centered in a full-size
            // FrameLayout wrapper.
            if (this.errorView == null) {
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                this.errorView = LayoutInflater.from(getContext()).inflate(R.layout.daily_error_view, mDataBinding.container, false);
                layoutParams = new FrameLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 17;
                frameLayout.addView(this.errorView, layoutParams);
                // From here on errorView points at the wrapper, so later lookups search inside it
                // and removeView drops the whole wrapper.
                this.errorView = frameLayout;
            }
            // Adding only when the view has no parent lets repeated true calls pass without adding
            // the same view twice, which addView would reject.
            if (this.errorView.getParent() == null && mDataBinding.container != null) {
                createFadeOutAnimation((TextView) this.errorView.findViewById(R.id.error_info));
                this.errorView.findViewById(R.id.error_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DailyFragment.this.onRetryClick(view);
                    }
                });
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
                layoutParams2.gravity = 17;
                mDataBinding.container.addView(this.errorView, layoutParams2);
            }
            FrameLayout frameLayout2 = mDataBinding.contentFrame;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Hiding needs the view to be attached, so a false call before any error is a no-op apart
        // from showing the content frame.
        View view = this.errorView;
        if (view != null && view.getParent() != null && mDataBinding.container != null) {
            Log.i("godaily", "remove view");
            mDataBinding.container.removeView(this.errorView);
        }
        FrameLayout frameLayout3 = mDataBinding.contentFrame;
        if (frameLayout3 != null) {
            frameLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds dated rows from dailyBean. Each row's time is launcherTime plus day × 86400000 ms;
     * e.g. day 2 lands 172800000 ms (two days) after launch. dayOfMonth is Calendar field 5
     * (DAY_OF_MONTH), and isToday compares the row's day with the stored current day.
     */
    private void handleData() {
        Log.i("godaily", "handleData");
        DailyBean dailyBean = this.dailyBean;
        if (dailyBean == null) {
            Log.i("godaily", "dailyBean is null, return");
            return;
        }
        Log.i("godaily", "dailyBean is not null");
        // An empty page removes the footer and every scroll listener, so scrolling makes no
        // further page requests.
        if (dailyBean.getPaintList().size() == 0) {
            Log.i("godaily", "paintlist == 0");
            setFooterVisible(false);
            mDataBinding.recyclerView.clearOnScrollListeners();
        }
        Log.i("godaily", "dailyBean start check 顶部礼物");
        if (this.dailyThreeBooleanBean == null) {
            this.dailyThreeBooleanBean = new DailyGiftItem();
        }
        Calendar calendar = Calendar.getInstance();
        long launcherTime = DailyPrefs.getLauncherTime();
        Log.i("godaily", "get launcherTime: " + launcherTime);
        boolean isRewardGot = DailyPrefs.isRewardGot();
        Log.i("godaily", "isGetReward:" + isRewardGot);
        int currentDay = DailyPrefs.getCurrentDay();
        LinkedList linkedList = new LinkedList();
        for (int i = 0; i < this.dailyBean.getPaintList().size(); i++) {
            DailyEntity dailyEntityBean = new DailyEntity();
            dailyEntityBean.dailyItem = this.dailyBean.getPaintList().get(i);
            dailyEntityBean.timeMillis = launcherTime + (dailyEntityBean.dailyItem.getDay() * 86400000L);
            dailyEntityBean.isToday = dailyEntityBean.dailyItem.getDay() == currentDay;
            calendar.setTimeInMillis(dailyEntityBean.timeMillis);
            dailyEntityBean.dayOfMonth = calendar.get(5);
            Log.i("godaily", "dailyEntityBean.day:" + dailyEntityBean.dayOfMonth);
            // The first row becomes the header gift only on a fresh list (nothing accumulated yet)
            // when today's reward is still unclaimed; every other row is appended to the
            // accumulated list.
            if (i == 0 && !isRewardGot && this.linkedList.size() == 0) {
                Log.i("godaily", "设置头部 pic, i=0 , 没有领取今日头图， list 为空");
                DailyGiftItem dailyThreeBooleanBean = this.dailyThreeBooleanBean;
                dailyThreeBooleanBean.dailyEntity = dailyEntityBean;
                dailyThreeBooleanBean.isTodayGift = true;
                dailyThreeBooleanBean.isAnimating = false;
            } else {
                this.linkedList.add(dailyEntityBean);
                // On later pages the new rows also go into the local list, so only they are
                // appended instead of the whole accumulation.
                if (this.page > 0) {
                    linkedList.add(dailyEntityBean);
                }
            }
        }
        // Page 0 replaces the adapter contents with everything accumulated; later pages append
        // only that page's rows.
        if (this.page > 0) {
            Log.i("godaily", "page > 0 pageList:" + linkedList.size());
            showDailyList(false, linkedList, isRewardGot, this.dailyThreeBooleanBean);
            return;
        }
        Log.i("godaily", "page=0 linkedList:" + this.linkedList.size());
        showDailyList(true, this.linkedList, isRewardGot, this.dailyThreeBooleanBean);
    }

    /**
     * On an image-changed broadcast, every adapter row whose item id equals the broadcast id is
     * rebound in place. It is registered here and unregistered in onDestroyView.
     */
    private void initBroadcast() {
        this.imageChangeBroadcastController = new BroadcastController(getActivity()) {
            @Override
            public void onImageChanged(String str) {
                List<DailyItem> dailyList = DailyFragment.this.adapter.getDailyList();
                for (int i = 0; i < dailyList.size(); i++) {
                    DailyItem dailyItem = dailyList.get(i);
                    if (dailyItem instanceof DailyEntity) {
                        DailyEntity dailyEntityBean = (DailyEntity) dailyItem;
                        if (dailyEntityBean.dailyItem.getId() != null && dailyEntityBean.dailyItem.getId().equals(str)) {
                            DailyFragment.this.isResumed();
                            DailyFragment.onItemBound(dailyEntityBean.dailyItem, i);
                            DailyFragment.this.adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        };
        this.imageChangeBroadcastController.register();
    }

    /**
     * The order matters: setErrorViewState(false) makes the content frame visible, and
     * setLoadingState(true) then hides it again behind the spinner.
     */
    private void retryLoad() {
        setErrorViewState(false);
        Log.i("godaily", "call c 699");
        setLoadingState(true);
    }

    /**
     * Takes the view holders at positions 1 and 3, copies the first cell into a floating snapshot,
     * and flies it onto the second cell's bounds before fading it. Any failure (holder not laid
     * out or of another type) is caught and returns false; GiftClaimTask uses false to roll the
     * claim back. Each animation that starts registers a cancel hook.
     */
    private boolean playGiftAnimation() {
        try {
            ImageView imageView = ((DailyViewHolderEntity) mDataBinding.recyclerView.findViewHolderForAdapterPosition(1)).mImageView;
            ImageView imageView2 = ((DailyImaHolder) mDataBinding.recyclerView.findViewHolderForAdapterPosition(3)).mImageView;
            mImageView = createSnapshotView(imageView);
            final AnimationSet createScaleTranslateAnimation = createScaleTranslateAnimation(imageView, imageView2);
            createScaleTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // If the fragment is leaving, the fade is skipped and the snapshot stays on
                    // its last frame.
                    if (DailyFragment.this.isDetached() || DailyFragment.this.isRemoving()) {
                        return;
                    }
                    final AlphaAnimation createFadeOutAnimation = createFadeOutAnimation(mImageView);
                    mImageView.clearAnimation();
                    mImageView.startAnimation(createFadeOutAnimation);
                    Set set = cancelListenerSet;
                    set.add(new CancelListener() {
                        @Override
                        public final void cancel() {
                            createFadeOutAnimation.cancel();
                        }
                    });
                }
            });
            mImageView.clearAnimation();
            mImageView.startAnimation(createScaleTranslateAnimation);
            Set<CancelListener> set = this.cancelListenerSet;
            set.add(new CancelListener() {
                @Override
                public final void cancel() {
                    createScaleTranslateAnimation.cancel();
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds the header for tomorrow's thumbnail. If today's reward is claimed and the adapter
     * has no header, it inserts one and scrolls up. Otherwise it updates an existing header, but
     * only when that header is not today's gift. With no tomorrow item, the header's entity is
     * cleared.
     */
    public final void refreshTomorrowItem() {
        if (isDetached() || this.adapter == null) {
            return;
        }
        // dailyBean is read without a null check; the path here runs through showDailyList from
        // handleData, which returns early on a null bean.
        if (this.dailyBean.getTomorrow() != null) {
            this.tomorrow = this.dailyBean.getTomorrow();
        }
        if (this.tomorrow != null) {
            Calendar calendar = Calendar.getInstance();
            final DailyGiftItem dailyThreeBooleanBean = new DailyGiftItem();
            final DailyEntity dailyEntityBean = new DailyEntity();
            long launcherTime = DailyPrefs.getLauncherTime();
            // Same date rule as handleData; e.g. tomorrow's day 5 gives launcherTime + 432000000
            // ms.
            long day = launcherTime + (this.tomorrow.getDay() * 86400000L);
            dailyThreeBooleanBean.isTodayGift = false;
            dailyThreeBooleanBean.isAnimating = false;
            dailyEntityBean.dailyItem = this.tomorrow;
            dailyEntityBean.isToday = this.tomorrow.getDay() == DailyPrefs.getCurrentDay();
            dailyEntityBean.timeMillis = day;
            calendar.setTimeInMillis(day);
            dailyEntityBean.dayOfMonth = calendar.get(5);
            dailyThreeBooleanBean.dailyEntity = dailyEntityBean;
            if (DailyPrefs.isRewardGot() && this.adapter.getFirstDailyBean() == null) {
                this.adapter.insertFirstBean(dailyThreeBooleanBean);
                this.adapter.notifyItemInserted(0);
                mDataBinding.recyclerView.smoothScrollToPosition(0);
            } else {
                DailyGiftItem firstDailyBean = this.adapter.getFirstDailyBean();
                if (firstDailyBean != null && !firstDailyBean.isTodayGift) {
                    firstDailyBean.dailyEntity = dailyEntityBean;
                    firstDailyBean.isAnimating = false;
                    this.adapter.notifyItemChanged(0);
                }
            }
        } else {
            DailyGiftItem firstDailyBean2 = this.adapter.getFirstDailyBean();
            if (firstDailyBean2 != null) {
                firstDailyBean2.dailyEntity = null;
                firstDailyBean2.isTodayGift = false;
                firstDailyBean2.isAnimating = false;
                this.adapter.notifyItemChanged(0);
            }
        }
        // After 1.5 s, refreshes the gift timer unless the fragment has detached.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!DailyFragment.this.isDetached() && DailyFragment.this.giftTimeController != null) {
                    DailyFragment.this.giftTimeController.refresh();
                }
            }
        }, 1500L);
    }

    /**
     * z chooses replace (true) or append (false), and z2 says whether today's reward is already
     * claimed. Both clear the spinner and the error view first.
     */
    public void showDailyList(boolean z, List list, boolean z2, DailyGiftItem dailyThreeBooleanBean) {
        if (this.adapter == null) {
            return;
        }
        Log.i("godaily", "call c 459 isGetReward:" + z2 + " page:" + this.page + " z2:" + z);
        setLoadingState(false);
        setErrorViewState(false);
        if (!z) {
            setFooterVisible(false);
            // Counts the rows before parsing, so the inserted range is exact; e.g. 20 rows growing
            // to 32 notifies an insertion of 12 starting at position 20.
            int itemCount = this.adapter.getItemCount();
            this.adapter.parseWithMonth(list);
            Log.i("godaily", "itemcount:" + itemCount + " dataSize:" + list.size());
            DailyAdapter dailyAdapter = this.adapter;
            dailyAdapter.notifyItemRangeInserted(itemCount, dailyAdapter.getItemCount() - itemCount);
            Log.i("godaily", "return c 472");
            return;
        }
        this.adapter.clearDailyList();
        this.adapter.parseWithMonth(list);
        // Unclaimed: the supplied gift item becomes the header. Claimed: an empty placeholder
        // header goes in, and refreshTomorrowItem then fills it with tomorrow's thumbnail.
        if (!z2) {
            if (dailyThreeBooleanBean.dailyEntity == null || dailyThreeBooleanBean.dailyEntity.dailyItem == null) {
                Log.i("godaily", "dailyThumbnailBean is null");
            }
            this.adapter.insertFirstBean(dailyThreeBooleanBean);
            this.adapter.notifyDataSetChanged();
            Log.i("godaily", "return c 480");
            return;
        }
        DailyGiftItem giftItem = new DailyGiftItem();
        giftItem.isAnimating = false;
        giftItem.isTodayGift = false;
        giftItem.dailyEntity = null;
        this.adapter.insertFirstBean(giftItem);
        this.adapter.notifyDataSetChanged();
        refreshTomorrowItem();
    }

    /**
     * Clears the loading flag, steps back to the page that failed and hides the footer, so
     * scrolling to the end requests that page again.
     */
    @Override
    public void getDataFail() {
        this.isDataLoading = false;
        if (this.page > 0) {
            this.page--;
        }
        setFooterVisible(false);
    }

    /**
     * Clears the loading flag and footer before handleData, which uses the current page to choose
     * between appending and replacing.
     */
    @Override
    public void getDataSuccess() {
        this.isDataLoading = false;
        setFooterVisible(false);
        this.dailyBean = this.presenter.dailyBeanResult;
        Log.i("godaily", "getDataSuccess handleData");
        handleData();
    }

    /**
     * Returns an empty string when the package lookup fails; the value is sent with each page
     * request.
     */
    public String getVersionName(Context context) {
        String str = "";
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Wires the adapter inside the header/footer wrapper on a grid with 3 columns on tablets and 2
     * otherwise. It needs mDataBinding from initView and footView from onCreate, so it must run
     * after both.
     */
    @Override
    public void initEvent() {
        this.adapter = new DailyAdapter(getActivity());
        this.headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(this.adapter);
        this.adapter.setOnDailyClickListener(this);
        this.headerAndFooterRecyclerViewAdapter.addHeaderView(AppUtils.inflateHeader(getContext(), R.string.gallery_header_daily));
        boolean isTabletDevice = AppUtils.isTabletDevice(getContext());
        this.isTablet = isTabletDevice;
        int spanCount = isTabletDevice ? 3 : 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        this.gridLayoutManager = gridLayoutManager;
        mDataBinding.recyclerView.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setMoveDuration(450L);
        mDataBinding.recyclerView.setItemAnimator(defaultItemAnimator);
        mDataBinding.recyclerView.addItemDecoration(new DailyItemDecoration(isTablet, headerAndFooterRecyclerViewAdapter));
        mDataBinding.recyclerView.setAdapter(this.headerAndFooterRecyclerViewAdapter);
        // Position 0 is the header and the last position is the footer while one is shown; both
        // span the full row. Other positions are shifted by one for the header before reading the
        // adapter's view type: types 3 and 4 take one column, and every other type takes the full
        // row. E.g. on a phone, two type-3 cells sit side by side, while a type-2 cell spans both
        // columns.
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if ((DailyFragment.this.footerShown && i + 1 == DailyFragment.this.headerAndFooterRecyclerViewAdapter.getItemCount()) || i == 0) {
                    return spanCount;
                }
                if (i == 43 || i == 62) {
                    DailyFragment.this.headerAndFooterRecyclerViewAdapter.getFooterView();
                }
                if ((DailyFragment.this.headerAndFooterRecyclerViewAdapter.getFooterView() != null && i + 1 == DailyFragment.this.headerAndFooterRecyclerViewAdapter.getItemCount()) || i == 0) {
                    return spanCount;
                }
                int itemViewType = DailyFragment.this.adapter.getItemViewType(i - 1);
                if (itemViewType == 3) {
                    return 1;
                }
                if (itemViewType == 2) {
                    return spanCount;
                }
                return itemViewType != 4 ? spanCount : 1;
            }
        });
        // When the last completely visible position is the last item, shows the footer, advances
        // the page and requests it. E.g. with 40 items, last visible 39 gives 39 + 1 >= 40.
        // isDataLoading then blocks repeats until a callback clears it.
        this.mDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (DailyFragment.this.isDataLoading) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                int findLastCompletelyVisibleItemPosition = DailyFragment.this.gridLayoutManager.findLastCompletelyVisibleItemPosition();
                DailyFragment.this.updateMaxPosition(findLastCompletelyVisibleItemPosition);
                if (findLastCompletelyVisibleItemPosition + 1 >= DailyFragment.this.gridLayoutManager.getItemCount() && DailyFragment.this.presenter != null && !DailyFragment.this.isDataLoading) {
                    DailyFragment.this.setFooterVisible(true);
                    DailyFragment.this.page++;
                    DailyFragment.this.presenter.loadDailyBeans(DailyFragment.this.page, DailyFragment.this.versionName);
                    DailyFragment.this.isDataLoading = true;
                }
            }
        });
        mDataBinding.contentFrame.setVisibility(View.INVISIBLE);
        Log.i("godaily", "call c 376");
        // The spinner stays until the first data arrives through onLazyLoad.
        setLoadingState(true);
        initBroadcast();
    }

    @Override
    public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_daily, viewGroup, false);
        this.mDataBinding = DailyBinding.bind(inflate);
        return inflate;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "onAttach : dailyFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LGFragment", "onCreate : dailyFragment");
        this.footView = DailyFootView.get(getContext());
        this.versionName = getVersionName(getContext());
        this.logdaySP = getContext().getSharedPreferences("logday", 0);
        this.linkedList = new LinkedList();
        this.handler = new Handler();
        // The timer gets reloadTask so it can trigger a full reload, and its tick values are sent
        // to onTickEvent.
        this.giftTimeController = new GiftTimeController(this, this.reloadTask, new GiftTimeController.OnTickListener() {
            @Override
            public final void onTick(int i, int i2, int i3) {
                DailyFragment.this.onTickEvent(i, i2, i3);
            }
        });
        if (getActivity() != null) {
            this.broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("slide_to_top");
            intentFilter.addAction("renewStepOkey");
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A "slide_to_top" broadcast scrolls the grid back to its first position.
                    if ("slide_to_top".equals(intent.getAction())) {
                        DailyFragment.this.mDataBinding.recyclerView.smoothScrollToPosition(0);
                    } else if ("renewStepOkey".equals(intent.getAction())) {
                        DailyAdapter unused = DailyFragment.this.adapter;
                    }
                }
            };
            this.broadcastManager.registerReceiver(this.receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GiftTimeController giftTimeController = this.giftTimeController;
        if (giftTimeController != null) {
            giftTimeController.stop();
        }
        if (this.broadcastManager != null) {
            this.broadcastManager.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("LGFragment", "LibraryGalleryFragment onDestroyView : dailyFragment");
        // Pairs with the register call in initBroadcast.
        this.imageChangeBroadcastController.unregister();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "onDetach : dailyFragment");
    }

    @RequiresApi(api = 11)
    @Override
    public void onGiftClick(boolean z, boolean z2, DailyEntity dailyEntity, DailyViewHolderEntity dailyViewHolderEntity) {
        if (isDetached() || !z || z2 || !dailyViewHolderEntity.isImageLoaded()) {
            return;
        }
        this.cancelListenerSet.add(dailyViewHolderEntity.revealBlurredCover());
        DailyGiftItem firstDailyBean = this.adapter.getFirstDailyBean();
        if (firstDailyBean == null) {
            return;
        }
        this.mDataBinding.recyclerView.smoothScrollToPosition(0);
        firstDailyBean.isAnimating = true;
        this.adapter.notifyItemChanged(0);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DailyFragment.this.addCancelListener(dailyViewHolderEntity);
            }
        }, 100L);
        startGiftClaim(dailyEntity);
    }

    @Override
    public void onImgClick(int position, DailyEntity entityBean, ImageView view, Object beans) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.recordTime < 1000) {
            return;
        }
        this.recordTime = currentTimeMillis;
        AppNavigator.openImage(getActivity(), entityBean.dailyItem.getId(), entityBean.dailyItem.getZip(), entityBean.dailyItem.getSize(), entityBean.dailyItem.getType(), "Daily");
    }

    @Override
    public void onLazyLoad() {
        Log.i("godaily", "onLazyLoad");
        if (presenter == null) {
            presenter = new CollectionPresenter(
                    new DailyModel(),
                    this,
                    ApiFactory.create());
        }
        dailyUtils = new SaveObjectUtils(getActivity(), "dailySP");
        try {
            long lastDailyCache = PreferenceStore.getLong("last_daily_cache", -1L);
            Log.i("godaily", "lastDailyCache:" + lastDailyCache);
            // use the cached list if it is less than two hours old
            if (lastDailyCache != -1L && System.currentTimeMillis() - lastDailyCache < 7200000L) {
                dailyBean = dailyUtils.getObject("daily", DailyBean.class);
                Log.i("godaily", "dailyBean:" + dailyBean.getPaintList().toString());
                isDataLoading = false;
                setFooterVisible(false);
                Log.i("godaily", "两小时内缓存 handleData");
                // Cached data skips the network, so handleData runs directly with the current
                // page.
                handleData();
            } else {
                Log.i("godaily", "presenter.getDailyBeanList");
                presenter.loadDailyBeans(page, versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "LibraryGalleryFragment onPause : dailyFragment");
        GiftTimeController giftTimeController = this.giftTimeController;
        if (giftTimeController != null) {
            giftTimeController.pause();
        }
    }

    @Override
    public void onResume() {
        // Resumes the timer, refreshes it and starts it again, in that order.
        super.onResume();
        Log.i("LGFragment", "LibraryGalleryFragment onResume : dailyFragment");
        GiftTimeController giftTimeController = this.giftTimeController;
        if (giftTimeController != null) {
            giftTimeController.resume();
            this.giftTimeController.refresh();
            this.giftTimeController.start();
        }
    }

    @Override
    public void onSetPrimary(boolean z) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LGFragment", "onStart : dailyFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LGFragment", "onStop : dailyFragment");
    }

    /**
     * Forwards the three tick values to the adapter, but only while a header gift item exists.
     */
    public void onTickEvent(int i, int i2, int i3) {
        DailyAdapter dailyAdapter = this.adapter;
        if (dailyAdapter == null || dailyAdapter.getFirstDailyBean() == null) {
            return;
        }
        this.adapter.updateEntityProgress(i, i2, i3);
    }

    /**
     * Handed to GiftTimeController in onCreate; running it performs a full reload.
     */
    public final Runnable reloadTask = new Runnable() {
        @Override
        public final void run() {
            DailyFragment.this.reloadData();
        }
    };

    /**
     * Full reset: the accumulated list is cleared and the page set to 0, so handleData can again
     * pick the first row as the header gift and showDailyList replaces everything. Returns early
     * if the fragment has detached.
     */
    public void reloadData() {
        if (isDetached()) {
            return;
        }
        setErrorViewState(false);
        Log.i("godaily", "call c 395");
        setLoadingState(true);
        this.linkedList.clear();
        this.page = 0;
        try {
            if (this.presenter == null) {
                this.presenter = new CollectionPresenter(
                        new DailyModel(),
                        this,
                        ApiFactory.create());
            }
            this.presenter.loadDailyBeans(this.page, this.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * footerShown is updated before the adapter checks, so it records the requested state even
     * when the adapter already had, or lacked, the footer. Removal needs the footer both attached
     * and registered in the adapter.
     */
    private void setFooterVisible(boolean z) {
        if (getActivity() == null || z == this.footerShown) {
            return;
        }
        this.footerShown = z;
        if (z) {
            if (this.headerAndFooterRecyclerViewAdapter.getFooterView() != null) {
                return;
            }
            this.headerAndFooterRecyclerViewAdapter.addFooterView(this.footView);
        } else {
            if (this.footView.getParent() == null || this.headerAndFooterRecyclerViewAdapter.getFooterView() == null) {
                return;
            }
            this.headerAndFooterRecyclerViewAdapter.removeFooterView(this.footView);
        }
    }

    public void onRetryClick(View view) {
        retryLoad();
    }

    /**
     * Draws the cell into a bitmap (passing the eightdp dimension to captureView) and places it in
     * the content frame at the cell's window coordinates, used as margins.
     */
    private ImageView createSnapshotView(View view) {
        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);
        ImageView imageView = new ImageView(App.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.bitmap = BitmapUtils.captureView(view, App.context.getResources().getDimensionPixelSize(R.dimen.eightdp));
        imageView.setImageBitmap(this.bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(iArr[0], iArr[1], 0, 0);
        mDataBinding.contentFrame.addView(imageView, layoutParams);
        return imageView;
    }

    /**
     * Scales from the top-left corner of the source (Animation.RELATIVE_TO_SELF, pivot 0,0) by the
     * size ratio, and translates by the difference in window location. E.g. a 200×300 source at
     * (0,100) and a 100×150 target at (220,500) give scale 0.5 and a shift of (220,400). It runs
     * 450 ms, and fillAfter keeps the final frame.
     */
    public static AnimationSet createScaleTranslateAnimation(View view, View view2) {
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        view.getLocationInWindow(iArr);
        view2.getLocationInWindow(iArr2);
        int i = iArr2[0] - iArr[0];
        int i2 = iArr2[1] - iArr[1];
        float[] fArr = {(view2.getWidth() * 1.0f) / view.getWidth(), (view2.getHeight() * 1.0f) / view.getHeight()};
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, fArr[0], 1.0f, fArr[1], 1, 0.0f, 1, 0.0f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, i, 0.0f, i2);
        translateAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setDuration(450L);
        return animationSet;
    }

    /**
     * Fades from alpha 1.0 to 0.2 over 500 ms. At the end, unless the fragment is leaving, it
     * removes the given view from the content frame, clears the snapshot image and recycles the
     * snapshot bitmap.
     */
    private AlphaAnimation createFadeOutAnimation(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(500L);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (DailyFragment.this.isDetached() || DailyFragment.this.isRemoving()) {
                    return;
                }
                mDataBinding.contentFrame.removeView(view);
                mImageView.setImageDrawable(null);
                bitmap.recycle();
            }
        });
        return alphaAnimation;
    }

    /**
     * A Runnable posted to the handler is not withdrawn here, so the old task is stopped through
     * its cancelled flag. The new one runs 1800 ms later, and a "claim_daily_gift" analytics event
     * is logged.
     */
    private void startGiftClaim(DailyEntity entityBean) {
        GiftClaimTask giftClaimTask = this.giftFunction;
        if (giftClaimTask != null) {
            giftClaimTask.cancelled = true;
        }
        GiftClaimTask giftClaimTask2 = new GiftClaimTask(entityBean);
        this.giftFunction = giftClaimTask2;
        this.handler.postDelayed(giftClaimTask2, 1800L);
        FirebaseAnalytics.getInstance(getContext()).logEvent("claim_daily_gift", null);
    }

    /**
     * One claim attempt. The cancelled flag is checked both when it runs and again in its delayed
     * second step.
     */
    public class GiftClaimTask implements Runnable {
        public boolean cancelled;
        public DailyEntity dailyEntity;

        public GiftClaimTask(DailyEntity dailyEntity) {
            this.dailyEntity = dailyEntity;
        }

        @Override
        public void run() {
            if (this.cancelled || DailyFragment.this.isDetached()) {
                return;
            }
            // Rollback when the animation cannot play: every cancel hook fires, the set is
            // emptied, the header stops animating, the gift cell's large icon and image reappear
            // with the blur hidden, and the whole list is rebound.
            if (!DailyFragment.this.playGiftAnimation()) {
                DailyGiftItem firstDailyBean2 = DailyFragment.this.adapter.getFirstDailyBean();
                if (firstDailyBean2 != null) {
                    Iterator it = DailyFragment.this.cancelListenerSet.iterator();
                    while (it.hasNext()) {
                        ((CancelListener) it.next()).cancel();
                    }
                    DailyFragment.this.cancelListenerSet.clear();
                    firstDailyBean2.isAnimating = false;
                    DailyViewHolderEntity dailyViewHolderEntity = DailyFragment.this.adapter.getDailyViewHolderEntity();
                    if (dailyViewHolderEntity != null) {
                        dailyViewHolderEntity.largeGiftIV.setVisibility(View.VISIBLE);
                        dailyViewHolderEntity.blurredImageView.setVisibility(View.INVISIBLE);
                        dailyViewHolderEntity.mImageView.setVisibility(View.VISIBLE);
                    }
                    DailyFragment.this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // Success path: disables the gift holder, adds the entity and swaps out the
            // placeholder, stores today's day of year as claimed, and hides the small gift icon.
            // 500 ms later it re-enables the holder and adds the adapter's hook; ClaimGiftRunnable
            // follows 800 ms after that. From the click: claim at 1800 ms, re-enable at 2300 ms,
            // final step at 3100 ms.
            DailyFragment.this.adapter.getDailyViewHolderEntity().isDisabled = true;
            // Both adapter calls return a Runnable that is run at once, so the list changes happen
            // in this order before the claimed day is saved.
            DailyFragment.this.adapter.addDailyItem(dailyEntity).run();
            DailyFragment.this.adapter.replacePlaceholderWith(dailyEntity).run();
            DailyPrefs.saveClaimedDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            DailyFragment.this.adapter.hideSmallGiftIcon();
            DailyFragment.this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DailyFragment.GiftClaimTask giftClaimTask = DailyFragment.GiftClaimTask.this;
                    if (giftClaimTask.cancelled || DailyFragment.this.isDetached()) {
                        return;
                    }
                    DailyFragment.this.adapter.getDailyViewHolderEntity().isDisabled = false;
                    CancelListener entityData = DailyFragment.this.adapter.getEntityData();
                    if (entityData != null) {
                        DailyFragment.this.cancelListenerSet.add(entityData);
                    }
                    DailyFragment.this.handler.postDelayed(new ClaimGiftRunnable(giftClaimTask), 800L);
                }
            }, 500L);
        }
    }

    /**
     * Adds the hook of the large-gift fade so a rollback can stop it; skipped if the fragment has
     * detached.
     */
    public void addCancelListener(DailyViewHolderEntity dailyViewHolderEntity) {
        if (isDetached()) {
            return;
        }
        this.cancelListenerSet.add(dailyViewHolderEntity.fadeOutLargeGift());
    }

    public static void onItemBound(DailyThumbnailBean dailyThumbnailBean, int i) {
    }
}
