/*
 * Gives typed access to the views of a layout tree whose root is a RelativeLayout. The static bind
 * method looks up seven required children by id in a fixed order, wraps the toolbar child in its
 * own nested binding, casts the root and hands everything to the constructor, which only stores
 * the references. If any lookup returns null, bind stops at that id and throws rather than
 * returning a partly filled object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;

public final class ColorSelectPanelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView blueBg;

    @NonNull
    public final LinearLayout colorSelectPanel;

    @NonNull
    public final ImageView greyBg;

    @NonNull
    public final ImageView pureBg;

    /**
     * Holds the nested binding built from the toolbar view, not the toolbar View itself.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Declared as plain View, so a view of any class with this id is accepted.
     */
    @NonNull
    public final View shadowBackgroundDemo;

    @NonNull
    public final ImageView shadowDemo;

    public ColorSelectPanelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView blueBg,
            @NonNull LinearLayout colorSelectPanel, @NonNull ImageView greyBg,
            @NonNull ImageView pureBg, @NonNull ToolbarBinding toolbar,
            @NonNull View shadowBackgroundDemo, @NonNull ImageView shadowDemo) {
        this.rootView = rootView;
        this.blueBg = blueBg;
        this.colorSelectPanel = colorSelectPanel;
        this.greyBg = greyBg;
        this.pureBg = pureBg;
        this.toolbar = toolbar;
        this.shadowBackgroundDemo = shadowBackgroundDemo;
        this.shadowDemo = shadowDemo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorSelectPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the id just
        // tried, so the code after the block reports the first missing view in lookup order: if
        // blueBg is found but color_select_panel is not, id equals R.id.color_select_panel when
        // the break happens.
        missingId: {
            id = R.id.blueBg;
            ImageView blueBg = ViewBindings.findChildViewById(rootView, id);
            if (blueBg == null) {
                break missingId;
            }

            id = R.id.color_select_panel;
            LinearLayout colorSelectPanel = ViewBindings.findChildViewById(rootView, id);
            if (colorSelectPanel == null) {
                break missingId;
            }

            id = R.id.greyBg;
            ImageView greyBg = ViewBindings.findChildViewById(rootView, id);
            if (greyBg == null) {
                break missingId;
            }

            id = R.id.pureBg;
            ImageView pureBg = ViewBindings.findChildViewById(rootView, id);
            if (pureBg == null) {
                break missingId;
            }

            // The toolbar is found as a plain View so it can be handed to the nested binding.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.vShadowBackgroundDemo;
            View shadowBackgroundDemo = ViewBindings.findChildViewById(rootView, id);
            if (shadowBackgroundDemo == null) {
                break missingId;
            }

            id = R.id.vShadowDemo;
            ImageView shadowDemo = ViewBindings.findChildViewById(rootView, id);
            if (shadowDemo == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new ColorSelectPanelBinding((RelativeLayout) rootView, blueBg, colorSelectPanel,
                    greyBg, pureBg, binding_toolbar, shadowBackgroundDemo, shadowDemo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
