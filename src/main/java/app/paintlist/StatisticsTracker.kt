/*
 * Times how long each library category takes to load and logs banner show and click events,
 * sending each one to AnalysisSdk as a Bundle. A category's state is created by beginCategory or
 * by its first trackItem, and it collects distinct item strings. Each removeItem takes one item
 * out, and when the list is empty the time since the state was created is reported and tracking
 * stops. After markCategoryLoaded, trackItem adds no more items to that category. Banner events
 * are skipped after the first for each UI position, and all state lives in plain mutable
 * collections on this singleton.
 */
package app.paintlist

import android.os.Bundle
import app.ui.normalizeTime
import com.alsalix.analysis.AnalysisSdk
import com.alsalix.joypainting.beans.BannerBean

object StatisticsTracker {
    private class CategoryLoadState (val name: String){
        var tracking = true
        var loaded = false
        val items: MutableList<String> = mutableListOf()
        /**
         * Set when the state is created, so the reported load time counts from the first
         * beginCategory or trackItem for this category.
         */
        var startTime: Long = System.currentTimeMillis()
    }

    /**
     * Entries are never removed, so each category reports its load time at most once for the life
     * of this object.
     */
    private val trackedCategories: MutableMap<String, CategoryLoadState> = mutableMapOf()

    fun beginCategory(category: String?) {
        category ?: return
        val state = trackedCategories[category]
        if (state == null) {
            // An existing state is left alone, so calling this again does not reset the start
            // time.
            trackedCategories[category] = CategoryLoadState(category)
        }
    }

    fun trackItem(category: String?, item: String?) {
        category ?: return
        item ?: return
        var state = trackedCategories[category]
        if (state == null) {
            state = CategoryLoadState(category)
            trackedCategories[category] = state
        } else {
            if (!state.tracking) {
                return
            }
            if (state.loaded) {
                state.tracking = true
                return
            }
        }

        // Duplicates are stored once, so a single removeItem clears an item that was tracked
        // several times.
        if (!state.items.contains(item)) {
            state.items.add(item)
        }
    }

    fun markCategoryLoaded(category: String?) {
        category ?: return
        val state = trackedCategories[category]
        if (state != null) {
            state.loaded = true
        }
    }

    fun removeItem(category: String?, item: String?) {
        category ?: return
        item ?: return
        val state = trackedCategories[category] ?:return
        if (!state.tracking) return
        // Removing an item that was never added changes nothing, but the size check below still
        // runs: beginCategory("A") followed by removeItem("A", "x") reports at once.
        state.items.remove(item)
        // Once every pending item is gone, the category's load time is reported.
        if (state.items.size <= 0) {
            state.tracking = false
            // abs keeps the difference non-negative if the wall clock moved backwards.
            val loadTime = Math.abs(System.currentTimeMillis() - state.startTime).normalizeTime()
            trackCategoryLoadTime(state.name, loadTime)
        }
    }

    private fun trackCategoryLoadTime(name: String, time: Long) {
        "categoryLoadingTime name:$name, time:$time"
        val bundle = Bundle()
        bundle.putString("category", name)
        bundle.putLong("time", time)
        AnalysisSdk.analyzeAllWithBundle("library_category_load_time", bundle)
    }

    /**
     * Both sets are keyed by 0-based UI position, not by banner id, and are never cleared, so each
     * position logs one click and one show for the life of this object.
     */
    private val clickedPositions: MutableSet<Int> = mutableSetOf()
    private val shownPositions: MutableSet<Int> = mutableSetOf()

    fun trackBannerClick(banner: BannerBean, positionInUi: Int) {
        if (positionInUi in clickedPositions) {
            return
        }
        clickedPositions.add(positionInUi)
        val bundle = Bundle()
        bundle.putInt("type", banner.type)
        // Uses special_id when present, otherwise the url, otherwise an empty string.
        bundle.putString("id", banner.special_id ?: banner.url ?: "")
        // Sent as 1-based, so a banner at positionInUi 0 is logged as position 1.
        bundle.putInt("position", positionInUi + 1)
        AnalysisSdk.analyzeAllWithBundle("librarypage_banner_click", bundle)
    }

    fun trackBannerShow(banner: BannerBean, positionInUi: Int) {
        if (positionInUi in shownPositions) {
            return
        }
        shownPositions.add(positionInUi)
        val bundle = Bundle()
        bundle.putInt("type", banner.type)
        bundle.putString("id", banner.special_id ?: banner.url ?: "")
        bundle.putInt("position", positionInUi + 1)
        AnalysisSdk.analyzeAllWithBundle("librarypage_banner_show", bundle)
    }
}
