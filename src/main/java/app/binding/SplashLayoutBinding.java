/*
 * Binds a FrameLayout root to five required children: two FragmentContainerViews, a LoadingLayout,
 * a NavLayout and a SplashWindow. bind checks them in the order fragmentContainer, loadingLayout,
 * navContainer, navLayout, splashWindow, and throws a NullPointerException naming the first id
 * that yields no view. Otherwise it casts the root and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.main.splash.SplashWindow;
import com.alsalix.joypainting.widget.LoadingLayout;
import com.alsalix.joypainting.widget.nav.NavLayout;

public final class SplashLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * fragmentContainer and navContainer share a type and differ only by id, so in bind each field
     * is tied to its own id, R.id.fragmentContainer and R.id.navContainer.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final FragmentContainerView navContainer;

    @NonNull
    public final NavLayout navLayout;

    @NonNull
    public final SplashWindow splashWindow;

    public SplashLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull LoadingLayout loadingLayout, @NonNull FragmentContainerView navContainer,
            @NonNull NavLayout navLayout, @NonNull SplashWindow splashWindow) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.loadingLayout = loadingLayout;
        this.navContainer = navContainer;
        this.navLayout = navLayout;
        this.splashWindow = splashWindow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // RecyclerLoadingBinding binds this same id. Within one tree the lookup returns the
            // first match, so if two views shared the id, only the first would be bound.
            id = R.id.loadingLayout;
            LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.navContainer;
            FragmentContainerView navContainer = ViewBindings.findChildViewById(rootView, id);
            if (navContainer == null) {
                break missingId;
            }

            id = R.id.navLayout;
            NavLayout navLayout = ViewBindings.findChildViewById(rootView, id);
            if (navLayout == null) {
                break missingId;
            }

            id = R.id.splashWindow;
            SplashWindow splashWindow = ViewBindings.findChildViewById(rootView, id);
            if (splashWindow == null) {
                break missingId;
            }

            // The two FragmentContainerView arguments are positional and of one type; swapping
            // them would still compile but would mix up the containers.
            return new SplashLayoutBinding((FrameLayout) rootView, fragmentContainer, loadingLayout,
                    navContainer, navLayout, splashWindow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
