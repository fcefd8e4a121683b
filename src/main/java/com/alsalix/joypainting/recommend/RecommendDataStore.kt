/*
 * Persists recommendation state in two places: the full list goes to a JSON file in the data
 * directory, and the today list, next list, timestamps and flags go to a preference store that is
 * opened on first use. Lists are written with Gson and read back through getRecommendList or
 * getAllList. Missing, unreadable or empty data is dropped and its keys cleared, so callers get an
 * empty list instead. reset pairs with isOriginListEmpty by deleting the file and marking the
 * origin list empty.
 */
package com.alsalix.joypainting.recommend

import app.storage.PreferenceStore
import util.AppContext
import util.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alsalix.joypainting.beans.PaintBean

class RecommendDataStore {

    companion object

    private val storeLazy = lazy {
        PreferenceStore(AppContext.dataDir(), "recommended")
    }

    private val store get() = storeLazy.value

    /**
     * The file name is appended to dataDir() with no separator added here.
     */
    private val dataPath get() = "${AppContext.dataDir()}recommendData"

    /**
     * This reads true until setOriginListEmpty or reset writes the key.
     */
    fun isOriginListEmpty() = store.getBoolean("originListEmpty", true)

    fun saveCreateTime(createTime: String) {
        store.putString("create_time", createTime)
    }

    fun getCreateTime(): String? {
        return store.getString("create_time", null)
    }

    fun saveLatestCreateTime(createTime: String?) {
        // A null time leaves any earlier value in place.
        if (createTime == null) return
        store.putString("latest_create_time", createTime)
    }

    fun getLatestCreateTime(): String? {
        return store.getString("latest_create_time", null)
    }

    fun saveTodayTime(time: Long) {
        store.putLong("today_time", time)
    }

    fun getTodayTime(): Long {
        // This returns 0 when no time was saved or clearToday removed it.
        return store.getLong("today_time", 0)
    }

    fun saveTodayList(list: List<PaintBean>) {
        try {
            val data = Gson().toJson(list, object : TypeToken<List<PaintBean>>() {}.type)
            store.putString("today_list", data)
        } catch (t:Throwable) {
            // A failed write removes both today's time and today's list, so neither is left stale.
            clearToday()
        }
    }

    fun getTodayList(): List<PaintBean> {
        val list = getRecommendList(store.getString("today_list", null))
        // Any empty result clears today's time as well, whether the key was absent, the JSON was
        // unparsable or the saved list was empty.
        if (list.isEmpty()) {
            clearToday()
        }
        return list
    }

    fun clearToday() {
        store.remove("today_time")
        store.remove("today_list")
    }

    fun setOriginListEmpty(empty: Boolean) {
        store.putBoolean("originListEmpty", empty)
    }

    fun hasNextList() : Boolean {
        return store.contains("next_list")
    }

    fun clearNextList() {
        store.remove("next_list")
    }

    fun saveNextList(list: List<PaintBean>) {
        try {
            val data = Gson().toJson(list, object : TypeToken<List<PaintBean>>() {}.type)
            store.putString("next_list", data)
        } catch (t: Throwable) {
            //ignore
        }
    }

    fun getNextList(): List<PaintBean> {
        val list = getRecommendList(store.getString("next_list", null))
        if (list.isEmpty()) {
            clearNextList()
        }
        return list
    }

    /**
     * A null flag and a flag that was never saved both read as false.
     */
    fun isFlagSet(flag: String?) : Boolean {
        if (flag != null) {
            return store.getBoolean(flag, false)
        }
        return false
    }

    fun reset() {
        FileUtils.deleteFile(dataPath)
        setOriginListEmpty(true)
    }

    fun saveAllList(list: List<PaintBean>) {
        try {
            val json = Gson().toJson(list, object : TypeToken<List<PaintBean>>() {}.type)
            FileUtils.writeFile(dataPath, json)
        } catch (t: Throwable) {
            // A write failure deletes the file and marks the origin list empty.
            reset()
        }
    }

    fun getAllList(): List<PaintBean> {
        var list: List<PaintBean> = emptyList()
        FileUtils.readFile(dataPath)?.let {
            try {
                list = Gson().fromJson(it, object : TypeToken<List<PaintBean>>() {}.type)
            } catch (t: Throwable) {
                // unreadable stored data is discarded
                reset()
            }
        }
        return list
    }

    /**
     * A null argument and a parse failure both produce an empty list.
     */
    fun getRecommendList(json: String?): List<PaintBean> {
        try {
            json?.let {
                val gson = Gson()
                val _type = object : TypeToken<List<PaintBean>>() {}.type
                return gson.fromJson(it, _type)
            }
        } catch (t:Throwable) {
            // ignore
        }
        return emptyList()
    }
}
