/*
 * Adds horizontal space around list items. The item at adapter position 0 gets a dp10 left inset,
 * and every item gets a dp18 right inset. Both sizes are read once, from the application's
 * resources, when the decoration is built.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;

public class FeaturedExploreItemDecoration extends RecyclerView.ItemDecoration {

  public final int mLeftDecoration;
  public  final  int mRightDecoration;

  public FeaturedExploreItemDecoration(){
    mLeftDecoration = App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp10);
    mRightDecoration = App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.dp18);
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed, so such a
    // view gets no left inset.
    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.left = mLeftDecoration;
    }
    outRect.right = mRightDecoration;
  }
}
