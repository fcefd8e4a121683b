/*
 * Builds daily recommendation lists by drawing paints at random from a stored pool, skipping ones
 * flagged in the store or already among the user's works. It persists today's list, a prepared
 * next list and the leftover pool through RecommendDataStore. getTodayList serves the in-memory
 * copy first, then the stored today list, then the next list promoted to today, and finally a
 * freshly built list, and several of these paths prepare a new next list on the IO dispatcher.
 * When the stored create time differs from the latest one, or the last fetch was empty, it starts
 * one network fetch and returns an empty list. todayList is shared with IO coroutines, so every
 * access locks on it.
 */
package app.recommend

import app.network.ApiResult
import util.MainHandler
import util.TimeUtils
import app.remoteconfig.AnimationConfig
import app.util.Analytics
import app.ui.launchWithPrintedErrors
import com.alsalix.joypainting.beans.PaintBean
import com.alsalix.joypainting.model.db.MyWorks
import com.alsalix.joypainting.recommend.RecommendDataStore
import kotlinx.coroutines.Dispatchers
import network.PaintRepository
import works.storage.WorksDatabase
import kotlin.random.Random

/**
 * 每日推荐管理器
 * 负责生成、存储和获取推荐内容
 */
object RecommendManager {

    @Volatile
    private var loading = false

    /**
     * The store is created on the first getStore call; Kotlin's default lazy is synchronized, so
     * only one instance is built.
     */
    private val storeLazy = lazy { RecommendDataStore() }

    fun getStore(): RecommendDataStore {
        return storeLazy.value
    }

    /**
     * In-memory cache of today's list, guarded by its own monitor; readers get copies.
     */
    private val todayList = mutableListOf<PaintBean>()

    /**
     * 生成推荐列表
     *
     * @param allList 全部作品列表
     * @param paintlist 我的作品列表
     * @return 推荐作品列表
     */
    fun buildRecommendList(allList: MutableList<PaintBean>, paintlist: List<MyWorks>): List<PaintBean> {
        // allList is mutated: every drawn entry is removed, including skipped ones, so callers
        // that save allList afterwards store only the undrawn pool.
        if (allList.isEmpty()) return listOf()

        val rlist = mutableListOf<PaintBean>()

        // Draws stop at need items or an empty pool. Example: pool of 10, need 3, and two draws
        // hit the user's works: five draws happen, 3 are returned and 5 stay in allList.
        val need = AnimationConfig.recommendNum
        while (rlist.size < need && allList.size > 0) {
            val bp = allList.removeAt((0 until allList.size).random(Random))
            // Entries with a null id, a set flag or a matching work are discarded from the pool
            // rather than put back.
            if (bp.id == null) continue
            if (getStore().isFlagSet(bp.id)) continue
            if (containsWork(bp.id, paintlist)) {
                continue
            }
            rlist.add(bp)
        }
        StringBuilder().append("generateRecommendList, allList:").append(allList.size).append(" paintlist:")
            .append(paintlist.size)
        return rlist
    }

    private fun buildAndStore(allList: MutableList<PaintBean>, paintlist: List<MyWorks>): List<PaintBean> {
        val rlist = buildRecommendList(allList, paintlist)
        // Saved after the draw, so saveAllList receives the pool minus everything just drawn.
        getStore().saveTodayTime(System.currentTimeMillis())
        getStore().saveTodayList(rlist)
        getStore().saveAllList(allList)
        return rlist
    }

    /**
     * Linear scan over the user's works, run once per drawn candidate.
     */
    private fun containsWork(id: String?, paintlist: List<MyWorks>): Boolean {
        paintlist.forEach {
            if (it.id == id) return true
        }
        return false
    }

    /**
     * 获取当天的推荐内容
     * 返回成功的话，会更新下一天的推荐内容
     * 注意：该接口不能在主线程中调用
     *
     * @return 当天推荐内容
     */
    fun getTodayList(): List<PaintBean> {
        // Throws on the main thread because the steps below read the store and the works database
        // and may build a list synchronously.
        if (MainHandler.isMainThread()) {
            throw IllegalAccessError("can not getTodayList in main thread")
        }

        val time = System.currentTimeMillis()
        val latestTime = getStore().getLatestCreateTime()
        val oldTime = getStore().getCreateTime()

        // The cached paths are used only when the saved create time matches the latest one and the
        // last fetch was not empty; otherwise control falls through to the fetch at the bottom.
        if (oldTime == latestTime && !getStore().isOriginListEmpty()) {
            val now = System.currentTimeMillis()
            val oldTime = getStore().getTodayTime()
            // On a day change, memory and the stored today list are cleared so the steps below
            // promote the next list or build a new one; a today time of 0 means none was saved and
            // skips this.
            if (oldTime > 0 && TimeUtils.daysBetween(now, oldTime) != 0) {
                synchronized(todayList) {
                    todayList.clear()
                }
                getStore().clearToday()
            }

            // 1. 内存存在，直接返回
            synchronized(todayList) {
                if (todayList.isNotEmpty()) {
                    Analytics.logCost(time)
                    // A copy is returned so the caller never holds the locked list itself.
                    return todayList.toList()
                }
            }

            // 内存为空，看下db中是否存在
            // 2. DB中存在
            val list = getStore().getTodayList()
            if (list.isNotEmpty()) {
                synchronized(todayList) {
                    todayList.clear()
                    todayList.addAll(list)
                }
                // After a stored-list hit, a new next list is prepared only when none is waiting.
                if (!getStore().hasNextList()) {
                    launchRefresh()
                }
                Analytics.logCost(time)
                return list
            }

            // 看下是否有next list
            // 3. 有并往Today list中填充
            val alist = tryGetNextList()
            // tryGetNextList has already moved the next list into today and cleared it, so
            // launchRefresh is needed to prepare another.
            if (alist.isNotEmpty()) {
                synchronized(todayList) {
                    todayList.clear()
                    todayList.addAll(alist)
                }
                launchRefresh()
                Analytics.logCost(time)
                return alist
            }

            // 4. 什么都没有生成，生成后直接返回
            val allList = getStore().getAllList()
                .toMutableList()
            // An empty pool returns an empty list without scheduling a refresh.
            if (allList.isEmpty()) {
                return listOf()
            }

            // 生成
            val paintlist = WorksDatabase.instance.listWorks()

            // buildAndStore has removed today's picks from allList, so the refresh below draws the
            // next list from the remaining entries and cannot repeat today's items.
            val rlist = buildAndStore(allList, paintlist)
            if (rlist.isNotEmpty()) {
                synchronized(todayList) {
                    todayList.clear()
                    todayList.addAll(rlist)
                }
            }
            launchRefresh(allList, paintlist)
            Analytics.logCost(time)
            return rlist
        }

        StringBuilder().append("oldTime:").append(oldTime).append(", latestTime:").append(
            latestTime
        )
        // With no latest create time nothing is fetched and the caller still gets an empty list.
        if (latestTime != null) {
            loadRecommendsFor(latestTime)
        }
        return listOf()
    }

    /**
     * 更新并过滤之前的推荐数据
     *
     * @param rlist 新的推荐数据
     */
    private fun updateTodayList(rlist: List<PaintBean>) {
        //记录所有推荐过的作品，方便去重.
        getStore().saveAllList(rlist)
        val paintlist = WorksDatabase.instance.listWorks()
        // The fetched list was just saved as the pool; buildAndStore draws from a copy and then
        // overwrites the pool with the fetched list minus today's picks.
        val outs = buildAndStore(rlist.toMutableList(), paintlist)
        if (outs.isNotEmpty()) {
            synchronized(todayList) {
                todayList.clear()
                todayList.addAll(outs)
            }
        }
    }

    /**
     * 对外预生成推荐，过滤已看过的和我的材料库的数据
     * 该接口可在主线程中直接调用
     *
     * @param allList 手动设置数据，用来自定义数据
     * @param paintlist 手动设置数据，用来自定义数据
     */
    fun launchRefresh(allList: MutableList<PaintBean>? = null, paintlist: List<MyWorks>? = null) {
        // Runs on the IO dispatcher; null arguments are resolved there from the stored pool and
        // the works database at run time. An empty draw leaves any existing next list in place,
        // and the leftover pool is saved either way.
        launchWithPrintedErrors(Dispatchers.IO) {
            //在线程池中处理
            val flist = allList ?: getStore().getAllList().toMutableList()
            val rp: List<MyWorks> = paintlist ?: WorksDatabase.instance.listWorks()
            val data: List<PaintBean> =
                buildRecommendList(flist, rp)
            if (data.isNotEmpty()) {
                getStore().saveNextList(data)
            }
            //记录所有推荐过的作品，方便去重.
            getStore().saveAllList(flist)
        }
    }

    /**
     * Promotes a waiting next list to today, stamps today's time with now and clears the next
     * list; returns an empty list when none is waiting.
     */
    private fun tryGetNextList(): List<PaintBean> {
        val data = getStore().getNextList()
        StringBuilder().append("tryGetNextList nextList size:").append(data.size)
        if (data.isNotEmpty()) {
            getStore().saveTodayList(data)
            getStore().saveTodayTime(System.currentTimeMillis())
            getStore().clearNextList()
        }
        return data
    }

    private fun loadRecommendsFor(latestTime: String) {
        // The flag is checked and set together before the coroutine starts, so two quick calls
        // start only one fetch.
        synchronized(this) {
            if (loading) return
            loading = true
        }
        launchWithPrintedErrors(Dispatchers.IO) {
            val ret = PaintRepository.getRecommend()
            if (ret is ApiResult.Success) {
                // Saving latestTime as the create time lets the next getTodayList call take the
                // cached path, unless the fetched list was empty.
                getStore().saveCreateTime(latestTime)
                updateTodayList(ret.data)
                if (ret.data.isEmpty()) {
                    // An empty result marks the origin list empty, which keeps getTodayList off
                    // the cached path so later calls fetch again.
                    getStore().setOriginListEmpty(true)
                } else {
                    getStore().setOriginListEmpty(false)
                }
            }
            // Cleared after the result is handled, whether or not it was a Success.
            loading = false
        }
    }

    fun markPaintSeen(id: String) {
        // The id is stored as the latest create time, which getTodayList compares with the saved
        // create time; a differing value leads to a new fetch.
        getStore().saveLatestCreateTime(id)
    }
}
