/*
 * Pager adapter over FragmentPagerItems that remembers which SelfGalleryFragment is the primary
 * page and notifies the old and new fragments when that changes.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

public class SelfFragmentAdapter extends FragmentStatePagerItemAdapter {
    public SelfFragmentAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }

    /**
     * The last fragment reported as primary; it is null until the first setPrimaryItem call.
     */
    public SelfGalleryFragment fragment;

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast requires every page to be a SelfGalleryFragment, which holds for the two pages
        // SelfFragment2 registers; any other page type would throw ClassCastException.
        SelfGalleryFragment _fragment = (SelfGalleryFragment) object;
        // The pager calls setPrimaryItem repeatedly for the same page, so this identity check
        // sends notifications only on a real change: first false to the old fragment, then true to
        // the new one.
        if (fragment != _fragment) {
            if (fragment != null) {
                fragment.onSetPrimary(false);
            }
            _fragment.onSetPrimary(true);
            fragment = _fragment;
        }
    }
}
