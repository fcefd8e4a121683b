/*
 * Turns user actions on one painting screen into loading and filling work. Load status goes out as
 * a state flow, and fill results go out as one-off events. Loading tries local data first.
 * Otherwise it looks up the zip URL if one wasn't given, downloads the file, checks it, then
 * parses it into the shared tracker. The fill, click and long-click handlers only act when the
 * tracker holds the requested id. They change the tracker right away and then emit events from
 * viewModelScope. Fills also save progress on the IO dispatcher.
 */
package paint.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.ColorUtils
import util.LogUtil
import app.download.DownloadRepository
import app.download.DownloadState
import app.error.PaintError
import app.region.RegionProgress
import app.paint3.PercentStore
import app.storage.SettingsPrefs
import app.ui.resolveText
import com.alsalix.joypainting.model.PaintManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.ApiResult
import network.PaintRepository
import paintstate.FillEvent
import paintstate.LoadResult
import paintstate.UserAction
import kotlin.math.abs

class PaintViewModel: ViewModel() {

    /**
     * Holds one LoadResult at a time; a Loading(id) value also marks an in-flight load, which
     * isLoadingPaint reads.
     */
    private val uiState = MutableStateFlow<LoadResult>(LoadResult.Empty)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * No replay: an event emitted while nothing collects is lost, so late collectors never see
     * earlier fills.
     */
    private val events = MutableSharedFlow<FillEvent>()
    val eventFlow = events.asSharedFlow()

    /**
     * One tracker is reused across paintings, and Success hands out this same object, so the UI
     * reads what the handlers change.
     */
    private val tracker =  FillManager()

    /**
     * Millisecond timings of the latest load; zipLoadTime and checkTime are reset at each load
     * start, while parseTime changes only when parsing runs.
     */
    var zipLoadTime = 0L
        private set
    var checkTime = 0L
        private set
    var parseTime = 0L
        private set

    fun dispatchIntent(intent: UserAction){
        when(intent){
            is UserAction.LoadPaint -> loadPaint(intent.id, intent.zipUrl)
            is UserAction.FillIntent -> addFillColor(intent.id, intent.regionColor, intent.touchX,intent.touchY)
            is UserAction.LongClick  -> onIndexLongClicked(intent.id, intent.regionColor)
            is UserAction.IndicesClick -> onIndexClicked(intent.id, intent.indicesInfo)
        }
    }

    private fun loadPaint(id: String, zipUrl : String?){
        viewModelScope.launch {
            zipLoadTime = 0L
            checkTime = 0L
            if(PaintManager.isPaintLocal(id)){
                uiState.value = LoadResult.Loading(id)
                LogUtil.logTimeD("Paint have been loaded, id:$id")
                // Fast path: when the tracker already holds this id and the data is ready, the
                // painting is not parsed again.
                if(tracker.isReadyFor(id) && PaintManager.isPaintReady(id)){
                    uiState.value = LoadResult.Success(tracker)
                }else if (loadCachedPaint(id)){
                    uiState.value = LoadResult.Success(tracker)
                }else{
                    uiState.value = LoadResult.Failure(id, PaintError().apply { msg = "parse paint data error" })
                }
                return@launch
            }
            // Only a Loading state for the same id blocks the request; Loading for another id,
            // Success or Failure lets it through.
            if(isLoadingPaint(id)) {
                LogUtil.logTimeD("ignore request, paint data is in loading, id:$id")
                uiState.value = LoadResult.Loading(id)
                return@launch
            }
            var zip = zipUrl
            if(zip == null) {
                // Any non-Success result, or a Success with a null zip_v2, ends in the "zip url is
                // null" Failure below.
                val result = withContext(Dispatchers.IO) {
                    PaintRepository.getPaintInfo(id)
                }
                if (result is ApiResult.Success) {
                    zip = result.data.zip_v2
                }
                if(zip == null) {
                    uiState.value = LoadResult.Failure(id, PaintError().apply { msg = "zip url is null" })
                    return@launch
                }
            }
            LogUtil.logTimeD("start download paint data, id:$id")
            uiState.value = LoadResult.Loading(id)
            downloadPaint(id, zip)
        }
    }

    private fun isLoadingPaint(id:String) : Boolean{
        // Example: with state Loading("a"), id "a" gives true, while id "b" or a Success state
        // gives false.
        return (uiState.value as? LoadResult.Loading)?.id == id
    }

    //==============provide data==========================

    private suspend fun downloadPaint(id: String, zip: String) {
        val absoluteUrl = zip.resolveText()
        val fileName = PaintManager.zipFileName(id)
        val start = System.currentTimeMillis()
        // collect suspends this coroutine until the download flow ends; only Failed and Success
        // change the state, and every other state is ignored.
        DownloadRepository.downloadFile(absoluteUrl, fileName).collect {
            when (it) {
                is DownloadState.Failed -> {
                    LogUtil.logTimeD("paint data download fail, id:$id, error:${it.error}")
                    // Replaces the error's message before publishing, so the UI sees "download
                    // error" and not the underlying text.
                    it.error.msg = "download error"
                    uiState.value = LoadResult.Failure(id, it.error)
                }
                is DownloadState.Success -> {
                    // abs keeps the duration non-negative if the wall clock moves backwards during
                    // the download.
                    zipLoadTime = abs(System.currentTimeMillis() - start)
                    LogUtil.logTimeD("paint data download success:$id")
                    if (!ensurePaintLoaded(id)) {
                        uiState.value = LoadResult.Failure(id, PaintError().apply { msg = "unzip data error" })
                        // return@collect only ends handling of this emission; collection itself
                        // keeps going until the flow completes.
                        return@collect
                    }
                    if (loadCachedPaint(id)) {
                        uiState.value = LoadResult.Success(tracker)
                    } else {
                        uiState.value = LoadResult.Failure(id, PaintError().apply { msg = "parse paint data error" })
                    }
                }
                else -> {
                }
            }
        }
    }

    private suspend fun loadCachedPaint(id: String): Boolean {
        return withContext(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            // Returns false only when the detail data is missing; parseTime covers both reads but
            // not the tracker update.
            val raw = PaintManager.getDetailData(id) ?: return@withContext false
            val idx = PaintManager.getIndicesOf(id)
            parseTime = abs(System.currentTimeMillis() - start)

            // The tracker changes on Main, the same thread viewModelScope coroutines use, so
            // handlers never see a half-loaded tracker from another thread.
            withContext(Dispatchers.Main) {
                tracker.setPaintingId(id)
                tracker.loadDetail(raw)
                tracker.addFilledList(idx)
            }
            true
        }
    }

    private suspend fun ensurePaintLoaded(id: String): Boolean {
        return withContext(Dispatchers.IO) {
            val start = System.currentTimeMillis()
                // checkTime is recorded only on success; the overall result also requires the
                // paint to be local afterwards.
                val res = PaintManager.ensureLoaded(id)
                if(res){
                    checkTime = abs(System.currentTimeMillis() - start)
                }
            res && PaintManager.isPaintLocal(id) }
    }


    private suspend fun persistFillState() {
        // Progress and filled list are read on the caller's thread before the switch to IO; with
        // no painting id, nothing is saved.
        val percent = tracker.getProgress()
        val fillData = tracker.copyFilledList()
        val id = tracker.getPaintingId() ?: return

        withContext(Dispatchers.IO) {
            PercentStore.setPercent(id, percent)
            PaintManager.saveIndices(id, fillData)
        }
    }

    private fun addFillColor(id: String, index: Int, x: Int, y: Int) {
        // A region value of 0 is ignored, as is any touch on a painting the tracker isn't holding.
        if(index == 0) return
        if(!tracker.isReadyFor(id)) return

        if (tracker.isFilled(index)) {
            LogUtil.logTimeD( "have been filled,index : ${ColorUtils.keyOf(index)}")
            return
        }

        val group = ColorUtils.groupOf(index)
        // The touched index maps to a group, whose entry in the detail map supplies the total; an
        // unknown group is logged and skipped.
        val indicesInfo = tracker.getDetailIndices()[group]
        if (indicesInfo == null) {
            LogUtil.logTimeD( "can not find indicesInfo, index : ${ColorUtils.keyOf(index)}, group:$group")
            return
        }
        LogUtil.logTimeD("add fill color, index : ${ColorUtils.keyOf(index)}")

        val total = indicesInfo.total
        val key2 = ColorUtils.keyOf(index)
        // The tracker is updated before the coroutine starts, so a quick second tap on the same
        // region already finds it filled.
        tracker.fillRegion(key2, total, x, y)

        viewModelScope.launch {
            events.emit(FillEvent.FillColor(id, index, total, x,y))
            persistFillState()

            // Checked after the fill above, so the tap that completes a group triggers this
            // branch; order of events is fill, group done, then painting done.
            if (indicesInfo.isComplete) {
                LogUtil.logTimeD( "indices is filled, index:${indicesInfo.regionIndex}")
                var nextGroup: RegionProgress? = null
                // With the setting off, nextGroup stays null and the IndicesFilled event still
                // goes out, with no next group.
                if(SettingsPrefs.isAsColorOn){
                    nextGroup = tracker.findNextIndices()

                    nextGroup?.let {
                        LogUtil.logTimeD("auto fill next indices:${it.regionIndex}")
                        tracker.setCurrentIndices(it)
                    }
                }
                events.emit(FillEvent.IndicesFilled(id, indicesInfo, nextGroup))
            }

            if(tracker.isComplete()){
                events.emit(FillEvent.FillSuccess(id))
            }
        }
    }

    private fun onIndexClicked(id: String, info: RegionProgress) {
        if(!tracker.isReadyFor(id)) {
            // 当前正在填充的不是这个作品
            return
        }

        // Selecting an already completed group is refused and only logged.
        if (info.isComplete) {
            LogUtil.logTimeD("something went wrong? clicked in the filled indices?, index:${info.regionIndex}")
            return
        }

        tracker.setCurrentIndices(info)
        viewModelScope.launch {
            // true marks a selection made by tapping the index list; the long-click path sends
            // false.
            events.emit(FillEvent.IndicesSelected(id, info, true))
        }
    }

    private fun onIndexLongClicked(id: String, index: Int) {
        if(index == 0) return
        if (!tracker.isReadyFor(id)) return

        if (tracker.isFilled(index)) {
            LogUtil.logTimeD("long click in filled area ${ColorUtils.keyOf(index)}")
            return
        }

        val groupIndex = ColorUtils.groupOf(index)
        val currentIndices = tracker.getCurrentIndices()
        // A long click inside the group already being filled changes nothing and emits no event.
        if (currentIndices?.regionIndex == groupIndex) {
            LogUtil.logTimeD("long click in current filling group $groupIndex")
            return
        }

        // The group index is used as the lookup key; when no entry matches, the long click is
        // dropped silently.
        val target = tracker.getIndexByKey(groupIndex) ?: return
        LogUtil.logTimeD("long click in new group $groupIndex")
        tracker.setCurrentIndices(target)

        viewModelScope.launch {
            events.emit(FillEvent.IndicesSelected(id, target, false))
        }
    }
}
