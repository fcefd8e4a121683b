/*
 * Binds the fragment_daily_new layout and exposes three of its views as fields: a load-more list,
 * a status view and a swipe-to-refresh container. Every inflate and bind overload passes the
 * layout id to a ViewDataBinding helper. When no component is given, DataBindingUtil's default
 * component is used instead.
 */
package com.bribevel.joypaintingcolorbynumbers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.explore.LoadMoreRecyclerView;
import com.bribevel.joypaintingcolorbynumbers.explore.LoadStatusView;

public abstract class FragmentDailyNewBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recycleView;

  @NonNull
  public final LoadStatusView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Stores the three view references it is handed and passes _localFieldCount to ViewDataBinding
   * unchanged.
   */
  public FragmentDailyNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadMoreRecyclerView recycleView, LoadStatusView statusView,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take a component are deprecated; the ones that use the default component
   * are preferred.
   */
  @Deprecated
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDailyNewBinding>inflateInternal(inflater, R.layout.fragment_daily_new, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDailyNewBinding>inflateInternal(inflater, R.layout.fragment_daily_new, null, false, component);
  }

  public static FragmentDailyNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDailyNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for layout fragment_daily_new to this type, so the
    // view must come from that layout.
    return (FragmentDailyNewBinding)bind(component, view, R.layout.fragment_daily_new);
  }
}
