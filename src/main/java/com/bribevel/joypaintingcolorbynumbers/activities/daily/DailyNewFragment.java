/*
 * Shows the daily paint thumbnails in a paged grid with a gift header, and runs the flow for
 * claiming that gift. Data comes either from a stored DailyBean less than two hours old or from
 * the presenter, whose getDataSuccess and getDataFail callbacks lead into handleData. handleData
 * turns each thumbnail into a dated DailyEntity and passes the result to showDailyItems, which
 * rebuilds the adapter or appends to it. A scroll listener requests the next page when the last
 * row is fully visible; it shares page and isDataLoading with the presenter callbacks. Claiming
 * the gift runs a chain of delayed steps on the shared handler, while a countdown controller,
 * broadcast receivers and an image-change controller keep the header and tiles current until
 * lifecycle methods release them.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyImaHolder;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyNewAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyViewHolderEntity;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.recyclerview.DailyViewHolderHeader;
import com.bribevel.joypaintingcolorbynumbers.activities.widget.JoyGridLayoutManager;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyBean;
import com.bribevel.joypaintingcolorbynumbers.bean.DailyThumbnailBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DailyFootView;
import com.bribevel.joypaintingcolorbynumbers.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.app.util.AppUtils;
import joy.app.core.binding.DailyBinding;
import joy.app.core.broadcast.image.BroadcastController;
import joy.app.core.collection.CollectionPresenter;
import joy.app.core.collection.CollectionView;
import joy.app.core.collection.DailyModel;
import joy.app.core.common.prefs.DailyPrefs;
import joy.app.core.common.util.BitmapUtils;
import joy.app.core.common.util.CancelListener;
import joy.app.core.common.view.BaseView;
import joy.app.core.feature.daily.DailyFinishTask;
import joy.app.core.feature.daily.entity.DailyEntity;
import joy.app.core.feature.daily.entity.DailyGiftItem;
import joy.app.core.feature.daily.entity.DailyItem;
import joy.app.core.feature.helper.gift.GiftTimeController;
import joy.app.core.feature.helper.prefs.PreferenceStore;
import joy.app.core.network.api.ApiFactory;
import joy.app.core.ui.navigation.AppNavigator;
import joy.support.text.util.Strings;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the adapter's click listener and as the view the CollectionPresenter calls back into, so
 * both clicks and loaded data arrive on this instance's fields.
 */
public class DailyNewFragment extends BasicFragment implements DailyNewAdapter.OnDailyClickListener, CollectionView, BaseView {

    public ImageView mImageView;

    /**
     * Passed to GiftTimeController in onCreate so the controller can restart loading from page
     * zero; the method reference gives one fixed Runnable instance.
     */
    public final Runnable reloadTask = DailyNewFragment.this::reloadFromStart;
    /**
     * Collects cancel handles for the reveal and fade animations and for header holders; entries
     * are added by the animation, gift-click and claim steps.
     */
    public final Set<CancelListener> cancelListenerSet = new HashSet<>();
    public DailyBinding mDataBinding;
    public Bitmap bitmap;

    public DailyNewAdapter adapter;
    public GiftTimeController giftTimeController;
    /**
     * footerShown records the last state requested through setFooterVisible and is read by the
     * span lookup; isTablet switches the grid from two columns to three.
     */
    public boolean footerShown, isTablet;
    public SharedPreferences logdaySP;
    public CollectionPresenter presenter;
    /**
     * True while a page request started by the scroll listener is pending; both presenter
     * callbacks reset it, which lets the next scroll request again.
     */
    public boolean isDataLoading;
    public int itemViewCount;
    /**
     * Time of the last accepted thumbnail click, starting at 0 so the first click always passes
     * the one-second check.
     */
    public long recordTime;
    /**
     * Pending claim task, kept so a new gift click can mark the previous one cancelled before it
     * runs.
     */
    public GiftClaimTask giftFunction;
    public View footerView;
    public LocalBroadcastManager broadcastManager;
    /**
     * Header gift item filled by handleData; it is created only while null and then reused across
     * calls.
     */
    public DailyGiftItem dailyThreeBooleanBean;
    /**
     * Accumulates the DailyEntity items of every loaded page, except the one taken into the gift
     * header; only reloadFromStart clears it.
     */
    public LinkedList linkedList;
    /**
     * Highest fully visible position seen so far; it only ever rises.
     */
    public int maxVisibleItemPosition = RecyclerView.NO_POSITION;
    public JoyGridLayoutManager gridLayoutManager;
    public DailyBean dailyBean;
    public BroadcastController imageChangeBroadcastController;
    public BroadcastReceiver receiver;
    public SaveObjectUtils dailyUtils;//保存Json到手机
    public HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Zero-based page sent to the presenter. The scroll listener raises it before each request,
     * and getDataFail lowers it again so a failed page is asked for on the next scroll.
     */
    public int page = 0;
    /**
     * Last tomorrow thumbnail received; it stays set when a later DailyBean has no tomorrow, so
     * the header keeps the previous value.
     */
    public DailyThumbnailBean tomorrow;
    /**
     * Error container built on the first failure and reused afterwards; it is attached to
     * rootLayout only while shown.
     */
    public View errorView;
    public Handler handler;
    private RecyclerView.OnScrollListener pagingScrollListener;
    public String versionName;

    public DailyNewFragment() {
        isDataLoading = false;
        itemViewCount = 1;
    }


    /**
     * Keeps a running maximum: with 10 stored, calls with 7 and then 15 leave 10 and then 15.
     */
    private void updateMaxVisiblePosition(int i) {
        if (i > this.maxVisibleItemPosition) {
            this.maxVisibleItemPosition = i;
        }
    }

    /**
     * true plays the loading asset and hides contentLayout (8 is View.GONE); false stops the
     * animation, hides the loading view and shows contentLayout again (0 is View.VISIBLE).
     */
    private void setLoading(boolean z) {
        if (z) {
            Log.i("godaily", "set progressbar");
            mDataBinding.loadingView.setAnimation("lottie_loading/lottie_loading.json");
            mDataBinding.loadingView.setRepeatMode(2);
            mDataBinding.loadingView.setRepeatCount(-1);
            mDataBinding.loadingView.playAnimation();
            mDataBinding.loadingView.setVisibility(0);
            mDataBinding.contentLayout.setVisibility(8);
            return;
        }
        mDataBinding.loadingView.cancelAnimation();
        mDataBinding.loadingView.setVisibility(8);
        mDataBinding.contentLayout.setVisibility(0);
    }

    private void setErrorVisible(boolean z) {

        // Does nothing when the fragment is detached or has no activity.
        if (isDetached()) return;

        if (getActivity() != null) {

            if (z) {
                Log.i("godaily", "try reload");

                // The container is built once: a full-size FrameLayout holding the inflated error
                // layout, centred, at match-parent width and wrap-content height (-1 and -2).
                if (errorView == null) {
                    FrameLayout frameLayout = new FrameLayout(getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);

                    frameLayout.setLayoutParams(layoutParams);

                    View view = LayoutInflater.from(getContext())
                            .inflate(R.layout.include_daily_array_error,
                                    mDataBinding.rootLayout, false);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
                    layoutParams2.gravity = Gravity.CENTER;
                    frameLayout.addView(view, layoutParams2);
                    errorView = frameLayout;
                }
                // Attaching only when the container has no parent avoids adding the same view
                // twice, which Android rejects with an exception; the retry button is wired up
                // each time it is attached.
                if (errorView.getParent() == null && mDataBinding.rootLayout != null) {
                    createFadeOutAnimation((TextView) errorView.findViewById(R.id.error_title));
                    errorView.findViewById(R.id.error_btn)
                            .setOnClickListener(view -> onErrorRetryClick(view));

                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -1);
                    layoutParams3.gravity = Gravity.CENTER;
                    mDataBinding.rootLayout.addView(errorView, layoutParams3);
                }

                if (mDataBinding.contentLayout != null) mDataBinding.contentLayout.setVisibility(View.GONE);

            } else {

                // Removing only while the container is attached keeps repeated hide calls
                // harmless.
                if (errorView != null && errorView.getParent() != null && mDataBinding.rootLayout != null) {
                    Log.i("godaily", "remove view");
                    mDataBinding.rootLayout.removeView(errorView);
                }
                if (mDataBinding.contentLayout != null) mDataBinding.contentLayout.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Converts dailyBean's paint list into DailyEntity items and routes them to showDailyItems. On
     * page 0 the whole accumulated list is shown from scratch; on a later page only the entities
     * made in this call are appended.
     */
    private void handleData() {

        Log.i("godaily", "handleData");

        if (dailyBean == null) {//对象为空 return
            Log.i("godaily", "dailyBean is null, return");
            return;
        }
        Log.i("godaily", "dailyBean is not null");


        // An empty page means there is nothing more to fetch, so the footer is hidden and every
        // scroll listener is removed; reloadFromStart adds the paging listener back.
        if (dailyBean.getPaintList().size() == 0) {
            Log.i("godaily", "paintlist == 0");
            setFooterVisible(false);
            mDataBinding.recyclerView.clearOnScrollListeners();
        }


        Log.i("godaily", "dailyBean start check 顶部礼物");
        if (dailyThreeBooleanBean == null) {
            dailyThreeBooleanBean = new DailyGiftItem();
        }

        // c is reused to read each entity's day of month, while each item gets a fresh calendar
        // for the month-end calculation.
        Calendar c = Calendar.getInstance();
        long e = DailyPrefs.getLaunchTime();// 获取启动app时间
        Log.i("godaily", "get launcherTime: " + e);
        boolean b = DailyPrefs.isGetReward();
        Log.i("godaily", "isGetReward:" + b);
        int day_value = DailyPrefs.getTodayIndex();
        DailyEntity dailyEntityBean;
        DailyThumbnailBean dailyThumbnailBean;
        LinkedList arrayList = new LinkedList<DailyEntity>();
        for (int iii = 0; iii < dailyBean.getPaintList().size(); iii++) {
            dailyEntityBean = new DailyEntity();
            dailyThumbnailBean = (DailyThumbnailBean) dailyBean.getPaintList().get(iii);
            dailyEntityBean.thumbnail = dailyThumbnailBean;
            // An entity's date is the launch time plus its day index in milliseconds: day 3 gives
            // launch time + 259,200,000 ms.
            dailyEntityBean.timeMillis = (long) dailyThumbnailBean.getDay() * 86400000 + e;
            dailyEntityBean.isToday = dailyEntityBean.thumbnail.getDay() == day_value;

            // Finds the last day of the entity's month. It sets day 1 of the following month
            // (Calendar months start at 0, so MONTH + 1 is the next month) and steps back one day;
            // for a date in a 30-day month this lands on day 30, so lastDay is 30.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dailyEntityBean.timeMillis);
            int i5 = calendar.get(Calendar.YEAR);
            int i6 = calendar.get(Calendar.MONTH) + 1;
            calendar.set(i5, i6, 1);
            calendar.add(5, -1);
            int i7 = calendar.get(5);
            dailyEntityBean.lastDay = i7;
            c.setTimeInMillis(dailyEntityBean.timeMillis);
            // Read after stepping back, so the calendar is again in the entity's own month and the
            // value is zero-based like Calendar.MONTH.
            int i8 = calendar.get(2);
            dailyEntityBean.month = i8;
            int i9 = c.get(5);
            dailyEntityBean.day = i9;

            Log.i("godaily", Strings.builder("dailyEntityBean.day:").append(dailyEntityBean.day).toString());


            // The first thumbnail becomes the gift header, not a grid item, only when today's
            // reward is unclaimed and nothing has been accumulated yet. Every other thumbnail is
            // appended to linkedList, and on later pages also to this call's page list.
            if (iii == 0 && !b && linkedList.size() == 0) {
                Log.i("godaily", "设置头部 pic, i=0 , 没有领取今日头图， list 为空");
                dailyThreeBooleanBean.entity = dailyEntityBean;
                dailyThreeBooleanBean.showGift = true;
                dailyThreeBooleanBean.isClaiming = false;
            } else {
                linkedList.add(dailyEntityBean);

                if (page > 0) {
                    arrayList.add(dailyEntityBean);
                }

            }
        }

        // Later pages append only this call's entities; page 0 rebuilds the adapter from the full
        // linkedList.
        if (page > 0) {
            Log.i("godaily", Strings.builder("page > 0 pageList:").append(arrayList.size()).toString());
            showDailyItems(false, arrayList, b, dailyThreeBooleanBean);
        } else {
            Log.i("godaily", Strings.builder("page=0 linkedList:").append(linkedList.size()).toString());
            showDailyItems(true, linkedList, b, dailyThreeBooleanBean);
        }


    }

    /**
     * Returns the installed package's versionName, or an empty string when the package lookup
     * throws NameNotFoundException.
     */
    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String str = "";
        try {
            str = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            return str;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            return str;
        }
    }

    /**
     * Hides the error view, shows the spinner, clears the accumulated list and requests page 0
     * again. The retry button calls it, and so does GiftTimeController through reloadTask.
     */
    public void reloadFromStart() {
        if (isDetached()) return;

        setErrorVisible(false);
        Log.i("godaily", "call c 395");
        setLoading(true);
        linkedList.clear();
        page = 0;
        // Removing before adding leaves a single registration of the paging listener, whether or
        // not handleData cleared the listeners after an empty page.
        if (pagingScrollListener != null) {
            mDataBinding.recyclerView.removeOnScrollListener(pagingScrollListener);
            mDataBinding.recyclerView.addOnScrollListener(pagingScrollListener);
        }
        try {
            // The presenter is created on demand here, as in refreshData, whichever runs first;
            // any exception from the request is only printed.
            if (presenter == null) {
                presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
            }
            presenter.getDailyBeanList(page, versionName);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * When an image id changes, the controller finds each entity tile whose thumbnail has that id
     * and redraws it; onDestroyView unregisters it.
     */
    private void initBroadcast() {
        imageChangeBroadcastController = new BroadcastController(getActivity()) {
            @Override
            public void onImageChanged(String str) {
                List<DailyItem> items = adapter.getItems();
                // i2 is the index in the inner adapter's item list and goes straight to that
                // adapter's notifyItemChanged.
                for (int i2 = 0; i2 < items.size(); i2++) {
                    DailyItem dailyItem = items.get(i2);
                    if (dailyItem instanceof DailyEntity) {
                        DailyEntity dailyEntityBean = (DailyEntity) dailyItem;
                        if (dailyEntityBean.thumbnail.getId() != null && dailyEntityBean.thumbnail.getId().equals(str)) {
                            DailyNewFragment.this.isResumed();
                            DailyNewFragment.notifyImageUpdated(dailyEntityBean.thumbnail, i2);
                            adapter.notifyItemChanged(i2);
                        }
                    }
                }
            }
        };
        imageChangeBroadcastController.register();

    }

    public static void notifyImageUpdated(DailyThumbnailBean thumbnailBean, int i2) {
    }

    /**
     * Moves a captured copy of the tile at position 1 onto the view at position 3, then fades the
     * copy out. It returns false when either holder is missing or of another type, because the
     * lookups and casts sit inside the try.
     */
    private boolean startImageAnimation() {
        try {
            ImageView imageView = ((DailyViewHolderEntity) mDataBinding.recyclerView.findViewHolderForAdapterPosition(1)).mImageView;
            ImageView imageView2 = ((DailyImaHolder) mDataBinding.recyclerView.findViewHolderForAdapterPosition(3)).mImageView;
            mImageView = createImageCopy(imageView);
            final AnimationSet createRevealAnimation = createRevealAnimation(imageView, imageView2);
            createRevealAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

                // The fade starts only after the reveal ends, and only while the fragment is
                // attached and not being removed; its cancel handle joins cancelListenerSet like
                // the reveal's handle.
                public void onAnimationEnd(Animation animation) {
                    if (!isDetached() && !isRemoving()) {
                        final AlphaAnimation createFadeOutAnimation = createFadeOutAnimation(mImageView);
                        mImageView.clearAnimation();
                        mImageView.startAnimation(createFadeOutAnimation);
                        Set set = cancelListenerSet;
                        createFadeOutAnimation.getClass();
                        set.add(new CancelListener() {
                            public void cancel() {
                                createFadeOutAnimation.cancel();
                            }
                        });
                    }
                }
            });
            mImageView.clearAnimation();
            mImageView.startAnimation(createRevealAnimation);
            Set set = cancelListenerSet;
            createRevealAnimation.getClass();
            set.add(new CancelListener() {
                public void cancel() {
                    createRevealAnimation.cancel();
                }
            });
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        return false;
    }

    /**
     * Fills the gift header with tomorrow's thumbnail once today's reward is claimed, or empties
     * it when no tomorrow is known, then refreshes the countdown 1.5 s later.
     */
    public final void updateTomorrowItem() {
        if (isDetached() || adapter == null) return;
        if (dailyBean != null && dailyBean.getTomorrow() != null)
            tomorrow = dailyBean.getTomorrow();

        if (tomorrow != null) {
            Calendar c = Calendar.getInstance();

            DailyGiftItem dailyGiftBean = new DailyGiftItem();
            DailyEntity dailyEntityBean = new DailyEntity();
            // Same date rule as in handleData: day 1 gives launch time + 86,400,000 ms.
            long timeMillis = DailyPrefs.getLaunchTime() + (((long) tomorrow.getDay()) * 24 * 3600 * 1000);
            dailyGiftBean.showGift = false;
            dailyGiftBean.isClaiming = false;
            dailyEntityBean.thumbnail = tomorrow;

            dailyEntityBean.isToday = dailyEntityBean.thumbnail.getDay() == DailyPrefs.getTodayIndex();
            dailyEntityBean.timeMillis = timeMillis;
            c.setTimeInMillis(timeMillis);
            dailyEntityBean.day = c.get(Calendar.DAY_OF_MONTH);
            dailyGiftBean.entity = dailyEntityBean;

            // With the reward claimed and no header yet, a new header without a gift is inserted
            // at 0 and the list scrolls up. Otherwise an existing header gets the new entity only
            // if it is not offering the gift, so an unclaimed gift is never replaced.
            if (DailyPrefs.isGetReward() && adapter.getFirstDailyBean() == null) {
                adapter.addHeaderBean(dailyGiftBean);
                adapter.notifyItemInserted(0);
                mDataBinding.recyclerView.smoothScrollToPosition(0);
            } else {
                DailyGiftItem firstDailyBean = adapter.getFirstDailyBean();
                if (firstDailyBean != null && !firstDailyBean.showGift) {
                    firstDailyBean.entity = dailyEntityBean;
                    firstDailyBean.isClaiming = false;
                    adapter.notifyItemChanged(0);
                }
            }
        } else {
            // No tomorrow is known, so the header keeps its slot but shows no entity and no gift.
            DailyGiftItem firstDailyBean2 = adapter.getFirstDailyBean();
            if (firstDailyBean2 != null) {

                firstDailyBean2.entity = null;
                firstDailyBean2.showGift = false;
                firstDailyBean2.isClaiming = false;
                adapter.notifyItemChanged(0);
            }
        }
        // Detachment is checked again when the 1500 ms delay ends, because it can change during
        // the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && giftTimeController != null)
                    giftTimeController.refresh();
            }
        }, 1500);
    }

    /**
     * Uses the stored DailyBean when the cache time is less than two hours old (7,200,000 ms);
     * otherwise it requests the current page. It runs on lazy load and on a date change, and any
     * exception in either branch is caught and printed.
     */
    private void refreshData() {
        if (presenter == null) {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
        }
        dailyUtils = new SaveObjectUtils(getActivity(), "dailySP");
        try {
            long lastDailyCache = PreferenceStore.getLong("last_daily_cache", -1L);
            Log.i("godaily", "lastDailyCache:" + lastDailyCache);
            // -1 means no cache time is stored. A cache time 90 minutes old passes, since
            // 5,400,000 < 7,200,000.
            if (lastDailyCache != -1 && System.currentTimeMillis() - lastDailyCache < 2 * 60 * 60 * 1000L) {
                dailyBean = dailyUtils.getObject("daily", DailyBean.class);
                Log.i("godaily", "dailyBean:" + dailyBean.getPaintList().toString());
                isDataLoading = false;
                setFooterVisible(false);
                Log.i("godaily", "两小时内缓存 handleData");
                handleData();
            } else {
                Log.i("godaily", "presenter.getDailyBeanList");

                presenter.getDailyBeanList(page, versionName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * z true rebuilds the rows and the header; z false appends list to the end. isGetReward
     * decides whether the header offers the gift or waits for tomorrow's item.
     */
    public void showDailyItems(boolean z, List list, boolean isGetReward, DailyGiftItem dailyThreeBooleanBean) {
        if (adapter != null) {
            Log.i("godaily", "call c 459" + " isGetReward:" + isGetReward + " page:" + page + " z2:" + z);
            setLoading(false);
            setErrorVisible(false);
            if (!z) {
                setFooterVisible(false);
                // The count is taken before parsing, so the inserted range covers only the new
                // rows: 20 rows before and 30 after gives notifyItemRangeInserted(20, 10).
                int itemCount = adapter.getItemCount();
                adapter.parseWithMonth(list);
                Log.i("godaily", "itemcount:" + itemCount + " dataSize:" + list.size());
                adapter.notifyItemRangeInserted(itemCount, this.adapter.getItemCount() - itemCount);
                Log.i("godaily", "return c 472");

            } else {
                adapter.clearDailyList();

                adapter.parseWithMonth(list);
                // Reward unclaimed: the gift item prepared in handleData becomes the header, even
                // without an entity, a case that is only logged.
                if (!isGetReward) {
                    if (dailyThreeBooleanBean.entity == null || dailyThreeBooleanBean.entity.thumbnail == null) {
                        Log.i("godaily", "dailyThumbnailBean is null");
                    }
                    adapter.addHeaderBean(dailyThreeBooleanBean);

                    adapter.notifyDataSetChanged();
                    Log.i("godaily", "return c 480");

                } else {
                    // Reward claimed: an empty header is added first, and updateTomorrowItem then
                    // fills it with tomorrow's thumbnail when one is known.
                    DailyGiftItem dailyGiftBean = new DailyGiftItem();
                    dailyGiftBean.isClaiming = false;
                    dailyGiftBean.showGift = false;
                    dailyGiftBean.entity = null;
                    adapter.addHeaderBean(dailyGiftBean);

                    adapter.notifyDataSetChanged();
                    updateTomorrowItem();
                }
            }
        }
    }

    @Override
    public void getDataFail() {
        isDataLoading = false;
        setFooterVisible(false);
        if (page > 0) {
            page--;
        } else {
            setLoading(false);
            setErrorVisible(true);
        }
    }

    @Override
    public void getDataSuccess() {
        isDataLoading = false;
        setFooterVisible(false);
        dailyBean = presenter.dailyBean;
        Log.i("godaily", "getDataSuccess handleData");
        handleData();
    }

    @Override
    public void onImgClick( int i2, DailyEntity dailyEntityBean, ImageView imageView, Object obj) {

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - recordTime >= 1000) {
            recordTime = currentTimeMillis;
            AppNavigator.openPaint(getActivity(), dailyEntityBean.thumbnail.getId(), dailyEntityBean.thumbnail.getZip(), dailyEntityBean.thumbnail.getSize(), dailyEntityBean.thumbnail.getType(), "Daily");
        }
    }

    @Override
    public void initEvent() {
        adapter = new DailyNewAdapter(getActivity());
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        adapter.setOnDailyClickListener(this);
        // The wrapper gets one header view, which is then hidden but still takes wrapper position
        // 0.
        headerAndFooterRecyclerViewAdapter.addHeaderView(
                AppUtils.createHeaderView(
                        getContext(),
                        2131886567));


        headerAndFooterRecyclerViewAdapter.getHeaderView().setVisibility(View.GONE);

        isTablet = AppUtils.isTablet(App.instance);
        // Two columns on phones and three on tablets; fullSpan reuses this count for rows that
        // must fill the width.
        int realcount = 2;
        if (isTablet) realcount = 3;
        gridLayoutManager = new JoyGridLayoutManager(getContext(), realcount);
        mDataBinding.recyclerView.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setMoveDuration(450);
        mDataBinding.recyclerView.setItemAnimator(defaultItemAnimator);
        mDataBinding.recyclerView.addItemDecoration(new DailyItemDecoration(isTablet, headerAndFooterRecyclerViewAdapter));

        mDataBinding.recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        final int fullSpan = realcount;
        // Position 0 (the wrapper's header) and the footer row fill the full width; inner view
        // types 3 and 4 take one column, and every other type fills the width. position - 1 turns
        // a wrapper position into the inner adapter's index, because of the single header view.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                if ((footerShown && position + 1 == headerAndFooterRecyclerViewAdapter.getItemCount())
                        || position == 0) {

                    return fullSpan;
                }
                if (position == 43 || position == 62) {
                    headerAndFooterRecyclerViewAdapter.getFooterView();
                }

                if (headerAndFooterRecyclerViewAdapter.getFooterView() != null
                        && position + 1 == headerAndFooterRecyclerViewAdapter.getItemCount()
                        || position == 0) {

                    return fullSpan;
                } else {
                    int v = adapter.getItemViewType(position - 1);

                    switch (v) {
                        case 3:
                            return 1;
                        case 4:
                            return 1;
                    }
                }
                return fullSpan;
            }
        });


        // When the last fully visible item is the last item, it shows the footer and requests the
        // next page; isDataLoading blocks further requests until a callback clears it. With 30
        // items and item 29 fully visible, 29 + 1 >= 30, so page goes from 0 to 1.
        pagingScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isDataLoading) {
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                int maxVisibleItemPosition2 = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                updateMaxVisiblePosition(maxVisibleItemPosition2);
                if (maxVisibleItemPosition2 + 1 >= gridLayoutManager.getItemCount()
                        && presenter != null && !isDataLoading) {
                    setFooterVisible(true);
                    page++;
                    presenter.getDailyBeanList(page, versionName);
                    isDataLoading = true;
                }
            }
        };
        mDataBinding.recyclerView.addOnScrollListener(pagingScrollListener);


        mDataBinding.contentLayout.setVisibility(View.INVISIBLE);
        Log.i("godaily", "call c 376");
        setLoading(true);
        initBroadcast();

    }

    @Override
    public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_daily, viewGroup, false);
        mDataBinding = DailyBinding.bind(inflate);
        return inflate;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "onAttach : dailyFragment");

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        Log.i("LGFragment", "onCreate : dailyFragment");

        footerView = DailyFootView.get(getContext());
        versionName = getVersionName(getContext());
        logdaySP = getContext().getSharedPreferences("logday", Context.MODE_PRIVATE);

        linkedList = new LinkedList<DailyEntity>();
        handler = new Handler();
        // Countdown ticks go to onTickEvent, which updates the header; reloadTask lets the
        // controller reload the list.
        giftTimeController = new GiftTimeController(this, reloadTask, new GiftTimeController.OnTickListener() {
            @Override
            public void onTick(int hour, int min, int sec) {

                DailyNewFragment.this.onTickEvent(hour, min, sec);
            }
        });
        if (getActivity() != null) {

            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction("slide_to_top");
            intentFilter.addAction("renewStepOkey");
            // slide_to_top scrolls the list to the top; a date change reloads the data through
            // refreshData.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("slide_to_top".equals(intent.getAction())) {
                        mDataBinding.recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                    if (("renewStepOkey".equals(intent.getAction()))) {
                        if (adapter != null) {
                            return;
                        }
                    }
                    if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                        DailyNewFragment.this.refreshData();
                    }
                }
            };
            // The same receiver is registered twice: locally for the app's own actions, and on the
            // application for ACTION_DATE_CHANGED, because a system broadcast is not delivered
            // through LocalBroadcastManager.
            broadcastManager.registerReceiver(receiver, intentFilter);
            App.instance.registerReceiver(receiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftTimeController != null) {
            giftTimeController.release();
        }
        if (receiver != null) {
            App.instance.unregisterReceiver(receiver);
        }
        // The local registration is unregistered only while the fragment still has an activity
        // and is not detached.
        if (broadcastManager != null && getActivity() != null && !isDetached()) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("LGFragment", "LibraryGalleryFragment onDestroyView : dailyFragment");
        imageChangeBroadcastController.unregister();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "onDetach : dailyFragment");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onGiftClick(boolean z, boolean z2, DailyEntity dailyEntityBean, DailyViewHolderHeader holderHeader) {

        if (isDetached()) return;

        final DailyGiftItem firstDailyBean = adapter.getFirstDailyBean();
        if (firstDailyBean != null) {
            mDataBinding.recyclerView.smoothScrollToPosition(0);
            firstDailyBean.isClaiming = true;
            adapter.notifyItemChanged(0);
            //将 点击的 holder 加入可取消集合
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerHeaderCancel(holderHeader);
                }
            },100);

            startGiftClaim(dailyEntityBean);


        }

    }

    @Override
    public void onLazyLoad() {
        Log.i("godaily", "onLazyLoad");
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "LibraryGalleryFragment onPause : dailyFragment");
        if (giftTimeController != null) {
            giftTimeController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGFragment", "LibraryGalleryFragment onResume : dailyFragment");
        if (giftTimeController != null) {
            giftTimeController.resume();
            giftTimeController.refresh();
            giftTimeController.start();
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
     * Forwards hours, minutes and seconds to the header, but only when a header item exists.
     */
    public void onTickEvent(int i2, int i3, int i4) {
        if (adapter == null || adapter.getFirstDailyBean() == null) {
            return;
        }
        adapter.updateHeaderCounts(i2, i3, i4);

    }

    public void onErrorRetryClick(View view) {
        reloadFromStart();
    }

    /**
     * Renders the given view into bitmap and adds an ImageView showing it to contentLayout at
     * wrap-content size; the bitmap stays in the field so the fade-out can recycle it.
     */
    private ImageView createImageCopy(View view1) {
        ImageView imageView;

        int[] i2 = new int[2];
        view1.getLocationInWindow(i2);
        imageView = new ImageView(App.instance);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmap = BitmapUtils.captureView(view1, App.instance.getResources().getDimensionPixelSize(R.dimen.bc_3x));
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0,0,0,0);
        mDataBinding.contentLayout.addView(imageView, layoutParams);

        return imageView;
    }


    /**
     * Builds a 450 ms move and scale from srcView onto destView in window coordinates. Example: a
     * 200x300 source at (100, 400) and a 300x300 destination at (400, 400) give scales of 1.5 and
     * 1.0 and a move of (300, 0).
     */
    public static AnimationSet createRevealAnimation(View srcView, View destView) {
        int[] i2 = new int[2];
        int[] i3 = new int[2];
        srcView.getLocationInWindow(i2);
        destView.getLocationInWindow(i3);
        int i4 = i3[0] - i2[0];
        i3[0] = i4;
        int i5 = i3[1] - i2[1];
        i3[1] = i5;
        float[] fArr = {(((float) destView.getWidth()) * 1.0f) / ((float) srcView.getWidth()), (((float) destView.getHeight()) * 1.0f) / ((float) srcView.getHeight())};
        AnimationSet animationSet = new AnimationSet(true);
        // Type 1 with pivots 0 and 0 scales about the view's own top-left corner, so the move
        // alone carries that corner onto the destination.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, fArr[0], 1.0f, fArr[1], 1, 0.0f, 1, 0.0f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) i4, 0.0f, (float) i5);
        translateAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        scaleAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        // fillAfter keeps the moved and scaled state after the set ends, until the fade-out
        // replaces it.
        animationSet.setFillAfter(true);
        animationSet.setDuration(450);

        return animationSet;
    }


    /**
     * Fades from full opacity to 0.2 over 500 ms and holds that level. At the end, unless the
     * fragment is detached or being removed, it removes the faded view from contentLayout and
     * recycles the copy's bitmap.
     */
    private AlphaAnimation createFadeOutAnimation(final View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isDetached() || isRemoving()) return;
                mDataBinding.contentLayout.removeView(view);
                mImageView.setImageDrawable(null);
                bitmap.recycle();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }

    /**
     * One gift-claim run. It shows the header timer, disables the header, adds the entity to the
     * list and the header, and stores today's day of year as the reward day; 500 ms later it
     * enables the header again, and after another 800 ms it posts DailyFinishTask.
     */
    public class GiftClaimTask implements Runnable {
        public DailyEntity entity;
        public boolean cancelled;

        public GiftClaimTask(DailyEntity thumbnailBean) {
            this.entity = thumbnailBean;
        }

        @Override
        public void run() {
            // cancelled is checked here and again in the nested step, so a newer click stops both
            // this step and its follow-up.
            if (!cancelled && !isDetached()) {
                DailyViewHolderHeader header = adapter.getHolderHeader();
                if (header != null) {
                    header.time_tv.setVisibility(View.VISIBLE);
                    //判断holder是否处于禁用状态, true 不可点击
                    header.isDisabled = true;
                }
                // Both adapter calls return Runnables that run at once, so the insert and then the
                // header replacement both happen in this step.
                adapter.insertDailyItem(entity).run();
                adapter.replaceFirstDailyItem(entity).run();
                DailyPrefs.setRewardDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

                adapter.onDetach();

                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (cancelled || isDetached()) return;
                        DailyViewHolderHeader holderHeader = adapter.getHolderHeader();
                        if (holderHeader != null) {
                            //判断holder是否处于禁用状态, false 解除禁用
                            holderHeader.isDisabled = false;
                        }

                        CancelListener todayGiftHeaderCancel = adapter.getHeaderInfo();
                        if (todayGiftHeaderCancel != null) {
                            cancelListenerSet.add(todayGiftHeaderCancel);
                        }

                        handler.postDelayed(new DailyFinishTask(GiftClaimTask.this), 800);

                    }
                }, 500);
            }
        }
    }

    /**
     * Cancels any pending claim and posts a new one after 1800 ms. Counting from the click, the
     * finish task is posted at 1800 + 500 ms and runs 800 ms later, 3100 ms in all.
     */
    private void startGiftClaim(DailyEntity dailyEntityBean) {
        if (giftFunction != null) {
            giftFunction.cancelled = true;
        }

        giftFunction = new GiftClaimTask(dailyEntityBean);

        handler.postDelayed(giftFunction, 1800);

        Log.i("goSleep", "Click Daily");
        FirebaseAnalytics.getInstance(getContext()).a.zzx("claim_daily_gift", null);

    }

    /**
     * footerShown is updated before the adapter checks, so it records the requested state even
     * when the wrapper already has the footer or lacks it; those checks keep the footer from being
     * added or removed twice.
     */
    private void setFooterVisible(boolean visibility) {

        if (getActivity() == null) return;
        if (visibility != this.footerShown) {
            this.footerShown = visibility;
            if (visibility) {
                if (null != headerAndFooterRecyclerViewAdapter.getFooterView()) {
                    return;
                }
                headerAndFooterRecyclerViewAdapter.addFooterView(footerView);
            } else if (footerView.getParent() != null) {
                if (null == headerAndFooterRecyclerViewAdapter.getFooterView()) {
                    return;
                }
                headerAndFooterRecyclerViewAdapter.removeFooterView(footerView);
            }
        }
    }

    /**
     * Adds the holder's cancel handle unless the fragment is detached; onGiftClick calls it 100 ms
     * after the click.
     */
    public void registerHeaderCancel(DailyViewHolderHeader headerholder){
        if (!isDetached()) {
            cancelListenerSet.add(headerholder.getCancelListener());
        }
    }
}
