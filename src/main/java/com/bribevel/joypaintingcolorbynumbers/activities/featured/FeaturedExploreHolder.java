/*
 * Holds the views of one featured row and loads its square image with Glide. The constructor binds
 * the text views, image, "see all" link, inner recycler view and loading animation by id. initView
 * loads netImageUri when isNet is true and the entity's square image string otherwise. Both
 * branches use an automatic disk cache, high priority and a custom target that shows the loading
 * animation from the start of the load until the image is ready or the load fails. The holder also
 * stores the inner list's adapter through its getter and setter.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class FeaturedExploreHolder extends IFeaturedExploreHolder {

  public RubikTextView tv_featured_flag;
  public RubikTextView title;
  public RubikTextView secTitle;
  public ImageView imageView;
  public ProgressBar progressBar;
  public CardView squareCardView;
  public LinearLayout llSeeAll;
  public SlowScrollItemFeaturedRecyclerView recyclerView;
  public FeaturedItemExploreAdapter featuredItemExploreAdapter;

  public long lastClickTime = 0;
  public DouYinLoadTwoBallView loading_animation;

  public FeaturedExploreHolder(@NonNull View itemView) {
    super(itemView);
    this.tv_featured_flag = itemView.findViewById(R.id.tv_featured_flag);
    this.title = itemView.findViewById(R.id.title);
    this.secTitle = itemView.findViewById(R.id.secTitle);
    this.imageView = itemView.findViewById(R.id.imageView);
    this.progressBar = itemView.findViewById(R.id.progressBar);
    this.squareCardView = itemView.findViewById(R.id.square_cardview);
    this.llSeeAll = itemView.findViewById(R.id.linear_featured_see_all);
    this.recyclerView = itemView.findViewById(R.id.featured_recyclerView);
    this.loading_animation = itemView.findViewById(R.id.loading_animation);
  }


  /**
   * The url is read from the entity in both cases, but the network branch loads netImageUri
   * instead.
   */
  public void initView(final FeaturedEntity featuredEntity, boolean isNet, Uri netImageUri) {
    String url = featuredEntity.getSquareImage();
    if (isNet) {
      RequestBuilder<Drawable> drawableRequestBuilder1 = Glide.with(this.imageView.getContext()).asDrawable().load(netImageUri);
      RequestOptions requestOptions = new RequestOptions()
              .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
      RequestBuilder<Drawable> requestBuilder = drawableRequestBuilder1.apply(requestOptions.priority(Priority.HIGH));

      // A custom target sets the drawable directly, with no transition, and ties the animation to
      // the request's callbacks.
      requestBuilder.into(new ImageViewTarget<Drawable>(imageView) {
        @Override
        protected void setResource(@Nullable Drawable resource) {
          view.setImageDrawable(resource);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
          // Clearing the image first stops a reused row from showing its previous picture while
          // the new one loads.
          setResource(null);
          view.setImageDrawable(placeholder);
          // The animation is shown and restarted for every load that begins, including loads on a
          // reused holder.
          loading_animation.setVisibility(View.VISIBLE);
          if (loading_animation != null) {
            //动画开始
            loading_animation.startAnimator();
          }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
          // Shows the loaded drawable, then hides the animation.
          setResource(resource);
          if (loading_animation != null) {
            //动画结束
            loading_animation.stopAnimator();
          }
          loading_animation.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
          // The base target handles the error drawable. This override only stops and hides the
          // animation.
          super.onLoadFailed(errorDrawable);
          if (loading_animation != null) {
            //动画结束
            loading_animation.stopAnimator();
            loading_animation.setVisibility(View.GONE);
          }
        }

        // Only the image is reset here. The animation keeps whatever state the last start, ready
        // or failed callback gave it.
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
          setResource(null);
          view.setImageDrawable(placeholder);
        }
      });
    } else {
      // Loads the entity's square image string with the same cache strategy, priority and target
      // behaviour as the network branch.
      RequestBuilder<Drawable> drawableRequestBuilder1 = Glide.with(this.imageView.getContext()).asDrawable().load(url);
      RequestOptions requestOptions = new RequestOptions()
              .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
      RequestBuilder<Drawable> requestBuilder = drawableRequestBuilder1.apply(requestOptions.priority(Priority.HIGH));

      requestBuilder.into(new ImageViewTarget<Drawable>(imageView) {
        @Override
        protected void setResource(@Nullable Drawable resource) {
          view.setImageDrawable(resource);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
          // As in the network branch, the old image is cleared before the placeholder so a reused
          // row does not show a stale picture.
          setResource(null);
          view.setImageDrawable(placeholder);

          loading_animation.setVisibility(View.VISIBLE);
          if (loading_animation != null) {
            //动画开始
            loading_animation.startAnimator();
          }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
          setResource(resource);
          if (loading_animation != null) {
            //动画结束
            loading_animation.stopAnimator();
          }
          loading_animation.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
          super.onLoadFailed(errorDrawable);
          if (loading_animation != null) {
            //动画结束
            loading_animation.stopAnimator();
            loading_animation.setVisibility(View.GONE);
          }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
          setResource(null);
          view.setImageDrawable(placeholder);
        }
      });
    }
  }

  public FeaturedItemExploreAdapter getFeaturedItemExploreAdapter() {
    return featuredItemExploreAdapter;
  }

  public void setFeaturedItemExploreAdapter(FeaturedItemExploreAdapter featuredItemExploreAdapter) {
    this.featuredItemExploreAdapter = featuredItemExploreAdapter;
  }
}
