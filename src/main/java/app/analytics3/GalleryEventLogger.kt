package app.analytics3

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alsalix.analysis.AnalysisSdk
import app.gift.GalleryState

object GalleryEventLogger {
    /**
     * Ids are kept only in memory, so after the process restarts an id can be reported again. A
     * null id is never added here, because the handler drops non-String objects.
     */
    private val loggedIds = mutableSetOf<String?>()

    // 使用自定义 Handler
    private val handler = DelayedEventHandler(Looper.getMainLooper())

    /**
     * 上报 Gallery 图片展示事件
     * @param id 作品ID
     * @param category 分类（可选）
     * @param allCategory 全部分类（可选）
     * @param isReward 是否为奖励图片
     * @param sourceType 来源类型
     * @param position 索引
     */
    fun logPicShow(
        id: String?,
        category: String?,
        allCategory: String?,
        isReward: Boolean,
        sourceType: Int,
        position: Int
    ) {
        val params = Bundle()
        params.putString("id", id)
        params.putInt("position", position)
        // A null category is sent as an empty string, so the parameter is always present in the
        // event.
        params.putString("category", category ?: "")
        params.putString("all_category", allCategory ?: "")
        params.putInt("type", if (isReward) 2 else 1)
        params.putString("origin", AppEvents.getOriginName(sourceType))
        AnalysisSdk.logEvent("pic_show", params)
    }

    private class DelayedEventHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // This must match the what value used when scheduling and cancelling messages, or
            // pending events will neither fire nor be removed.
            if (msg.what == 102342) {
                val data = msg.obj as? String
                if (data != null) {  // 验证非空以确保类型安全
                    val bundle = msg.data
                    forwardEvent(data, bundle)
                }
            }
        }
    }

    /**
     * 上报 Gallery 图片点击事件
     * @param id 作品ID
     * @param category 分类（可选）
     * @param allCategory 全部分类（可选）
     * @param isReward 是否为奖励图片
     * @param sourceType 来源类型
     * @param position 索引
     */
    fun logPicGalleryClick(
        id: String,
        category: String? = null,
        allCategory: String? = null,
        isReward: Boolean = false,
        sourceType: Int,
        position: Int
    ) {
        // The click is recorded before the day's count is read, so pic_num includes this click.
        GalleryState.recordPicClick()
        val params = Bundle()
        params.putString("id", id)
        params.putInt("position", position)
        params.putString("category", category ?: "")
        params.putString("all_category", allCategory ?: "")
        params.putInt("type", if (isReward) 2 else 1)
        params.putString("origin", AppEvents.getOriginName(sourceType))
        params.putInt("pic_num", GalleryState.getTodayPicClickCount())
        AnalysisSdk.logEvent("pic_gallery_click", params)
    }

    /**
     * 延迟 1.5 秒上报图片展示事件，同一作品ID只上报一次
     */
    fun scheduleGalleryClick(
        id: String,
        category: String?,
        allCategory: String?,
        isReward: Boolean,
        sourceType: Int,
        position: Int
    ) {
        // 创建一个包及数据
        val data = Bundle().apply {
            putString("category", category)
            putString("allCategory", allCategory)
            putInt("sourceType", sourceType)
            putInt("position", position)
            putBoolean("isReward", isReward)
        }

        // 创建一个带有 'what' 和作品ID的自定义消息
        val msg = Message.obtain().apply {
            what = 102342 // 仅自定义类型
            // The id is stored as the message object so removeMessages can match it. Matching is
            // by object reference, so cancelPendingClick only removes the message if it is passed
            // the same String instance.
            obj = id // 在对象字段中传递 ID
            this.data = data // 使用 setData() 将 Bundle 存储在 Message 中
        }

        // 使用延迟发送消息
        // 停放此消息，1.5 秒延迟
        handler.sendMessageDelayed(msg, 1500)
    }

    // 用于取消已停放消息的方法
    fun cancelPendingClick(id: String) {
        // This only removes messages that are still waiting. After 1.5 seconds the event has
        // already been forwarded, and calling this has no effect.
        handler.removeMessages(102342, id) // 取消指定 ID 的消息
    }

    // 转发事件的方法
    private fun forwardEvent(id: String, data: Bundle) {
        // 避免重复
        if (loggedIds.contains(id)) return
        loggedIds.add(id)

        val category = data.getString("category")
        val allCategory = data.getString("allCategory")
        val sourceType = data.getInt("sourceType")
        val position = data.getInt("position")
        val isReward = data.getBoolean("isReward", false)

        // 发送事件
        logPicShow(id, category, allCategory, isReward, sourceType, position)
    }
}
