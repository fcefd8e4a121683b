/*
 * Shows the stored FeaturedEntity objects in a vertical list. onCreate reads every entry of the
 * "featuredSP" store into the static featuredEntityList and puts their names in featuredIdList.
 * onLazyLoad sorts that list and binds a new FeaturedAdapter to it. onLazyLoad depends on onCreate
 * having filled the list and on initView having bound the recycler view.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.SlowScrollRecyclerView;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;

import core.app.common.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FeaturedFragment extends BasicFragment implements BaseView {
  public ProgressBar progressBar;
  public SlowScrollRecyclerView recyclerView;
  public SaveObjectUtils saveObjectUtils;
  public List<String> featuredIdList;
  /**
   * Static, so it is shared by all instances. Each new instance's onCreate replaces it, because
   * saveObjectUtils starts out null on every instance.
   */
  public static List<FeaturedEntity> featuredEntityList;
  public LinearLayoutManager linearLayoutManager;
  public FeaturedAdapter featuredAdapter;

  @Override
  public void initEvent(){

  }

  public void initData(){
    linearLayoutManager = new LinearLayoutManager(getContext());
  }

  @Override
  public View initView(LayoutInflater layoutInflater, @Nullable ViewGroup container){
    // initData runs before the views are bound, so the layout manager exists by the time
    // onLazyLoad attaches it.
    View view = layoutInflater.inflate(2131558523, container, false);
    initData();
    initView(view);
    return view;
  }

  public void initView(View view){
    progressBar = view.findViewById(R.id.progressBar);
    recyclerView = view.findViewById(R.id.featured_recyclerView);
  }

  /**
   * true shows the progress bar and hides the list. This class only ever calls it with false.
   */
  private void doLoading(boolean isLoadFail){
    if(isLoadFail){
      recyclerView.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
    }else {
      recyclerView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSetPrimary(boolean isPrimary) {
  }

  @Override
  public void onLazyLoad(){
    // Sorts the shared static list in place, using FeaturedEntity's natural order. Any other
    // holder of this list sees the new order too.
    Collections.sort(featuredEntityList);
    // Every lazy load builds a new adapter instead of updating the existing one.
    featuredAdapter = new FeaturedAdapter(getContext(),featuredEntityList);
    recyclerView.setAdapter(featuredAdapter);
    recyclerView.setLayoutManager(linearLayoutManager);
    doLoading(false);
    featuredAdapter.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.i("LGFragment", "onResume : featuredFragment");
  }

  public void onPause() {
    super.onPause();
    Log.i("LGFragment", "onPause : featuredFragment");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.i("LGFragment", "onStop : featuredFragment");
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.i("LGFragment", "onStart : featuredFragment");
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    Log.i("LGFragment", "onAttach : featuredFragment");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Log.i("LGFragment", "onDetach : featuredFragment");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("LGFragment", "onCreate : featuredFragment");
    if(saveObjectUtils==null){
      saveObjectUtils = new SaveObjectUtils(getContext(),"featuredSP");
      featuredEntityList = new ArrayList<>();
      featuredIdList = new ArrayList<>();
      Map<String,?> map = saveObjectUtils.getAll();
      for(Map.Entry<String,?> entry : map.entrySet()){
        FeaturedEntity featuredEntity = saveObjectUtils.getObject(entry.getKey(),FeaturedEntity.class);
        featuredEntityList.add(featuredEntity);
        // The list is filled with each entity's name, even though its field is named
        // featuredIdList.
        featuredIdList.add(featuredEntity.getName());
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.i("LGFragment", "onDestroy : featuredFragment");
  }

}
