/*
 * Shows a vertical list of explore collections that a CollectionPresenter loads by the app's
 * version name. onLazyLoad fills the name, id and entity lists from the "featuredSP" store the
 * first time, makes sure a presenter exists, and calls doNetWork, which shows the loading
 * animation and starts the request. getDataSuccess reads the presenter's exploreListBean,
 * interleaves its collection and collection-set lists into thumbnailBeansList and hands that to
 * FeaturedExploreAdapter. getDataFail repeats the request at most once per doNetWork call.
 * onResume refreshes an adapter that already has items and otherwise starts a new request.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.SaveObjectUtils;
import com.bribevel.joypaintingcolorbynumbers.bean.BaseExploreCollectionDTO;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreListBean;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.LGFBean;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.DouYinLoadTwoBallView;

import core.app.common.data.api.ApiFactory;
import core.app.common.mvp.view.BaseView;
import core.app.common.explore.CollectionView;
import core.app.common.explore.DailyModel;
import core.app.common.explore.CollectionPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeaturedExploreFragment extends BasicFragment implements BaseView, CollectionView {
  /**
   * Created by whichever of initEvent, onLazyLoad or getDataFail runs first; each of them checks
   * for null, so the calling order does not matter to them.
   */
  public  CollectionPresenter presenter;
  public final String TAG = FeaturedExploreFragment.class.getSimpleName();
  public ProgressBar progressBar;
  public DouYinLoadTwoBallView animationView;
  public SlowScrollFeaturedRecyclerView recyclerView;
  public SaveObjectUtils saveObjectUtils;
  public List<String> featuredNameList;
  public List<String> featuredSpecialIdList;
  public List<FeaturedEntity> featuredEntityList;
  public List<LGFBean> lgfBeanList;
  public List<BaseExploreCollectionDTO> thumbnailBeansList;
  /**
   * Static, so every instance of this fragment shares it. It is set only when a non-empty list is
   * shown and cleared in onDestroyView.
   */
  public static boolean isInit = false;
  public LinearLayoutManager linearLayoutManager;
  public FeaturedExploreAdapter featuredAdapter;
  public String versionName;
  /**
   * Cleared at the start of each doNetWork and set by the first getDataFail, so each load is
   * retried at most once.
   */
  private boolean isRetried = false;

  @Override
  public void initEvent() {
    if (null == presenter) {
      presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
    }
  }

  public void initData() {
    linearLayoutManager = new LinearLayoutManager(getContext());
  }


  @Override
  public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
    // initData builds the layout manager that getDataSuccess attaches later, and initView(view)
    // binds the widgets from the inflated layout.
    View view = inflater.inflate(2131558524, container, false);
    initData();
    initView(view);
    return view;
  }

  public void initView(View view) {
    progressBar = view.findViewById(R.id.progressBar);
    recyclerView = view.findViewById(R.id.featured_recyclerView);
    animationView = (DouYinLoadTwoBallView) view.findViewById(R.id.loading_animation);
    this.animationView.initView(15);
  }

  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void doLoading(boolean isLoadFail) {
    if (isLoadFail) {
      recyclerView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      animationView.startAnimator();
      animationView.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      animationView.stopAnimator();
      animationView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSetPrimary(boolean isPrimary) {
  }

  @Override
  public void onLazyLoad() {
      this.versionName = this.getVersionName(this.getContext());
    // The stored lists are built only on the first lazy load, because saveObjectUtils is non-null
    // after that. Each key of the store is read back as a FeaturedEntity, so index i of the three
    // lists always describes the same entity.
    if (saveObjectUtils == null) {
      saveObjectUtils = new SaveObjectUtils(getContext(), "featuredSP");
      featuredNameList = new ArrayList<>();
      featuredSpecialIdList = new ArrayList<>();
      featuredEntityList = new ArrayList<>();
      thumbnailBeansList = new ArrayList<>();
      lgfBeanList = new ArrayList<>();

      Map<String, ?> map = saveObjectUtils.getAll();

      for (Map.Entry<String, ?> entry : map.entrySet()) {
        FeaturedEntity featuredEntity = saveObjectUtils.getObject(entry.getKey(), FeaturedEntity.class);
        featuredEntityList.add(featuredEntity);
        featuredNameList.add(featuredEntity.getName());
        featuredSpecialIdList.add(featuredEntity.getSpecial_id());
      }
    }

    if (null == this.presenter) {
      this.presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
    }

    doNetWork();
  }

  public void doNetWork() {
    doLoading(true);
    this.isRetried = false;
    // The version name can be null when onResume reaches here before onLazyLoad has set it. It can
    // be empty when getVersionName's package lookup failed. In both cases it is read again.
    if (this.versionName == null || this.versionName.length() == 0) {
      this.versionName = this.getVersionName(this.getContext());
    }

      this.presenter.loadCollection(this.versionName);
  }



  @Override
  public void onResume() {
    super.onResume();
    Log.i("LGFragment", "onResume : featuredFragment");
    // An adapter that already holds items is only redrawn. With no adapter, or an empty one, a new
    // request runs.
    if (this.featuredAdapter != null && !this.featuredAdapter.isListEmpty()) {
        FeaturedExploreAdapter featuredAdapter = this.featuredAdapter;
        featuredAdapter.notifyDataSetChanged();
    } else {
      this.doNetWork();
    }

    }

  public void onPause() {
    super.onPause();
    Log.i("LGFragment", "onPause : featuredFragment");
  }

  public void onStop() {
    super.onStop();
    Log.i("LGFragment", "onStop : featuredFragment");
  }

  public void onStart() {
    super.onStart();
    Log.i("LGFragment", "onStart : featuredFragment");
  }

  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    Log.i("LGFragment", "onAttach : featuredFragment");
  }

  public void onDetach() {
    super.onDetach();
    Log.i("LGFragment", "onDetach : featuredFragment");
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("LGFragment", "onCreate : featuredFragment");
  }

  public void onDestroy() {
    super.onDestroy();
    Log.i("LGFragment", "onDestroy : featuredFragment");
  }

  public void onDestroyView() {
    // Clears the shared flag so that the next successful load with items sets it again.
    isInit = false;
    super.onDestroyView();
  }

    /**
     * Reads the id list stored under the special id in "ThemePicIdsRecord". It removes every
     * double quote, drops the first and last characters and splits on ", ". For example, ["a",
     * "b"] becomes [a, b], then a, b, then the list a and b. A missing or empty value gives an
     * empty list. A stored [] gives a list holding one empty string.
     */
    private ArrayList getThumbIds(String collectionSpecialId) {
        Context context = App.instance.getApplicationContext();
        String thumbString = context.getSharedPreferences("ThemePicIdsRecord", Context.MODE_PRIVATE)
                .getString(collectionSpecialId, "");
        ArrayList<String> resultList = new ArrayList<>();
        if (thumbString != null && !thumbString.equals("")) {
            String parsedString = thumbString.replace("\"", "");
            String[] thumbStrArray = parsedString.
                    substring(1, parsedString.length() - 1).//去掉首尾的两个方括号
                            split(", ");
            for (int i = 0; i < thumbStrArray.length; i++) {
                resultList.add(thumbStrArray[i]);
            }
        }
        return resultList;
    }

  @Override
  public void getDataSuccess() {

    // A new list is built on every success, so items from an earlier load never carry over.
    this.thumbnailBeansList = new ArrayList();
    ExploreListBean collectionBean = this.presenter.exploreListBean;
    final List collectionList = collectionBean.getCollection();
    final List collectionSetList = collectionBean.getCollectionSet();
    int collectionSize = collectionList.size();
    int collectionSetSize = collectionSetList.size();
    boolean orderChangeFlag = true; //true from collectionList , false from collectionSetList
    int collectionAddCount = 0;
    int collectionSetAddCount = 0;
    // Alternates turns between the two lists. When the list whose turn it is has run out, the
    // other list supplies the item. With 3 collections and 1 set, the order is C1, S1, C2, C3.
    // With both lists empty, one pass adds nothing and the loop ends, because 0 equals 0 on both
    // sides.
    do {
        if (orderChangeFlag) {
            if (collectionAddCount <= collectionSize - 1) {
                this.thumbnailBeansList.add((BaseExploreCollectionDTO) collectionList.get(collectionAddCount++));
            } else if (collectionSetAddCount <= collectionSetSize - 1) {
                this.thumbnailBeansList.add((BaseExploreCollectionDTO) collectionSetList.get(collectionSetAddCount++));
            }
        } else {
            if (collectionSetAddCount > collectionSetSize - 1) {
                if (collectionAddCount <= collectionSize - 1) {
                    this.thumbnailBeansList.add((BaseExploreCollectionDTO) collectionList.get(collectionAddCount++));
                }
            } else {
                this.thumbnailBeansList.add((BaseExploreCollectionDTO) collectionSetList.get(collectionSetAddCount++));
            }
        }
        orderChangeFlag = !orderChangeFlag;
    } while (collectionAddCount != collectionSize || collectionSetAddCount != collectionSetSize);

    //做出无数据处理
    if (thumbnailBeansList.size() == 0) {
        // Returning here skips doLoading(false), so the loading animation stays on screen and
        // isInit keeps its previous value.
        return;
    } else {
      isInit = true;
    }
    FeaturedExploreAdapter featuredAdapter = this.featuredAdapter;
    // The first success creates the adapter and attaches the layout manager and decoration. Later
    // successes only swap the adapter's list, so the decoration is added only once.
    if (null == featuredAdapter) {
      this.featuredAdapter = new FeaturedExploreAdapter(this.getActivity(), this.thumbnailBeansList);
      this.recyclerView.setAdapter(this.featuredAdapter);
      this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.addItemDecoration(new FeatureListDecoration());
    } else {
      featuredAdapter.setFeaturedEntityList(this.thumbnailBeansList);
    }

      // The list is made visible before the redraw so that the new items are shown at once.
      doLoading(false);
      this.featuredAdapter.notifyDataSetChanged();

  }

  @Override
  public void getDataFail() {
    // Requests again at once, a single time per load, with the stored version name.
    if (this.isRetried) {
      return;
    }
    this.isRetried = true;
    if (null == this.presenter) {
      this.presenter = new CollectionPresenter(new DailyModel(), this, ApiFactory.getInstance());
    }

    // Uses the stored version name without reading it again, unlike doNetWork.
    this.presenter.loadCollection(this.versionName);
  }


  /**
   * Returns the installed package's versionName. It returns an empty string when the package
   * lookup throws NameNotFoundException.
   */
  public String getVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    String versionName = "";

    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return versionName;
  }

  public Handler handler = new Handler() {
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
    }
  };

}
