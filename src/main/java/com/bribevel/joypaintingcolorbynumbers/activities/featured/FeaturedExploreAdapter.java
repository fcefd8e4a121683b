/*
 * Shows a vertical feed of featured entries, each either a single collection
 * (ExploreCollectionDTO), drawn as a card with a horizontal strip of paintings, or a set of
 * collections (ExploreCollectionSetDTO), drawn as a banner. getItemViewType maps the entry's class
 * to a type, and that type picks both the layout in onCreateViewHolder and the branch in
 * onBindViewHolder. A card's inner strip loads more paintings through an endless scroll listener
 * that calls getThumbnailBeanData. That call appends the results to the inner
 * FeaturedItemExploreAdapter, whose page and isDataLoading fields are shared between the listener
 * and the request callbacks. Taps open ThemeActivity or FeaturedCollectionActivity with the
 * entry's fields as extras, after a 400 ms repeat-tap guard.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.RxjavaRetrofit.response.ResponseTransformer;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.bean.BaseExploreCollectionDTO;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionDTO;
import com.bribevel.joypaintingcolorbynumbers.bean.ExploreCollectionSetDTO;
import com.bribevel.joypaintingcolorbynumbers.bean.LGFBean;
import com.bumptech.glide.Priority;

import tools.app.common.AppUtils;
import shared.app.core.api.ApiConfig;
import shared.app.core.api.scheduler.ApiFactory;
import shared.app.core.api.scheduler.SchedulerProvider;
import shared.app.core.api.scheduler.SchedulerTransformer;
import shared.app.core.data.json.PaintListTypeToken;
import shared.app.core.prefs.store.DailyPrefs;
import shared.app.core.model.DailyModel;
import shared.common.build.outline.OutlinedCalls;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.q.f_2;
import f.l.e.i_2;

import h.a.k_2;
import h.a.y.g_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class FeaturedExploreAdapter extends RecyclerView.Adapter<IFeaturedExploreHolder> {
    public List<BaseExploreCollectionDTO> featuredEntityList;
    public Context context;
    /**
     * Starts at -1 and is replaced in the constructor by a dp value, which the cover-flow branch
     * passes as the banner's gallery side margin.
     */
    public double marginHorizontal = -1;

    public float heightDimension;
    public float width;


    public final DailyModel model;
    public final SchedulerProvider schedulerProvider;
    /**
     * getThumbnailBeanData adds each fetch subscription here through b(...).
     */
    public final h.a.x.a mDisposable;
    /**
     * Static, so it is shared by every instance and reassigned by each constructor; if reading or
     * parsing fails, it keeps its earlier value, or null if no parse has ever succeeded.
     */
    public static JSONObject fdataObj;
    public final boolean isTablet;

    public FeaturedExploreAdapter(Context context, List<BaseExploreCollectionDTO> list) {
        this.context = context;
        this.featuredEntityList = list;

        model = new DailyModel();
        schedulerProvider = ApiFactory.getSchedulerProvider();
        mDisposable = new h.a.x.a();

        isTablet = AppUtils.isTablet(App.h);
        heightDimension = App.h.getResources().getDimension(R.dimen.square_height);
        float extraMargin = App.h.getResources().getDimension(R.dimen.padding_big);
        width = AppUtils.getScreenWidth(App.h) - 2 * extraMargin;
        width = AppUtils.getScreenWidth(App.h);
        // Half the horizontal space left beside a square of heightDimension, converted from px to
        // dp and rounded. For example, width 1080 px, heightDimension 600 px and density 3 give
        // (1080 - 600) / 2 = 240 px, so 240 / 3 + 0.5 truncates to 80.
        float widthMargin = (width - heightDimension)/2;
        marginHorizontal = (int)((widthMargin/App.h.getResources().getDisplayMetrics().density) + 0.5F);
        // Any read or parse failure is caught and printed, so the adapter is still built.
        try {
            String jsondata = getJson("fdata");
            fdataObj = new JSONObject(jsondata);
            Log.i("featured", fdataObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the named asset line by line and joins the lines with no separators. On an IOException
     * it returns whatever was read so far, possibly an empty string, and the constructor's
     * JSONObject call then throws into its catch.
     */
    private String getJson(String jsonFile) {
        StringBuilder buffer = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(App.h.getAssets().open(jsonFile)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }


    public List<BaseExploreCollectionDTO> getFeaturedEntityList() {
        return featuredEntityList;
    }

    @Override
    public int getItemCount() {
        return featuredEntityList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a single collection and 2 for a collection set; any other entry class
        // gives -1.
        BaseExploreCollectionDTO dto = featuredEntityList.get(position);
        if (dto instanceof ExploreCollectionDTO){
            return 1;
        }
        if (dto instanceof ExploreCollectionSetDTO){
            return 2;
        }
        return -1;
    }

    /**
     * Fetches thumbnails for one collection and appends them to featuredAdapter. The currentPage
     * argument is not passed to the request.
     */
    public void getThumbnailBeanData(FeaturedItemExploreAdapter featuredAdapter, String specialId, int currentPage) {
        // DailyPrefs is initialised before reading the current day, and that day goes to fetchList
        // as its last argument.
        DailyPrefs.init();
        int type = DailyPrefs.getCurrentDay();
        // The base URL is set on the shared ApiConfig instance before fetchList builds the
        // request.
        ApiConfig.getInstance().setBaseUrl("https://api.paintservice.example/api/colorpaint/collectionpaint/",3);
        k_2 observable = model.fetchList("list/", specialId, "40",5,type)
                .compose(ResponseTransformer.handleResultForLGF());
        h.a.x.b disposable = observable
                .compose(new SchedulerTransformer((ApiFactory) schedulerProvider))
                .subscribe(new g_2() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LGFBean lgfBean = (LGFBean) o;
                        // On success the loading flag is cleared first. The thumbnail list is then
                        // passed through i_2 and read back as the PaintListTypeToken type,
                        // appended to the existing list and followed by a full refresh.
                        featuredAdapter.isDataLoading = false;
                        String json = new i_2().j(lgfBean.getThumbnailBeanList());
                        List listPaint = (List) new i_2().e(json, new PaintListTypeToken().getType());
                        List paintingList = featuredAdapter.getPaintList();
                        paintingList.addAll(listPaint);
                        featuredAdapter.setPaintList(paintingList);
                        featuredAdapter.notifyDataSetChanged();
                    }
                }, new g_2() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // On failure, the page step taken in onLoadMore is undone, so the next
                        // scroll to the end asks for the same page again.
                        featuredAdapter.isDataLoading = false;
                        featuredAdapter.page--;
                    }
                });
        mDisposable.b(disposable);
    }


    /**
     * Unlike getItemCount, this treats a null list as empty.
     */
    public boolean isListEmpty() {
        return featuredEntityList == null || featuredEntityList.size() == 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("featured", "FeaturedAdapter onAttachedToRecyclerView");
    }

    /**
     * Passes the collection's id, cover, colour, name, description, total and the tapped position
     * to ThemeActivity; context must be able to start an activity.
     */
    public void onClickEvent(int position, ExploreCollectionDTO dto) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("specialId", dto.getSpecialId());
        intent.putExtra("coverPic", dto.getSquareImage());
        intent.putExtra("bgColor", dto.getBgColor());
        intent.putExtra("name", dto.getName());
        intent.putExtra("description", dto.getDescription());
        intent.putExtra("total", dto.getTotal());
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    public void setFeaturedEntityList(List<BaseExploreCollectionDTO> featuredEntityList) {
        this.featuredEntityList = featuredEntityList;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(@NonNull IFeaturedExploreHolder holder, int position) {
        // Single-collection card branch; the cast relies on getItemViewType having returned 1 for
        // this position.
        if(holder instanceof FeaturedExploreHolder){
            FeaturedExploreHolder holder2 = (FeaturedExploreHolder) holder;
            ExploreCollectionDTO dto = (ExploreCollectionDTO) featuredEntityList.get(position);
            holder2.loading_animation.initView(8);

            // Requests the square cover image, with options and Priority.HIGH added through
            // OutlinedCalls.applyOptions, and loads it into holder2.imageView below.
            h_2 builder =
                    c_2.e(context).k().O(dto.getSquareImage());
            h_2 builderForTarget =
                    (h_2) OutlinedCalls.applyOptions(new f_2().w(false).e(f.e.a.m.p.i_2.c), Priority.HIGH, builder);

            // While loading, the placeholder is shown and the loading animation runs. On success
            // the drawable is set and the animation is hidden. On failure the error drawable is
            // set and the animation is hidden too.
            builderForTarget.J(new f.e.a.q.i.e_2(holder2.imageView) {
                @Override
                public void b(@Nullable Drawable placeholder) {
                    i(null);
                    ((ImageView) this.c).setImageDrawable(placeholder);

                    holder2.loading_animation.setVisibility(View.VISIBLE);
                    holder2.loading_animation.startAnimator();

                }

                @Override
                public void e(@NonNull Object resource, @Nullable f.e.a.q.j.b transition) {
                    i((Drawable) resource);

                    holder2.loading_animation.stopAnimator();
                    holder2.loading_animation.setVisibility(View.GONE);

                }

                @Override
                public void h(@Nullable Drawable placeholder) {
                    i(null);
                    ((ImageView) this.c).setImageDrawable(placeholder);
                    holder2.loading_animation.stopAnimator();
                    holder2.loading_animation.setVisibility(View.GONE);

                }
            }, null, builderForTarget, f.e.a.s.d_2.a);
            holder2.title.setText(dto.getName());
            holder2.secTitle.setText(dto.getDescription());
            // The flag shows the collection's total as plain text.
            holder2.tv_featured_flag.setText(String.valueOf(dto.getTotal()));
            // An empty colour leaves the card's background as it was. Color.parseColor throws
            // IllegalArgumentException on a malformed string.
            if (!TextUtils.isEmpty(dto.getBgColor())) {
                holder2.squareCardView.setCardBackgroundColor(Color.parseColor(dto.getBgColor()));
            }
            holder2.squareCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card and the see-all row share holder2.lastClickTime, so a tap on either
                    // blocks both. After a tap at t, a tap at t+300 ms is ignored and one at t+500
                    // ms goes through; the first tap always passes while the time is 0.
                    long nowTime = System.currentTimeMillis();
                    //防止两次触发
                    if (holder2.lastClickTime == 0 || (nowTime - holder2.lastClickTime) > 400){
                    holder2.lastClickTime = nowTime;
                    onClickEvent(position, dto);}
                }
            });
            holder2.llSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowTime = System.currentTimeMillis();
                    //防止两次触发
                    if (holder2.lastClickTime == 0 || (nowTime - holder2.lastClickTime) > 400){
                    holder2.lastClickTime = nowTime;
                    onClickEvent(position, dto);
                }}
            });
            // The inner adapter, layout manager and scroll listener are created when the holder
            // first shows a collection or is rebound to another one, replacing the old listener. A
            // rebind to the same collection only swaps the painting list.
            if (holder2.featuredItemExploreAdapter == null
                    || !TextUtils.equals(holder2.featuredItemExploreAdapter.specialId, dto.getSpecialId())) {
                FeaturedItemExploreAdapter adapter = new FeaturedItemExploreAdapter(context,
                        dto.getPaintingList(), dto.getSpecialId(), dto.getName(), dto.getTotal(), isTablet);
                holder2.setFeaturedItemExploreAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                holder2.recyclerView.setLayoutManager(layoutManager);

                // Holders are reused, so the decoration is added only when none exists; otherwise
                // spacing would stack on each rebind.
                if (holder2.recyclerView.getItemDecorationCount() == 0) {
                    holder2.recyclerView.addItemDecoration(new FeaturedExploreItemDecoration());
                }
                holder2.recyclerView.setAdapter(adapter);
                // Removing the old listener keeps a listener from an earlier collection from
                // loading pages into the new adapter.
                holder2.recyclerView.clearOnScrollListeners();
                holder2.recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
                    @Override
                    public void onShowRange(int first, int last) {

                    }

                    @Override
                    public void onLoadMore(int currentPage) {
                        // With total fixed at 1, only one extra page can be requested. Starting
                        // from page 0, realCurrentPage is 1 < 2, so page becomes 1 and a fetch
                        // starts; the next call gives 2, which fails the check, unless a failure
                        // has set page back to 0.
                        int realCurrentPage = adapter.page + 1;
                        int total = 1;
                        if (realCurrentPage < total + 1) {
                            adapter.page = realCurrentPage;
                            getThumbnailBeanData(adapter, dto.getSpecialId(), adapter.page);
                            // The flag is set after the request is subscribed; the callbacks in
                            // getThumbnailBeanData clear it.
                            adapter.isDataLoading = true;
                        }
                    }

                    @Override
                    public void onRecycleMove() {

                    }
                });

            }else{
                holder2.featuredItemExploreAdapter.setPaintList(dto.getPaintingList());
                holder2.featuredItemExploreAdapter.notifyDataSetChanged();
            }
        }
        // Collection-set branch; the cast relies on getItemViewType having returned 2.
        if (holder instanceof FeaturedExploreCoverFlowHolder){
            FeaturedExploreCoverFlowHolder holder2 = (FeaturedExploreCoverFlowHolder) holder;
            ExploreCollectionSetDTO dto = (ExploreCollectionSetDTO) featuredEntityList.get(position);
            holder2.title.setText(dto.getName());
            holder2.llSeeAll.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            long nowTime = System.currentTimeMillis();
                            //防止两次触发
                            if (holder2.lastClickTime == 0 || (nowTime - holder2.lastClickTime) > 400){
                                holder2.lastClickTime = nowTime;
                            Intent intent = new Intent(context, FeaturedCollectionActivity.class);
                            intent.putExtra("title", dto.getName());
                            intent.putExtra("id", dto.getCollectionSetId());
                            context.startActivity(intent);
                        }}
                    }
            );
            List<ExploreCollectionSetDTO.CollectionListDTO> list = dto.getCollectionList();
            // A new banner adapter is built on every bind from the set's collection list.
            FeaturedCoverFlowBannerAdapter coverFlowBannerAdapter = new FeaturedCoverFlowBannerAdapter(context, list);
            // context must be an AppCompatActivity, or this cast throws ClassCastException. The
            // banner observes that activity's lifecycle and uses marginHorizontal as its side
            // gallery margin.
            holder2.banner.addBannerLifecycleObserver((AppCompatActivity) context).setBannerGalleryEffect((int) marginHorizontal, 0)
                    .setAdapter(coverFlowBannerAdapter);

        }


    }

    @NonNull
    @Override
    public IFeaturedExploreHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        Log.i("featured", "onCreateViewHolder");
        // Type 1 inflates the collection card and type 2 the cover-flow banner.
        switch (itemType){
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_exposure_item, parent, false);
                return new FeaturedExploreHolder(itemView);

            case 2:
                View coverFlowItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_featured_exposore_cover_flow_banner, parent, false);
                return new FeaturedExploreCoverFlowHolder(coverFlowItemView);
            default:
                // Types other than 1 and 2 get no holder.
                return null;
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull IFeaturedExploreHolder holder) {
        return super.onFailedToRecycleView(holder);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull IFeaturedExploreHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("featured", "FeaturedAdapter onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull IFeaturedExploreHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("featured", "FeaturedAdapter onViewDetachedFromWindow");
    }

    /**
     * Only logs; the inner adapter stays on a FeaturedExploreHolder, so a later bind to the same
     * specialId can reuse it.
     */
    @Override
    public void onViewRecycled(@NonNull IFeaturedExploreHolder holder) {
        Log.i("featured", "onViewRecycled featureAdaptear");
        super.onViewRecycled(holder);
    }
}
