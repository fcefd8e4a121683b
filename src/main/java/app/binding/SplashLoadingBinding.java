/*
 * Binds a layout tree with a LoadingProgress and a LottieAnimationView under a root kept as a
 * plain View. bind looks up the two children by id and throws, naming the first one missing.
 * Otherwise it passes the root and both views to the constructor, which stores them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.airbnb.lottie.LottieAnimationView;
import com.alsalix.widget.loading.LoadingProgress;

public final class SplashLoadingBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final LoadingProgress loadingProgress;

    @NonNull
    public final LottieAnimationView logoView;

    public SplashLoadingBinding(@NonNull View rootView, @NonNull LoadingProgress loadingProgress,
            @NonNull LottieAnimationView logoView) {
        this.rootView = rootView;
        this.loadingProgress = loadingProgress;
        this.logoView = logoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The id is loading while the field is loadingProgress, so a failure here is reported
            // under the loading id.
            id = R.id.loading;
            LoadingProgress loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.logoView;
            LottieAnimationView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            // No cast of rootView is needed because the field is declared as View.
            return new SplashLoadingBinding(rootView, loadingProgress, logoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
