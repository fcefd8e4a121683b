/*
 * Shows the user's saved works in a grid, limited either to finished works or to unfinished ones
 * according to the "data" argument. Each onResume reloads the works from PaintStateManager on a
 * worker thread and filters them by state. It then binds the result into SelfPicAdapter on the UI
 * thread, switching to an empty layout when nothing matches. Tapping a tile stores its position
 * plus one in mClickPosition and opens a PaintUnlockDialog. A later image-change broadcast uses
 * that stored value to choose between a full reload and a plain rebind, and both the load result
 * and the click handler read the shared picBeans field.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.LibraryGalleryItemDecoration;
import com.bribevel.joypaintingcolorbynumbers.activities.library.gallery.SlowScrollRecyclerView;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;

import app.main.core.common.event.GoClickEvent;
import app.main.core.ui.dialog.unlock.PaintUnlockDialog;
import app.main.core.ui.context.DialogContext;
import app.main.core.mvp.view.BaseView;
import app.main.core.data.broadcast.BroadcastController;
import app.main.core.data.paint.state.PaintStateManager;
import app.main.core.model.PaymentResponseEvent;
import app.main.core.model.PicBean;
import util.common.shared.AppUtils;

import java.util.ArrayList;
import java.util.List;

import l.a.a.c_2;
import l.a.a.k_2;

import org.greenrobot.eventbus.ThreadMode;

public class SelfGalleryFragment extends BasicFragment implements BaseView, View.OnClickListener {
    public ProgressBar progressBar;
    public LottieAnimationView animationView;
    public SlowScrollRecyclerView recyclerView;
    public SelfPicAdapter selfPicAdapter;
    public GridLayoutManager gridLayoutManager;
    public RelativeLayout selfEmptyLayout;
    public RubikTextView goBtn;
    /**
     * The list last handed to the adapter; the tile click handler indexes into it, so it is
     * replaced only on the UI thread, right before the adapter receives it.
     */
    public List<PicBean> picBeans;
    /**
     * Raw value of the "data" argument; only the exact string "Finished" selects the finished tab.
     */
    public String tab;
    // False - show all unfinished works.
    // True - show all finished works.
    public boolean finished = true;
    //Listen to the image change broadcast.
    public BroadcastController imageChangeBroadcastController;
    //position of the clicked image plus one; 0 when none
    public int mClickPosition = 0;

    /**
     * Inflates the fragment layout and passes the root to the private initView overload below,
     * which finds the child views and builds the grid.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View rootView = inflater.inflate(2131558533, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Starts the loading animation, builds picBeans from PaintStateManager on a worker thread and
     * binds them on the UI thread once the worker is done.
     */
    private void initSelfData() {
        // The loading animation plays back and forth with no end; insertData pauses and hides it
        // once the works are bound.
        animationView.setAnimation("lottie_loading/lottie_loading.json");
        animationView.setRepeatMode(ValueAnimator.REVERSE);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();
        animationView.setVisibility(View.VISIBLE);
        // Load the works on a worker thread and bind them on the UI thread when it is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list is built on each reload, so the list the adapter holds is not
                // changed while it is shown.
                final List<PicBean> loaded = new ArrayList<>();
                // The finished flag is read here on the worker thread; it is set in onCreate,
                // before onResume starts any load.
                List<MyWorkEntity> myWorks = PaintStateManager.getInstance().getMyWorks();
                for (MyWorkEntity entity : myWorks) {
                    final PicBean picBean = new PicBean(entity.imgId, entity);
                    // Every work with state 2 goes to the finished tab and every other state,
                    // whatever its value, to the unfinished one, so each work appears in exactly
                    // one tab.
                    if (finished) {
                        if (entity.state == 2) {
                            Log.i("self", "state == 2 finished");
                            loaded.add(picBean);
                        }
                    } else {
                        if (entity.state != 2) {
                            Log.i("self", "state != 2 unfinished：" + entity.state);
                            loaded.add(picBean);
                        }
                    }
                }
                // View.post runs the binding on the UI thread, where the adapter and views may be
                // touched.
                animationView.post(new Runnable() {
                    @Override
                    public void run() {
                        // picBeans is swapped just before insertData so the click handler and the
                        // adapter see the same list.
                        picBeans = loaded;
                        insertData(picBeans);
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the loading animation and progress bar, then shows either the grid or the empty
     * layout. mClickPosition is cleared at the end, so a broadcast arriving after a reload only
     * rebinds instead of reloading again.
     */
    private void insertData(List<PicBean> picBeans) {
        animationView.pauseAnimation();
        animationView.setVisibility(View.GONE);
        // A null or empty result still gives the adapter an empty list rather than null, since
        // getItemCount reads list.size().
        if (picBeans == null || picBeans.size() == 0) {
            List<PicBean> adapterList = new ArrayList<>();
            recyclerView.setVisibility(View.GONE);
            selfEmptyLayout.setVisibility(View.VISIBLE);
            selfPicAdapter.setList(adapterList);
            selfPicAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            selfEmptyLayout.setVisibility(View.GONE);
            selfPicAdapter.setList(picBeans);
            selfPicAdapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.GONE);
        mClickPosition = 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "onAttach : SelfGalleryFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LGFragment", "onCreate : SelfGalleryFragment");
        // Without arguments, finished keeps its default of true and the fragment shows finished
        // works.
        Bundle args = getArguments();
        if (args != null) {
            tab = args.getString("data");
            Log.i("self", "tab is :" + tab);
            finished = tab.equals("Finished");
        }
        // Paired with c_2.b().l(this) in onDestroy, so the two calls bracket the time from
        // onCreate to onDestroy.
        c_2.b().j(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGFragment", "onResume : SelfGalleryFragment");
        // Reloading on every resume refilters the list, so a work whose state changed while the
        // fragment was paused moves to the matching tab.
        initSelfData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "onPause : SelfGalleryFragment");
    }

    @Override
    public void onSetPrimary(boolean isPrimary) {
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LGFragment", "onDestroy : SelfGalleryFragment");
        // Undoes the register call made in initEvent.
        imageChangeBroadcastController.unregister();
        c_2.b().l(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "onDetach : SelfGalleryFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LGFragment", "onStart : SelfGalleryFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LGFragment", "onStop : SelfGalleryFragment");
    }

    private void initView(View v) {
        progressBar = v.findViewById(R.id.progressBar);
        animationView = v.findViewById(R.id.animation_view);
        recyclerView = v.findViewById(R.id.self_recycler_view);
        selfPicAdapter = new SelfPicAdapter(getContext());
        selfEmptyLayout = v.findViewById(R.id.self_empty_layout);
        goBtn = v.findViewById(R.id.go_btn);
        // Tablets get three columns and other devices two; the same tablet flag is passed to
        // LibraryGalleryItemDecoration.
        final boolean isTablet = AppUtils.isTablet(App.h);
        int spanCount = 2;
        if (isTablet) {
            spanCount = 3;
        }
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }

            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out an extra 600 px beyond the visible area, so tiles just off screen are
                // bound before they scroll into view.
                return 600;
            }
        };
        recyclerView.addItemDecoration(new LibraryGalleryItemDecoration(isTablet));
        recyclerView.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that changes to its content do not change its own size.
        recyclerView.setHasFixedSize(true);
        // An empty list is set before the adapter is attached, because getItemCount reads
        // list.size() and the first load finishes later on a worker thread.
        List<PicBean> adapterList = new ArrayList<>();
        selfPicAdapter.setList(adapterList);
        recyclerView.setAdapter(selfPicAdapter);
        selfPicAdapter.setSelfPicOnClickListener(new SelfPicAdapter.SelfPicClickListener() {
            @Override
            public void onClick(int position) {
                // The size check ignores taps while picBeans holds no works.
                if (picBeans.size() >= 1) {
                    // Stored plus one so that 0 can mean no click: tapping the first tile stores
                    // 1, the third stores 3.
                    mClickPosition = position + 1;
                    Log.i("self", "set mClickPosition : " + mClickPosition);
                    MyWorkEntity entity = picBeans.get(position).entity;
                    showContinueDialog(picBeans.get(position).id, entity.workType, entity.sizeType);
                }
            }
        });
        goBtn.setOnClickListener(this);
    }


    // Reset the clicked position when a payment response arrives.
    @k_2(threadMode = ThreadMode.MAIN)
    public void onPaymentResponse(PaymentResponseEvent event) {
        // With the position cleared, the next image-change broadcast takes the plain rebind path
        // in initEvent instead of a reload.
        mClickPosition = 0;
    }

    @Override
    public void onClick(View v) {
        // Only the go button is handled; a new GoClickEvent is passed to c_2.b().f.
        if (v.getId() == R.id.go_btn) {
            c_2.b().f(new GoClickEvent());
        }
    }

    /**
     * Opens the unlock dialog for one work. The first state flag is whether the work file for this
     * id exists, and finished tells the dialog which tab the tile came from.
     */
    final void showContinueDialog(String id, int workType, int sizeType) {
        DialogContext dialogContext = new DialogContext(getActivity());
        PaintUnlockDialog dialog = new PaintUnlockDialog(
                getActivity(),
                id,
                null,
                dialogContext,
                PaintUnlockDialog.makeState(AppUtils.getWorkFile(id).exists(), true, false),
                workType,
                sizeType,
                finished
        );
        dialog.show();
    }

    @Override
    public void initEvent() {
        // The null check keeps repeated initEvent calls from creating and registering a second
        // receiver.
        if (imageChangeBroadcastController == null) {
            Log.i("self", "broadcastController==null");
            imageChangeBroadcastController = new BroadcastController(getContext()) {
                @Override
                public void onBroadcast(String event) {
                    Log.i("self", "doEvent:" + event + " clickePosition:" + mClickPosition);
                    // A nonzero mClickPosition means a tile was opened since the last load, so its
                    // work may have changed state; the list is reloaded and refiltered rather than
                    // only redrawn.
                    if (mClickPosition != 0) {
                        if (selfPicAdapter != null) {
                            Log.i("self", " pictureAdapter.notifyItemChanged mClickPosition - 1:" + (mClickPosition - 1));
                            initSelfData();
                        }
                        // Cleared here as well as in insertData, because the reload finishes later
                        // on the worker thread.
                        mClickPosition = 0;
                    } else {
                        // Without a recent click, the current items are rebound in place, which
                        // makes each holder load its image and progress again.
                        if (selfPicAdapter != null) {
                            Log.i("self", " pictureAdapter.notifyDataSetChanged");
                            selfPicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            imageChangeBroadcastController.register();
        } else {
            Log.i("self", "broadcastController!=null");
        }
    }
}
