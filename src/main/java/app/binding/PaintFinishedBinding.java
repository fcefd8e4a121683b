/*
 * Gathers a RelativeLayout root and twelve required child views of several custom types into one
 * holder with final fields. bind checks the children one at a time, in the order the constructor
 * takes them. It stops at the first one that is absent and throws with its resource name. Only
 * when all twelve are found is the root cast and the object built. Callers then reach each child
 * through its field and the root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

import com.alsalix.joypainting.paint.widget.PaintFinishedInformationView;
import com.alsalix.joypainting.paint.widget.PaintRenderView;
import com.alsalix.joypainting.widget.IconTextView;
import com.alsalix.joypainting.widget.LoadingLayout;
import com.alsalix.widget.ScaleImageView;

/**
 * All fields are final and set once in the constructor, so a binding cannot be re-pointed at other
 * views; binding a different root means calling bind again.
 */
public final class PaintFinishedBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ScaleImageView close;

    @NonNull
    public final ScaleImageView delete;

    @NonNull
    public final IconTextView download;

    /**
     * holderView is typed as plain View, so a view of any class with this id satisfies bind.
     */
    @NonNull
    public final View holderView;

    @NonNull
    public final AppCompatImageView imgPlay;

    @NonNull
    public final PaintFinishedInformationView information;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final PaintRenderView renderView;

    @NonNull
    public final IconTextView restart;

    @NonNull
    public final IconTextView share;

    @NonNull
    public final AppCompatImageView shareImage;

    @NonNull
    public final ScaleImageView watermark;

    public PaintFinishedBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ScaleImageView close,
            @NonNull ScaleImageView delete,
            @NonNull IconTextView download,
            @NonNull View holderView,
            @NonNull AppCompatImageView imgPlay,
            @NonNull PaintFinishedInformationView information,
            @NonNull LoadingLayout loadingLayout,
            @NonNull PaintRenderView renderView,
            @NonNull IconTextView restart,
            @NonNull IconTextView share,
            @NonNull AppCompatImageView shareImage,
            @NonNull ScaleImageView watermark
    ) {
        this.rootView = rootView;
        this.close = close;
        this.delete = delete;
        this.download = download;
        this.holderView = holderView;
        this.imgPlay = imgPlay;
        this.information = information;
        this.loadingLayout = loadingLayout;
        this.renderView = renderView;
        this.restart = restart;
        this.share = share;
        this.shareImage = shareImage;
        this.watermark = watermark;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaintFinishedBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its last value is still readable on the error
        // path after a break.
        int id;
        missingId:
        {
            id = R.id.close;
            // findChildViewById searches beneath rootView and returns null when no descendant has
            // the id. The result is assigned to the declared type, so a view of the wrong class
            // with this id fails here with ClassCastException.
            ScaleImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // The fully qualified R names the same class as the imported R, so these ids resolve
            // exactly as the short form would.
            id = com.bribevel.joypaintingcolorbynumbers.R.id.delete;
            ScaleImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.download;
            IconTextView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.holderView;
            View holderView = ViewBindings.findChildViewById(rootView, id);
            if (holderView == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.imgPlay;
            AppCompatImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgPlay == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.information;
            PaintFinishedInformationView information = ViewBindings.findChildViewById(rootView, id);
            if (information == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.loadingLayout;
            LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.renderView;
            PaintRenderView renderView = ViewBindings.findChildViewById(rootView, id);
            if (renderView == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.restart;
            IconTextView restart = ViewBindings.findChildViewById(rootView, id);
            if (restart == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.share;
            IconTextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.shareImage;
            AppCompatImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = com.bribevel.joypaintingcolorbynumbers.R.id.watermark;
            ScaleImageView watermark = ViewBindings.findChildViewById(rootView, id);
            if (watermark == null) {
                break missingId;
            }

            // Reached only when all twelve lookups have succeeded. The RelativeLayout cast throws
            // ClassCastException if the root is another type, and that error is not turned into
            // the missing-id message.
            return new PaintFinishedBinding((RelativeLayout) rootView, close, delete, download,
                    holderView, imgPlay, information, loadingLayout, renderView, restart, share,
                    shareImage, watermark);
        }
        // Example: if close and delete are found but download is not, id still holds the download
        // id here, and the message ends with its resource name; the children after it are never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
