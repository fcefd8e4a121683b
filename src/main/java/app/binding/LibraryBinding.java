/*
 * Gives typed access to a layout tree rooted at a CoordinatorLayout that holds a LibraryBanner, an
 * AppBarLayout, a TabLayout, a FrameLayout and a ViewPager. bind looks up the five children by id
 * in declaration order and stops at the first one not found, reporting its id. When all are found,
 * it casts the root and builds the binding through the constructor, which just stores the
 * references.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alsalix.joypainting.library.widget.banner.LibraryBanner;
import com.alsalix.joypainting.widget.TabLayout;

public final class LibraryBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final LibraryBanner banner;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final FrameLayout tabLayoutContainer;

    @NonNull
    public final ViewPager viewPager;

    public LibraryBinding(@NonNull CoordinatorLayout rootView, @NonNull LibraryBanner banner,
            @NonNull AppBarLayout appBarLayout, @NonNull TabLayout tabLayout,
            @NonNull FrameLayout tabLayoutContainer, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.banner = banner;
        this.appBarLayout = appBarLayout;
        this.tabLayout = tabLayout;
        this.tabLayoutContainer = tabLayoutContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibraryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banner;
            // findChildViewById is generic, so the declared type here decides the cast. A view
            // with this id but another class fails with ClassCastException at this assignment
            // rather than taking the missing-view path.
            LibraryBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // The id is barLayout while the field is appBarLayout; the error message uses the id's
            // resource name.
            id = R.id.barLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tabLayoutContainer;
            FrameLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutContainer == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new LibraryBinding((CoordinatorLayout) rootView, banner, appBarLayout, tabLayout,
                    tabLayoutContainer, viewPager);
        }
        // Reached only by a break; getResourceName turns the id into its package:type/entry form
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
