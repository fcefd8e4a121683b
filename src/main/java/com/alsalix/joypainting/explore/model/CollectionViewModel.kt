/*
 * ViewModel that loads a paged list of paintings for one collection id and turns each
 * CollectionIntent into ListEvent emissions on a StateFlow. The first page comes from the cache
 * when one exists; otherwise 40 items are fetched from the network at offset 0 and the raw result
 * is cached. Later pages use the number of items already held as their offset. The items list is
 * shared state: it is cleared on init, appended on each success, and edited in place by progress
 * updates.
 */
package com.alsalix.joypainting.explore.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.cache.ExploreCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.PaintBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.PaintRepository
import app.paint3.PaintItem
import app.paint3.PercentStore
import app.runtime.AppRuntime
import app.state.CollectionIntent
import app.state.ListEvent
import app.ui.resolveText

class CollectionViewModel : ViewModel() {

    private val mutableState = MutableStateFlow<ListEvent>(ListEvent.Loading)
    val state = mutableState.asStateFlow()
    /**
     * Holds every item loaded so far for the current collection, and its size is the next page
     * offset.
     */
    private val items = ArrayList<PaintItem>()

    fun onIntent(intent: CollectionIntent) {
        when (intent) {
            is CollectionIntent.InitListIntent -> loadCollection(intent.id)
            is CollectionIntent.LoadMoreIntent -> loadMore(intent.id)
            is CollectionIntent.PaintItemChanged -> updateProgress(intent)
        }
    }

    private fun updateProgress(intent: CollectionIntent.PaintItemChanged) {
        viewModelScope.launch {
            // Only the first item with a matching id gets the new progress, and no event is
            // emitted for this change.
            for (item in items) {
                if (item.paintBean.id == intent.id) {
                    item.quality = intent.progress
                    break
                }
            }
        }
    }

    private fun loadCollection(id: String) {
        viewModelScope.launch {
            items.clear()
            // The state becomes Idle before the cache lookup, so a new InitSuccess follows a
            // different value.
            mutableState.emit(ListEvent.Idle)
            // A cached list is shown as is; the network is only asked when there is none
            val cache = getCachedCollectionList(id)
            if (cache.isNotEmpty()) {
                items.addAll(cache)
                mutableState.emit(ListEvent.InitSuccess(id, cache))
                return@launch
            }
            // The install-day value is sent with every page request.
            val installState = AppRuntime.installState.getInstallDays()
            when (val list =
                withContext(Dispatchers.IO) {
                    PaintRepository.listCollectionPaints(
                        id,
                        40,
                        0,
                        installState
                    )
                }) {
                is ApiResult.Success -> {
                    val mapped = mapBeans(list.data)
                    items.addAll(mapped)
                    mutableState.emit(ListEvent.InitSuccess(id, mapped))
                    // Raw beans are cached rather than mapped items, so the stored percent and URL
                    // resolution are applied again by mapBeans when the cache is read.
                    saveCache(id, list.data)
                }
                is ApiResult.ErrorResult -> {
                    mutableState.emit(ListEvent.InitError(id, list.error))
                }
            }
        }
    }

    private fun loadMore(id: String) {
        viewModelScope.launch {
            // Empty is emitted before each page request, ahead of the LoadMoreSuccess or
            // LoadMoreError that follows.
            mutableState.emit(ListEvent.Empty)
            val installState = AppRuntime.installState.getInstallDays()
            // For example, after the first page of 40 and one more page of 40, the next request
            // asks from offset 80.
            val offset = items.size
            when (val list = withContext(Dispatchers.IO) {
                PaintRepository.listCollectionPaints(
                    id, 40,
                    offset,
                    installState
                )
            }) {
                is ApiResult.Success -> {
                    val mapped = mapBeans(list.data)
                    items.addAll(mapped)
                    mutableState.emit(ListEvent.LoadMoreSuccess(id, mapped))
                }
                is ApiResult.ErrorResult -> {
                    mutableState.emit(ListEvent.LoadMoreError(id, list.error))
                }
            }
        }
    }

    private fun saveCache(id: String, list: List<PaintBean>) {
        viewModelScope.launch {
            // Any failure while saving is caught by runCatching and ignored, so caching never
            // affects the emitted state.
            async(Dispatchers.IO) {
                runCatching {
                    ExploreCache.saveCollectionList(id, Gson().toJson(list))
                }
            }.start()
        }
    }

    /**
     * Yields an empty list when nothing is cached or the JSON fails to parse, which makes
     * loadCollection fall back to the network.
     */
    private suspend fun getCachedCollectionList(id: String): List<PaintItem> {
        var mapped = emptyList<PaintItem>()
        ExploreCache.getCollectionList(id)?.let {
            runCatching {
                mapped = mapBeans(
                    Gson()
                        .fromJson(it, object : TypeToken<List<PaintBean>>() {}.type)
                )
            }
        }
        return mapped
    }

    /**
     * Mapping runs on the Default dispatcher. A null id leaves quality unchanged, and null URLs
     * stay null.
     */
    private suspend fun mapBeans(result: List<PaintBean>) = withContext(Dispatchers.Default) {
        result.map {
            PaintItem(it).apply {
                this.paintBean.id?.run {
                    this@apply.quality = PercentStore.getPercent(this)
                }
                this.paintBean.i512_url = paintBean.i512_url?.let { url -> url.resolveText() }
                this.paintBean.zip_v2 = paintBean.zip_v2?.let { url -> url.resolveText() }
            }
        }
    }
}
