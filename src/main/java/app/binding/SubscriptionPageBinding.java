/*
 * Holds twelve views of a subscription screen under a ConstraintLayout root: a tips text, a back
 * button, two images, a content container, three top-panel items, a content view, a header, a top
 * layout and a vip layout. bind searches the ids in a fixed order and stops at the first one not
 * found, reporting it in a NullPointerException. Otherwise it passes all twelve, with the cast
 * root, to the constructor, and getRoot returns that root. Several field names differ from their
 * layout ids, so the lookups in bind are what tie each field to its id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.alsalix.joypainting.subscription.widget.SubscriptionContentView;
import com.alsalix.joypainting.subscription.widget.SubscriptionTopPanelItemView;

public final class SubscriptionPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bottomTips;

  @NonNull
  public final AppCompatImageView btnBack;

  /**
   * Bound from R.id.imageView2, not from an id named firstImage.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * Bound from R.id.imageView3.
   */
  @NonNull
  public final ImageView secondImage;

  /**
   * Bound from R.id.ll_subscription_content; this ConstraintLayout is separate from both rootView
   * and topLayout.
   */
  @NonNull
  public final ConstraintLayout subscriptionContainer;

  /**
   * removeAds, removeWatermark and unlimitedHints share the SubscriptionTopPanelItemView type and
   * differ only by id, so swapping their ids would bind them to the wrong fields with no error.
   */
  @NonNull
  public final SubscriptionTopPanelItemView removeAds;

  @NonNull
  public final SubscriptionTopPanelItemView removeWatermark;

  /**
   * Bound from R.id.subscriptionContentView.
   */
  @NonNull
  public final SubscriptionContentView subscriptionContent;

  @NonNull
  public final LinearLayout subscriptionHeader;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final SubscriptionTopPanelItemView unlimitedHints;

  @NonNull
  public final RelativeLayout vipLayout;

  /**
   * Takes the twelve views after the root in the same order bind finds them. Because several share
   * a type, passing them out of order still compiles.
   */
  public SubscriptionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bottomTips, @NonNull AppCompatImageView btnBack,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ConstraintLayout subscriptionContainer,
      @NonNull SubscriptionTopPanelItemView removeAds,
      @NonNull SubscriptionTopPanelItemView removeWatermark,
      @NonNull SubscriptionContentView subscriptionContent,
      @NonNull LinearLayout subscriptionHeader, @NonNull ConstraintLayout topLayout,
      @NonNull SubscriptionTopPanelItemView unlimitedHints, @NonNull RelativeLayout vipLayout) {
    this.rootView = rootView;
    this.bottomTips = bottomTips;
    this.btnBack = btnBack;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.subscriptionContainer = subscriptionContainer;
    this.removeAds = removeAds;
    this.removeWatermark = removeWatermark;
    this.subscriptionContent = subscriptionContent;
    this.subscriptionHeader = subscriptionHeader;
    this.topLayout = topLayout;
    this.unlimitedHints = unlimitedHints;
    this.vipLayout = vipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups follow field order. For example, a layout lacking subscription_header passes the
    // first eight checks and breaks with id set to R.id.subscription_header, and topLayout,
    // unlimitedHints and vipLayout are never looked up.
    missingId: {
      id = R.id.bottom_tips;
      AppCompatTextView bottomTips = ViewBindings.findChildViewById(rootView, id);
      if (bottomTips == null) {
        break missingId;
      }

      id = R.id.btnBack;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.ll_subscription_content;
      ConstraintLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.removeAds;
      SubscriptionTopPanelItemView removeAds = ViewBindings.findChildViewById(rootView, id);
      if (removeAds == null) {
        break missingId;
      }

      id = R.id.removeWatermark;
      SubscriptionTopPanelItemView removeWatermark = ViewBindings.findChildViewById(rootView, id);
      if (removeWatermark == null) {
        break missingId;
      }

      id = R.id.subscriptionContentView;
      SubscriptionContentView subscriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContent == null) {
        break missingId;
      }

      id = R.id.subscription_header;
      LinearLayout subscriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeader == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.unlimitedHints;
      SubscriptionTopPanelItemView unlimitedHints = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedHints == null) {
        break missingId;
      }

      id = R.id.vipLayout;
      RelativeLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twelve children are found, so a wrong
      // root type shows up as ClassCastException rather than as a missing id.
      return new SubscriptionPageBinding((ConstraintLayout) rootView, bottomTips, btnBack,
          firstImage, secondImage, subscriptionContainer, removeAds, removeWatermark,
          subscriptionContent, subscriptionHeader, topLayout, unlimitedHints, vipLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
