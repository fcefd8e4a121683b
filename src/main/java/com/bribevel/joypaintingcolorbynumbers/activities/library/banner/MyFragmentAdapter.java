/*
 * Pages a list of fragments and keeps the one currently shown in the fragment field. When the
 * pager reports a different primary page, the old fragment gets onSetPrimary(false) and the new
 * one onSetPrimary(true). Analytics is then initialized and the new fragment resends its shown
 * pictures under its category name, or LibraryFragment.currentCategoryName when it has no
 * categoryEntity.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.banner;

import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bribevel.joypaintingcolorbynumbers.activities.library.LibraryFragment;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import app.core.event.analytics.AnalyticsInitializer;

public class MyFragmentAdapter extends FragmentStatePagerItemAdapter {

    public LibraryGalleryFragment fragment;

    public MyFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    public LibraryGalleryFragment getFragment() {
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Presetting the fragment that later becomes primary means the change check fails, so no
     * onSetPrimary or resend happens for it.
     */
    public void setFragment(LibraryGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page object must be a LibraryGalleryFragment; this cast sits outside the try.
        LibraryGalleryFragment fragment = (LibraryGalleryFragment) object;
        // The pager can report the same page as primary many times, so this identity check keeps
        // the callbacks and resend to real page changes.
        if (fragment != this.fragment) {
            if (this.fragment != null) {
                this.fragment.onSetPrimary(false);
            }
            fragment.onSetPrimary(true);
            this.fragment = fragment;
            Log.i("sceitem", "setPrimaryItem");
            // Failures in analytics setup or the resend are printed and swallowed; by then the
            // primary switch has already been recorded.
            try {

                String fragmentCategoryName = this.fragment.categoryEntity != null ?this.fragment.categoryEntity.getName() :LibraryFragment.currentCategoryName ;
                AnalyticsInitializer.getInstance().init();
                this.fragment.reSendShowPic(fragmentCategoryName);

            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }
}
