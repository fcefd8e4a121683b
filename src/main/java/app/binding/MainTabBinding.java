/*
 * Binds a ConstraintLayout-rooted view tree to typed fields. bind looks up six required children
 * by id in a fixed order, and it either builds the binding from all of them or throws an exception
 * naming the first id it could not find. The constructor only stores references, so bind is the
 * only place where lookups and checks happen; getRoot returns the root it was given.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.widget.RubikTextView;
import com.alsalix.joypainting.widget.TabLayout;
import com.alsalix.widget.DrawableView;
import com.alsalix.widget.ScaleImageView;

public final class MainTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DrawableView backgroundView;

    @NonNull
    public final ScaleImageView settingButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RubikTextView titleView;

    @NonNull
    public final FrameLayout topLayout;

    @NonNull
    public final ViewPager viewPager;

    public MainTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull DrawableView backgroundView, @NonNull ScaleImageView settingButton,
            @NonNull TabLayout tabLayout, @NonNull RubikTextView titleView,
            @NonNull FrameLayout topLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.settingButton = settingButton;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.topLayout = topLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup just returned null.
        int id;
        // Each lookup breaks out on null, so later ids are never searched. For example, with
        // settingButton absent, id ends as R.id.settingButton and tabLayout is never looked up.
        missingId: {
            id = R.id.backgroundView;
            // ViewBindings.findChildViewById searches the root's descendants but not the root
            // itself, and it yields null when rootView is not a ViewGroup.
            DrawableView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.settingButton;
            ScaleImageView settingButton = ViewBindings.findChildViewById(rootView, id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.titleView;
            RubikTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is a ViewGroup of another type,
            // because only the children were checked before this point.
            return new MainTabBinding((ConstraintLayout) rootView, backgroundView, settingButton,
                    tabLayout, titleView, topLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
