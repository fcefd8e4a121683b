/*
 * Runs the library screen: a banner carousel above a tab strip and a view pager with one gallery
 * page per category, covered by a loading animation until the categories arrive. onCreate reads
 * cached categories, the current category and featured themes from SaveObjectUtils stores, then
 * creates a CollectionPresenter with this fragment as its view. initView wires the pager, tabs and
 * page listener and switches loading on. onCreateView, onResume, getDataSuccess and payment events
 * all lead to handleBanner. onLazyLoad sorts the cached categories and hands them to
 * initCategoryData, which builds the pages and reselects the stored category.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.activities.library.banner.ImageAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.library.banner.MyCircleIndicator;
import com.bribevel.joypaintingcolorbynumbers.activities.library.banner.MyFragmentAdapter;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.setting.TermsActivity;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.bean.BannerEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.CategoryEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.SubscibeBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.MyBanner;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.applovin.mediation.adapters.facebook.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import lib.app.core.network.api.ApiFactory;
import lib.app.core.common.ui.dialog.ChangeListener;
import lib.app.core.common.ui.dialog.LoadCallback;
import lib.app.core.common.ui.dialog.LoadError;
import lib.app.core.common.ui.toast.ToastMaker;
import lib.app.core.common.config.AppConfig;
import lib.app.core.common.event.FreshOpenPaymentEvent;
import lib.app.core.util.thread.ThreadUtils;
import lib.app.core.navigation.router.AppNavigator;
import lib.app.core.mvp.view.BaseView;
import lib.app.core.collection.CollectionPresenter;
import lib.app.core.collection.CollectionView;
import lib.app.core.collection.DailyModel;
import ext.android.tools.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryFragment extends BasicFragment
        implements BaseView, ImageAdapter.BannerClickListener, CollectionView
{
    public final int retryReqTime = 0;
    /**
     * Filled from the "categoriesSP" store in onCreate and sorted in onLazyLoad; page i of the
     * pager is built from entry i, which is why onPageSelected can index it with the page
     * position.
     */
    public List<CategoryEntity> categoryEntityList;
    /**
     * Names kept in the same order as categoryEntityList, so a name's index is also its pager
     * position.
     */
    public List<String> categoryNameList;
    /**
     * Static, so it outlives this instance; holds the title of the last selected page and stays
     * "New" until a page is selected.
     */
    public static String currentCategoryName = "New";

    public SmartTabLayout smartTabLayout;
    /**
     * Static; restored in onCreate from "currentCategorySP", replaced on every page selection, and
     * compared by category id in initCategoryData to pick the starting page.
     */
    public static CategoryEntity currentCategoryEntity;

    public ProgressBar progressBar;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public boolean isInMultiWindowMode;

    public View view;

    /**
     * Featured themes read from "featuredSP"; a type-4 banner click searches this list for the
     * theme it opens.
     */
    public List<FeaturedEntity> featuredEntityList;
    public SaveObjectUtils specialUtils;

    /***************** Loading Progress ******************/
    public boolean isCategoryDataReady;
    /**
     * Shown and animated by doLoading(true), stopped and hidden by doLoading(false).
     */
    public DouYinLoadTwoBallView animationView;

    /*  restore categories */
    public SaveObjectUtils saveObjectUtils;
    public SaveObjectUtils currentCategoryUtils;

    public ViewPager mViewPager;
    /**
     * Starts empty in initView; initCategoryData appends one LibraryGalleryFragment item per
     * category.
     */
    public FragmentPagerItems fragmentPagerItems;
    public FragmentStatePagerItemAdapter fragmentStatePagerItemAdapter;

    /**
     * Intent extra keys read by ThemeActivity when a type-4 banner opens a featured theme.
     */
    private static final String EXTRA_COLOR_PIC = "coverPic";
    private static final String EXTRA_COLOR_BG_COLOR = "bgColor";
    private static final String EXTRA_COLOR_NAME = "name";
    private static final String EXTRA_COLOR_DESC = "description";
    private static final String EXTRA_COLOR_TOTAL = "total";
    private static final String EXTRA_COLOR_ID = "specialId";
    /**
     * Stays null until updateBanner first builds the carousel; initView sets it back to null so a
     * new view gets a full banner setup instead of only new data.
     */
    public ImageAdapter adapter;

    /*banner*/
    public MyBanner banner;
    public MyCircleIndicator myCircleIndicator;
    /**
     * Created once in onCreate and reused; loadBanners is called on it when no banners are cached.
     */
    public CollectionPresenter presenter;
    public ChangeListener changedInterface;


    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    public boolean isInitBannerImageLoader;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showLoadError(final Activity activity, final int code, final LoadCallback callback,
                              final LoadError error) {
        // Does nothing once the host activity is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (AppUtils.isNetworkAvailable(activity.getApplicationContext())
            ) {
                // throws a NullPointerException
                throw null;
            }
            else {
                // Reached only when no network is available; shows a short toast.
                ToastMaker.makeText(App.instance, 2131886533, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getDataSuccess() {
        handleBanner();
    }

    @Override
    public void getDataFail() {

    }

    /**
     * Returns the installed app's versionName, or "" when the package lookup fails; sent with the
     * banner request.
     */
    public String getVersionName() {
        PackageManager packageManager = getContext().getPackageManager();

        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(getContext().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Chooses between drawing the banners already in App.bannerList and requesting them: a null or
     * empty list means presenter.loadBanners(versionName, isFirstOpen(), 40).
     */
    private void handleBanner() {
        Log.d("LGFragment", "handleBanner init");
        List<BannerEntity> bannerList = App.bannerList;
        if (null != bannerList && bannerList.size() != 0) {
            Log.d("LGFragment", "handleBanner update");
            updateBanner();
        }
        else {
            Log.d("LGFragment", "handleBanner network");
            presenter.loadBanners(getVersionName(), isFirstOpen(), 40);
        }
    }


    /**
     * True when the "logday" preferences have no "day1_open" value, since -1 is the default
     * returned for a missing key.
     */
    private boolean isFirstOpen() {
        long hasOpen = getContext().getSharedPreferences("logday", Context.MODE_PRIVATE)
                .getLong("day1_open", -1);
        boolean isFirstOpen = hasOpen == -1;
        return isFirstOpen;
    }


    /**
     * First fills App.bannerAssets from the "banner" assets folder if it is empty and passes them
     * to an existing adapter. Then it either builds the carousel or swaps in new data, and hides
     * the carousel when there are no banners.
     */
    private void updateBanner() {
        if (null == App.bannerAssets || App.bannerAssets.length == 0) {
            try {
                App.bannerAssets = App.instance.getAssets().list("banner");
                if (adapter != null) {
                    adapter.setBanners(App.bannerAssets);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }


        List<BannerEntity> bannerList = App.bannerList;

        if (null != bannerList && bannerList.size() != 0) {
            // Removes type-3 banners from App.bannerList itself, so later callers also see the
            // filtered list.
            if (AppConfig.hideTypeThreeBanners) {
                // Matches are collected first and removed in one call, because removing while the
                // for-each loop is running would throw ConcurrentModificationException.
                List<BannerEntity> bannerInterList = new ArrayList<>();
                for (BannerEntity bannerEntity : bannerList)
                    if (bannerEntity.getType() == 3)
                        bannerInterList.add(bannerEntity);
                bannerList.removeAll(bannerInterList);
            }
            banner.setVisibility(View.VISIBLE);
            // The cast means the banner must sit in a LinearLayout; the margins below are written
            // into this params object in place.
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();

            // First build: makes the indicator and adapter, ties the banner to the host activity's
            // lifecycle and sets the gallery effect and auto-loop. Later calls only replace the
            // data.
            if (adapter == null) {
                myCircleIndicator = new MyCircleIndicator(getContext());
                adapter = new ImageAdapter(getContext(), bannerList, this);

                banner.addBannerLifecycleObserver((AppCompatActivity)getActivity());
                // Tablets get no side margins, set the height-pad flags on MyBanner and
                // ImageAdapter before banner.init(), and use effect (0,10); phones take margins
                // from a dimension resource and use (30,30).
                if (App.isPad) {
                    bannerParams.leftMargin = 0;
                    bannerParams.rightMargin = 0;

                    MyBanner.setIsHeightPad(true);
                    ImageAdapter.setIsHeightPad(true);

                    banner.init();
                    banner.setBannerGalleryEffect(0,10)
                            .setAdapter(adapter).setIndicator(myCircleIndicator)
                            .isAutoLoop(true);
                }
                else {
                    bannerParams.leftMargin = (int) AppUtils.getDimension(2131165738);
                    bannerParams.rightMargin = (int) AppUtils.getDimension(2131165738);
                    banner.init();
                    banner.setBannerGalleryEffect(30,30)
                            .setAdapter(adapter).setIndicator(myCircleIndicator)
                    .isAutoLoop(true);
                }

            }
            else {
                banner.setDatas(bannerList);
            }

        }
        else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false and kept in the view field so onResume can find the
        // banner again.
        view = inflater.inflate(2131558526, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "onAttach : LibraryFragment");
    }

    @Override
    public void onBannerClick(int type, String url, String extra) {
        switch (type) {
            case 1:
                AppNavigator.openPrimaryPage(getContext(), "main");
                break;
            case 2:
            {
                Context context = getContext();
                Log.i("goset", "intent startTermsActivity");
                Intent intent = new Intent(context, TermsActivity.class);
                intent.putExtra("type", "normal");
                context.startActivity(intent);
                break;
            }
            case 3:
                AppNavigator.openSecondaryPage(getContext(), "main");
                break;
            case 4:
                // Only the first theme with a matching special id is opened; with no match,
                // nothing happens.
                for (FeaturedEntity entity : featuredEntityList) {
                    if (entity.getSpecial_id().equals(extra)) {
                        Intent intent = new Intent(getContext(), ThemeActivity.class);
                        intent.putExtra(EXTRA_COLOR_ID, entity.getSpecial_id());
                        intent.putExtra(EXTRA_COLOR_PIC, entity.getSquareImage());
                        intent.putExtra(EXTRA_COLOR_BG_COLOR, entity.getBgColor());
                        intent.putExtra(EXTRA_COLOR_NAME, entity.getName());
                        intent.putExtra(EXTRA_COLOR_DESC, entity.getDescription());
                        intent.putExtra(EXTRA_COLOR_TOTAL, entity.getTotal());
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        // Leaves only the for loop; the break below leaves the switch.
                        break;
                    }
                }

                break;
            case 5:
            {
                EventBus.getDefault().post(new FreshOpenPaymentEvent());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Order matters: appBarLayout, mViewPager and animationView must be found before
     * doLoading(true) touches them, and banner is assigned last, before any handleBanner call can
     * use it.
     */
    private void initView(View view) {
        appBarLayout = view.findViewById(R.id.appbar);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        progressBar = view.findViewById(R.id.progressBar);
        animationView = view.findViewById(R.id.library_layout_progressView);
        animationView.initView(15);

        // Starts with no pages; initCategoryData adds them once categories are available.
        fragmentPagerItems = FragmentPagerItems.with(getContext())
                .create();

        fragmentStatePagerItemAdapter = new MyFragmentAdapter(
                this.getChildFragmentManager(), fragmentPagerItems);

        mViewPager = view.findViewById(R.id.viewpager_library);
        mViewPager.setAdapter(fragmentStatePagerItemAdapter);
        // Keeps two pages on each side of the current one alive instead of rebuilding them on
        // swipe.
        mViewPager.setOffscreenPageLimit(2);

        smartTabLayout = view.findViewById(R.id.viewpagertab_library);
        // Binds the still-empty pager; initCategoryData binds it again after installing the custom
        // tab view.
        smartTabLayout.setViewPager(mViewPager);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onPageSelected(int i) {
                Log.i("sceitem", "page selected:" + i);

                String title = fragmentStatePagerItemAdapter.getPageTitle(i).toString();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                FirebaseAnalytics.getInstance(getContext()).logEvent("open_classify", bundle);
                currentCategoryName = title;
                currentCategoryEntity = categoryEntityList.get(i);
                Log.i("scelog", "set " + currentCategoryName);
                Log.i("scelog", "set entity:" + currentCategoryEntity.getName());
                recordInitPageStartTime(currentCategoryName);
            }

            @Override
            public void onPageScrolled(int i, float ratio, int paletteColor) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        doLoading(true);
        // Forces updateBanner to rebuild the carousel for the new banner view instead of only
        // swapping its data.
        adapter = null;
        banner = (MyBanner)view.findViewById(R.id.library_banner_new);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // Runs handleBanner after the base class has returned the view, so the banner is requested
        // or drawn as the screen first appears.
        handleBanner();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LGFragment", "onCreate : libraryFragment");

        Log.d("onSaveInstanceState", "init");
        // Needed for onPaymentResponse to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Only loads when the store is still null, so a second onCreate on the same instance keeps
        // the lists it already has.
        if (saveObjectUtils == null) {
            saveObjectUtils = new SaveObjectUtils(getContext(), "categoriesSP");
            categoryEntityList = new ArrayList<>();
            categoryNameList = new ArrayList<>();

            // Each stored entry is turned back into a CategoryEntity; the map's order is not
            // relied on, since onLazyLoad sorts the list.
            for (Map.Entry<String, ?> data : saveObjectUtils.getAll().entrySet()) {
                CategoryEntity item = saveObjectUtils.getObject(data.getKey(), CategoryEntity.class);
                categoryEntityList.add(item);
                categoryNameList.add(item.getName());
            }

        }
        if (null == presenter)
        {
            presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
        }

        currentCategoryUtils = new SaveObjectUtils(getContext(), "currentCategorySP");
        // If several entries were stored, the last one iterated wins; with one entry it is simply
        // the saved category.
        for (Map.Entry<String, ?> data : currentCategoryUtils.getAll().entrySet()) {
            currentCategoryEntity = currentCategoryUtils.getObject(data.getKey(), CategoryEntity.class);
        }


        if (specialUtils == null) {

            featuredEntityList = new ArrayList<>();
            specialUtils = new SaveObjectUtils(getContext(), "featuredSP");

            // Every stored entry becomes a FeaturedEntity for type-4 banner lookups.
            for (Map.Entry<String, ?> data : specialUtils.getAll().entrySet()) {
                FeaturedEntity item = specialUtils.getObject(data.getKey(), FeaturedEntity.class);

                    featuredEntityList.add(item);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGFragment", "onResume : LibraryFragment");
        // Rebuilds the banner when the view, its adapter or its items are missing, or when no
        // banners are cached; the view is looked up again from the stored root first.
        if (null == banner ||
                null == banner.getAdapter() ||
                banner.getAdapter().getItemCount() == 0 ||
                null == App.bannerList ||
                App.bannerList.size() == 0) {
                if (null != view) {
                    banner  = (MyBanner) view.findViewById(R.id.library_banner_new);
                    handleBanner();
                }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("LGFragment", "onDestroyView : LibraryFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LGFragment", "onDestroy : LibraryFragment");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always hides the loading view first. A null or empty list leaves isCategoryDataReady false
     * and the pager empty. Otherwise it adds one page per category with the entity stored as
     * "data", refreshes the adapter and rebuilds the tabs, then selects the page whose category id
     * matches currentCategoryEntity.
     */
    public void initCategoryData(List<CategoryEntity> categoryEntityList) {


        doLoading(false);
        if (categoryEntityList == null || categoryEntityList.isEmpty()) {
            isCategoryDataReady = false;
        }
        else {

            isCategoryDataReady = true;
            for (CategoryEntity category : categoryEntityList) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", category);
                fragmentPagerItems.add(FragmentPagerItem.of(category.getName(), LibraryGalleryFragment.class, bundle));
            }
            fragmentPagerItems.size();
            fragmentStatePagerItemAdapter.notifyDataSetChanged();

            // Called once per tab with the page position as logoId. The last tab gets an extra
            // right margin on its selected text, and each tab's id is position + 3000, so the
            // third tab (position 2) gets 3002.
            SmartTabLayout.TabProvider customTabView = (ceil, logoId, iconLogo) -> {
                LibraryTabLayoutItem tabLayoutItem =
                        (LibraryTabLayoutItem) LayoutInflater.from(getContext()).inflate(2131558508, null);

                if (logoId == fragmentPagerItems.size() - 1)
                {
                    RubikTextView yellowText = tabLayoutItem.findViewById(R.id.library_tab_tv_selected);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) yellowText.getLayoutParams();
                    layoutParams.rightMargin = (int)getResources().getDimension(2131165596);
                    yellowText.setLayoutParams(layoutParams);
                }
                tabLayoutItem.setId(logoId + 3000);
                tabLayoutItem.setText(iconLogo.getPageTitle(logoId));

                return tabLayoutItem;
            };

            // SmartTabLayout creates its tabs when the pager is attached, so the provider is set
            // first and the pager attached again.
            smartTabLayout.setCustomTabView(customTabView);
            smartTabLayout.setViewPager(mViewPager);


            if (fragmentPagerItems.size() > 0) {
                // Walks the categoryEntityList field, which is the same list as the parameter when
                // called from onLazyLoad; every index with a matching id is selected.
                for (int i = 0; i < this.categoryEntityList.size(); i++) {

                    String cat_id = this.categoryEntityList.get(i).getCategory_id();

                    if (currentCategoryEntity.getCategory_id().equals(cat_id)) {
                        selectItem(i);
                    }
                }

            }
        }
    }

    private void selectItem(int position) {
        selectItemAndRecord(position);

    }

    /**
     * Records a start time under a fixed key, then moves the pager.
     */
    private void selectItemAndRecord(int position) {
        Log.i("gocat", "setCurrentItem(0)");
        recordInitPageStartTime("695fe04d-0bbb-3786-9946-a6a08103d87c");
        setCurrentItem(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void doLoading(boolean enable) {


        if (enable){
            mViewPager.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            animationView.startAnimator();
            animationView.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            animationView.stopAnimator();
            animationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LGFragment", "onStart : LibraryFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LGFragment", "onStop : LibraryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "onPause : LibraryFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "onDetach : LibraryFragment");
    }

    @Override
    public void onSetPrimary(boolean primary) {
    }


    /**
     * Stores the current time under key in "loading_home_photo_flow" on ThreadUtils.executor, so
     * the blocking commit() runs off the calling thread.
     */
    public void recordInitPageStartTime(String key){
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = App.instance.getSharedPreferences("loading_home_photo_flow", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong(key, System.currentTimeMillis());
                edit.commit();
            }
        });

    }

    public void setCurrentItem(int i)
    {
        // Ignored until initView has found the pager.
        if (null != mViewPager)
        {
            Log.i("sceitem", "set currentItem :" + i);
            mViewPager.setCurrentItem(i);
        }
    }

    /**
     * Moves to the position of the first name equal to name, for example "Animals" in ["New",
     * "Animals"] gives page 1; with no match, or before the lists and pager exist, nothing
     * changes.
     */
    public void selectCategoryByName(String name, int category_id) {
        if (null != mViewPager && null != categoryNameList) {
            int index = 0;
            for (String item : categoryNameList) {
                if (item.equals(name)) {
                    Log.i("sceitem", "cate set currentItem :" + item + " i3:" + index);
                    mViewPager.setCurrentItem(index);

                    return;
                }
                index++;
            }
        }

    }

    /**
     * Delivered on the main thread for each posted SubscibeBean, so handleBanner can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(SubscibeBean response) {

        handleBanner();

    }

    @Override
    public void onLazyLoad() {
        // Sorts by CategoryEntity's natural order, then rebuilds the names in that order so name
        // indexes, entity indexes and page positions all agree.
        Collections.sort(categoryEntityList);
        categoryNameList.clear();
        for (CategoryEntity item : categoryEntityList) {
            categoryNameList.add(item.getName());
        }
        initCategoryData(categoryEntityList);
        doLoading(false);
    }
}
