/*
 * Supplies the four main tabs to a ViewPager and tracks which one is on screen. getItem creates
 * each fragment the first time it is asked for and keeps it in a field, so later calls for that
 * position return the same instance. getTitle looks up the matching string resource in mTitle.
 * setPrimaryItem tells pages through BaseView.onSetPrimary when they gain or lose primary status,
 * and holds the current one in a weak reference so getPrimaryFragment can return it without
 * keeping it alive.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.main;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.daily.DailyNewFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.featured.FeaturedExploreFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.library.LibraryFragment;
import com.bribevel.joypaintingcolorbynumbers.self.SelfFragment2;

import base.app.mvp.ui.view.BaseView;

import java.lang.ref.WeakReference;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Sets tab order and count: getCount returns its length (4), and position i uses mTitle[i] and
     * the i-th case in getItem.
     */
    public final int[] mTitle = {R.string.title_library, R.string.tabname_explore, R.string.title_daily, R.string.title_self};
    public DailyNewFragment dailyNewFragment;
    public FeaturedExploreFragment featuredExploreFragment;
    public LibraryFragment libraryFragment;
    public SelfFragment2 selfFragment2;

    public MainViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }

    public Fragment mCurrentFragment;

    public Fragment getPrimaryFragment() {
        if (primaryFragmentRef != null) {
            // The stored BaseView is cast back to Fragment.
            return (Fragment) primaryFragmentRef.get();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 is library, 1 explore, 2 daily, 3 self.
        switch (position) {
            case 0:
                if (libraryFragment == null) {
                    libraryFragment = new LibraryFragment();
                }
                fragment = libraryFragment;
                break;
            case 1:
                if (featuredExploreFragment == null) {
                    featuredExploreFragment = new FeaturedExploreFragment();
                }
                fragment = featuredExploreFragment;
                break;
            case 2:
                if (dailyNewFragment == null) {
                    dailyNewFragment = new DailyNewFragment();
                }
                fragment = dailyNewFragment;
                break;
            case 3:
                if (selfFragment2 == null) {
                    selfFragment2 = new SelfFragment2();
                }
                fragment = selfFragment2;
                break;
        }
        return fragment;
    }


    public CharSequence getTitle(int position) {
        Context context = App.instance;
        // Uses the application instance as context. A position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return context.getString(mTitle[position]);
    }


    public WeakReference<BaseView> primaryFragmentRef;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Every page object must implement BaseView, or this cast throws.
        BaseView primaryFragment = (BaseView) object;
        if (primaryFragment != null) {
            // Covers the first primary page, or a previous one that has been garbage collected:
            // only the new page is notified.
            if (primaryFragmentRef == null || primaryFragmentRef.get() == null) {
                primaryFragment.onSetPrimary(true);
                primaryFragmentRef = new WeakReference<>(primaryFragment);
            } else if (primaryFragment != primaryFragmentRef.get()) {
                primaryFragmentRef.get().onSetPrimary(false);
                primaryFragment.onSetPrimary(true);
                primaryFragmentRef = new WeakReference<>(primaryFragment);
            }
        }
    }
}
