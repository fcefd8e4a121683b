/*
 * Caches three kinds of string payloads in KvStore. Each payload has a companion key that holds
 * its save time in epoch milliseconds. The save methods write the current time and then the data.
 * The get methods return the data only while that time is positive and within 24 hours of now;
 * otherwise they return null. Collection lists and sets are keyed by id, so each id expires on its
 * own.
 */
package app.cache

import app.storage.KvStore
import kotlin.math.abs

object ExploreCache {
    /**
     * Freshness is judged only from the time key. A stored 0 (the default when nothing was saved)
     * fails the first check. 24*60*60*1000 is 86,400,000 ms, so data saved at T and read at
     * T+90,000,000 gives null. Because of abs, a stored time more than a day in the future is
     * rejected the same way.
     */
    fun getExploreList(): String? {

        // 从KvStore中获取上次缓存时间
        val lastCacheTime = KvStore.getLong("explore_list_data_time", 0)

        // 如果没有缓存数据，返回null

        if (lastCacheTime <= 0L) {
            return null
        }

        // 如果缓存时间超过24小时，返回null
        if (abs(System.currentTimeMillis() - lastCacheTime) > (24 * 60 * 60 * 1000)) {

            return null
        }

        // 从KvStore中读取数据
        return KvStore.getString("explore_list_data", null)
    }

    /**
     * Follows the same rules as getExploreList, with both keys suffixed by id.
     */
    fun getCollectionList(id:String): String? {

        // 从KvStore中获取上次缓存时间
        val lastCacheTime = KvStore.getLong("explore_collection_list_time_$id", 0)


        // 如果没有缓存数据，返回null
        if (lastCacheTime <= 0L) {
            return null
        }

        // 如果缓存时间超过24小时，返回null
        if (abs(System.currentTimeMillis() - lastCacheTime) > (24 * 60 * 60 * 1000)) {

            return null
        }

        // 从KvStore中读取数据
        return KvStore.getString("explore_collection_list_$id", null)
    }

    fun getCollectionSet(id:String): String? {

        // 从KvStore中获取上次缓存时间
        val lastCacheTime = KvStore.getLong("explore_collection_set_time_$id", 0)

        // 如果没有缓存数据，返回null
        if (lastCacheTime <= 0L) {
            return null
        }

        // 如果缓存时间超过24小时，返回null
        if (abs(System.currentTimeMillis() - lastCacheTime) > (24 * 60 * 60 * 1000)) {

            return null
        }

        // 从KvStore中读取数据
        return KvStore.getString("explore_collection_set_$id", null)
    }

    fun saveCollectionList(id:String,data: String) {
        // 保存到KvStore
        KvStore.putLong("explore_collection_list_time_$id", System.currentTimeMillis())
        KvStore.putString("explore_collection_list_$id", data)
    }

    fun saveCollectionSet(id:String,data: String) {
        // 保存到KvStore
        KvStore.putLong("explore_collection_set_time_$id", System.currentTimeMillis())
        KvStore.putString("explore_collection_set_$id", data)
    }


    fun saveExploreList(data: String) {
        // 保存到KvStore
        KvStore.putLong("explore_list_data_time", System.currentTimeMillis())
        KvStore.putString("explore_list_data", data)
    }
}
