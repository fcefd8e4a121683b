/*
 * Wraps a layout whose root is itself the only bound view, an AppCompatImageView, so no child
 * lookup is needed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class SingleImageBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  public SingleImageBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleImageBinding bind(@NonNull View rootView) {
    // This check runs despite @NonNull because the annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView imageView = (AppCompatImageView) rootView;

    // rootView and imageView are the same object; a root that is not an AppCompatImageView fails
    // the cast above with ClassCastException.
    return new SingleImageBinding(imageView, imageView);
  }
}
