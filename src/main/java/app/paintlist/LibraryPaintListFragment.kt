/*
 * Shows a paged list of paintings for one category, driven by a LibraryViewModel and a
 * ConfigViewModel that are shared through the activity. onViewCreated reads the category from
 * arguments or saved state, wires the list's listeners, and collects paint states while STARTED
 * and selection events while RESUMED. onResume sends the initial-load intent, and each resulting
 * PaintState is turned into loading-layout and list changes. A locked item is opened through a
 * reward ad: its PaintBean rides on the ad controller's tag until onRewardStart. PaintChanged bus
 * events between onViewCreated and onDestroyView update the item's progress.
 */
package app.paintlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import app.ads.AdAnalytics
import app.ads.AdPrefs
import app.ads.RewardAdController
import app.analytics3.GalleryEventLogger
import app.config.ConfigViewModel
import app.configstate.InitLimit
import app.util.PaintEventBus
import app.fragment.nav.PageRouter
import app.base.BaseFragment
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.ui.collectOnViewLifecycle
import app.ui.invisible
import app.ui.isViewLifecycleActive
import app.ui.show
import app.ui.showToastWhenCreated
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.extention.ViewBindingDelegate
import com.alsalix.joypainting.beans.PaintBean
import app.binding.RecyclerLoadingBinding as FragmentLibraryPaintListBinding
import util.ToastUtil
import com.alsalix.joypainting.library.model.LibraryViewModel
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.widget.LoadingLayout
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import paintlist.PaintIntent
import paintlist.PaintState
import paintlist.SelectionEvent

/**
 * The fragment is its own reward listener; onCreate hands it to adHelper through setListener.
 */
class LibraryPaintListFragment : BaseFragment(R.layout.fragment_library_paint_list),
    RewardAdController.RewardAdListener {

     /**
      * Null means neither the arguments nor the saved state held a category; onViewCreated then
      * shows the error layout and skips all list wiring.
      */
     private var categoryId: String? = null
     /**
      * Page size for load-more requests; readArguments replaces any non-positive value with the
      * saved value, or with 40.
      */
     private var pageLimit: Int = 40
     private var categoryName: String? = null
     /**
      * Position from the arguments, -1 when absent; only index 0 makes requestInitialLoad flag the
      * load as a new category.
      */
     private var index: Int = -1
     /**
      * Bound through requireView, so it is usable only while the fragment's view exists.
      */
     private val binding: FragmentLibraryPaintListBinding by ViewBindingDelegate(true) {
          FragmentLibraryPaintListBinding.bind(it.requireView())
     }

     /**
      * Both view models come from the activity's store, so the same instances are shared with
      * other fragments of that activity.
      */
     private val paintViewModelLazy = createViewModelLazy(
          ConfigViewModel::class,
          storeProducer = { requireActivity().viewModelStore },
          extrasProducer = { requireActivity().defaultViewModelCreationExtras },
          factoryProducer = { requireActivity().defaultViewModelProviderFactory }
     )
     private val libraryViewModelLazy = createViewModelLazy(viewModelClass = LibraryViewModel::class,
          storeProducer = { requireActivity().viewModelStore },
          extrasProducer = { requireActivity().defaultViewModelCreationExtras },
          factoryProducer = { requireActivity().defaultViewModelProviderFactory }
     )

     /**
      * The controller's tag holds the locked PaintBean from handleItemClickInfo until
      * onRewardStart reads it.
      */
     private val adHelper = RewardAdController()


     override fun onRewardReady() {
          adHelper.loadAd()
     }

     override fun onRewardEarned() {


     }

     /**
      * The painting opens when the ad starts, after its id is marked through AdPrefs. Position 0
      * is passed because the click position is not kept. If the tag is not a PaintBean, nothing
      * happens.
      */
     override fun onRewardStart() {
          (adHelper.getTag() as? PaintBean)?.let { b ->
               b.id?.let { id -> AdPrefs.markFlag(id) }
               openPaintDetail(bean = b, position = 0)
          }
     }

     override fun onRewardEnd() {
          // After an ad ends, a new one is loaded unless one is already ready, so the next locked
          // item can show an ad.
          if (adHelper.isRewardReady().not()) {
               adHelper.loadAd()
          }

     }

     override fun onRetryExhausted() {

     }


     /**
      * Beans without an id are not logged; any purchase_type other than 0 is logged as a reward
      * item.
      */
     private fun reportPaintClick(bean: PaintBean, position: Int) {
          bean.id?.let { id ->
               GalleryEventLogger.logPicGalleryClick(
                    id = id,
                    category = categoryName,
                    allCategory = bean.subs_category_name,
                    isReward = bean.purchase_type != 0,
                    sourceType = 0,
                    position = position
               )
          }
     }

     /**
      * The route depends on the stored percent. For example, 100 opens showPaintWithTransition
      * without the categoryId, and 99 opens showPaint with it. A bean without an id opens nothing.
      */
     private fun openPaintDetail(bean: PaintBean, position: Int) {
          bean.id?.let { id ->
               if (PercentStore.getPercent(id) >= 100) {
                    // 已完成
                    PageRouter.showPaintWithTransition(
                         paintBean = bean,
                         paintSource = 0,
                         paintPosition = position
                    )
               } else {
                    // 未完成
                    PageRouter.showPaint(
                         categoryId = categoryId,
                         paintBean = bean,
                         paintSource = 0,
                         paintPosition = position
                    )
               }
          }
     }

     private val paintViewModel: ConfigViewModel by paintViewModelLazy

     private val libraryViewModel: LibraryViewModel by libraryViewModelLazy

     /**
      * Maps each PaintState from paintStates to view changes; filterIsInstance drops list entries
      * that are not PaintItem, and states not listed are ignored.
      */
     private val listEventCollector = object : FlowCollector<PaintState> {
          override suspend fun emit(value: PaintState) {
               handleState(value)

          }

          private fun handleState(state: PaintState) {

               when (state) {
                    is PaintState.LoadMoreStart -> {
                         showLoadingState()
                    }


                    is PaintState.LoadInitCached -> {
                         // Cached and fresh initial lists both replace the whole list.
                         showPaints(state.paintList.filterIsInstance<PaintItem>())
                    }

                    is PaintState.LoadInitSuccess -> {
                         showPaints(state.paintList.filterIsInstance<PaintItem>())
                    }

                    is PaintState.LoadInitFail -> {
                         // A failed initial load still carries a list: an empty one shows the
                         // error layout, and a non-empty one is shown with an error toast.
                         showPaintsOrEmpty(state.paintList.filterIsInstance<PaintItem>())
                    }

                    is PaintState.LoadMoreEnd -> {
                         onEmptyState()
                    }


                    is PaintState.LoadMoreSuccess -> {
                         // Load-more pages are appended to the current items rather than replacing
                         // them.
                         appendPaintList(state.paintList.filterIsInstance<PaintItem>())
                    }

                    is PaintState.LoadMoreFail -> {
                         finishRefresh()
                    }

                    else -> {}

               }
          }


     }

     // Reloads the list when the event targets this fragment's category
     private val selectionEventCollector = object : FlowCollector<SelectionEvent> {
          private fun handleEvent(event: SelectionEvent) {
               when (event.categoryId) {
                    categoryId -> {
                         requestInitialLoad()
                    }

               }
          }

          override suspend fun emit(value: SelectionEvent) {
               handleEvent(value)
          }


     }


     /**
      * onViewCreated also calls this with an empty list when no category is known, which leaves
      * only the error layout visible.
      */
     private fun showPaintsOrEmpty(paintList: List<PaintItem>) {
          val recyclerView = binding.recyclerView
          when {
               paintList.isEmpty() -> {
                    binding.loadingLayout.setState(LoadingLayout.State.Error)
                    recyclerView.invisible()


               }

               else -> {
                    binding.loadingLayout.setState(LoadingLayout.State.Gone)
                    recyclerView.setupLayout(paintList)
                    recyclerView.show()
                    showToastWhenCreated(R.string.server_load_data_error)
               }
          }
     }


     private fun showPaints(paintList: List<PaintItem>) {
          binding.loadingLayout.setState(LoadingLayout.State.Gone)
          val recyclerView = binding.recyclerView
          recyclerView.setupLayout(paintList)
          recyclerView.show()
     }

     private fun finishRefresh() {
          binding.recyclerView.reportLoadError()
     }

     private fun appendPaintList(paintList: List<PaintItem>) {
          val recyclerView = binding.recyclerView
          recyclerView.appendPaints(paintList)
     }

     private fun showLoadingState() {
          binding.loadingLayout.setState(LoadingLayout.State.Loading)
     }

     private fun onEmptyState() {

     }

     /**
      * Scene and listener are set once per fragment instance, because adHelper lives longer than
      * the view.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)
          adHelper.setScene("pics")
          adHelper.setListener(this)

     }

     override fun onDestroy() {
          super.onDestroy()
          adHelper.stopListening()
     }

     /**
      * startListening runs in onViewCreated, so ad listening and bus registration both follow the
      * view's lifetime; onDestroy stops listening again.
      */
     override fun onDestroyView() {
          super.onDestroyView()
          PaintEventBus.unregister(this)
          adHelper.stopListening()
     }

     /**
      * Runs on the main thread and returns early when isViewLifecycleActive is false, because
      * binding needs a live view.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onPaintItemChanged(paintChanged: PaintChanged) {

          if (!isViewLifecycleActive()) return

          "paint item changed source:${paintChanged.source},id:" +
                  "${paintChanged.id}"
          // Events from any other source are ignored.
          if (paintChanged.source !in listOf(0, 4, -1)) return
          // The view model is told only when the event carries a category, but the list's progress
          // is updated either way.
          paintChanged.category?.let { status ->
               libraryViewModel.sendIntent(
                    PaintIntent.PaintChanged2(
                         paintChanged.id, status, paintChanged.progress
                    )
               )
          }
          binding.recyclerView.updatePaintProgress(paintChanged.id, paintChanged.progress)

     }


     /**
      * Every resume re-sends the initial-load intent, so the list is reloaded each time the
      * fragment comes back to the foreground. The category name is set on the list before that
      * request.
      */
     override fun onResume() {
          super.onResume()
          paintViewModel.dispatch(InitLimit.OnResume())
          binding.recyclerView.setCategoryName(categoryName)
          requestInitialLoad()
     }

     /**
      * Id, name and page limit are saved only when set, while index is always saved; readArguments
      * reads these keys back.
      */
     override fun onSaveInstanceState(outState: Bundle) {
          super.onSaveInstanceState(outState)
          if (categoryId != null) {
               outState.putString("key_category_id", categoryId)
          }
          if (categoryName != null) {
               outState.putString("key_category_name", categoryName)
          }
          if (pageLimit > 0) {
               outState.putInt("key_page_limit", pageLimit)
          }
          outState.putInt("key_index", index)
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)

          // Registration happens before the early return, so a fragment without a category still
          // registers, and onDestroyView unregisters it.
          adHelper.startListening()
          PaintEventBus.register(this)
          readArguments(savedInstanceState)

          if (categoryId == null) {
               showPaintsOrEmpty(emptyList())
               return
          }
          // From here on, the wiring runs only when a category is known.
          binding.root.isClickable = true
          binding.loadingLayout.setRetryListener {
               requestInitialLoad()
          }
          binding.recyclerView.setPageLimitNum(pageLimit)
          // Load-more requests use the same pageLimit that was given to the list by
          // setPageLimitNum.
          binding.recyclerView.setLoadMoreListener {
               categoryId?.let { cateId ->
                    libraryViewModel.sendIntent(
                         PaintIntent.LoadMoreIntent(cateId, pageLimit)
                    )
               }
          }
          binding.recyclerView.setItemClickListener { itemInfo, position ->
               handleItemClickInfo(itemInfo, position)


          }


          // The !! holds because a null category returned above. Collection stops while the view
          // is below STARTED and restarts when it is STARTED again.
          collectOnViewLifecycle(Lifecycle.State.STARTED) {
               libraryViewModel.paintStates(categoryId!!)
                 .collect(listEventCollector)
          }


          // Selection events are collected only while resumed, so a reload is requested only while
          // the fragment is in the foreground.
          collectOnViewLifecycle(Lifecycle.State.RESUMED) {
               libraryViewModel.selectionEvents()
                 .collect(selectionEventCollector)
          }
     }

     private fun handleItemClickInfo(itemInfo: PaintItem, position: Int) {
          // For a locked item with no ad ready, a toast is shown and a load is started; otherwise
          // the bean is tagged and the ad is shown. The trigger is logged with the readiness value
          // in both cases.
          if (itemInfo.isLocked) {
               val rewardReady = adHelper.isRewardReady()
               if (rewardReady.not()) {
                    ToastUtil.show(R.string.ads_not_ready)
                    adHelper.loadAd()
               } else {
                    adHelper.setTag(itemInfo.paintBean)
                    adHelper.showAd()
               }
               AdAnalytics.events.logRewardedTrigger(adHelper.getScene(), rewardReady)
          } else {
               openPaintDetail(bean = itemInfo.paintBean, position)
          }
          // Every click is reported, locked or not, and whether or not an ad was ready.
          reportPaintClick(itemInfo.paintBean, position = position)
     }

     /**
      * Does nothing without a category.
      */
     private fun requestInitialLoad() {
          val cateId = categoryId ?: return
          libraryViewModel.sendIntent(
               PaintIntent.InitListIntent(cateId, isNewCategory = index == 0)
          )
     }

     /**
      * Arguments take precedence and saved state fills gaps. For example, arguments without
      * key_page_limit give -1, so a saved value is used, or 40 when there is none.
      */
     private fun readArguments(savedInstanceState: Bundle?) {
          val args = arguments
          if (args != null) {
               categoryId = args.getString("key_category_id", null)
               pageLimit = args.getInt("key_page_limit", -1)
               categoryName = args.getString("key_category_name", null)
               index = args.getInt("key_index", -1)
          }
          if (categoryId == null) {
               // The name is restored from saved state only together with the id, that is only
               // when the arguments held no id.
               categoryId = savedInstanceState?.getString("key_category_id", null)
               categoryName = savedInstanceState?.getString("key_category_name", null)
          }
          if (pageLimit <= 0) {
               pageLimit = savedInstanceState?.getInt("key_page_limit", 40) ?: 40
          }
          if (index < 0) {
               index = savedInstanceState?.getInt("key_index", -1) ?: -1
          }
     }

}
