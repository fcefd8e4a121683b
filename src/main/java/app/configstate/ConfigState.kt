/*
 * Models the config fetch as one of four states; Loading and Failure carry an optional cached
 * ConfigInitBean, while Success requires one.
 */
package app.configstate

import com.alsalix.joypainting.beans.ConfigInitBean
import app.error.PaintError

/**
 * 配置状态：加载中 / 成功 / 失败。
 */
sealed class ConfigState {
    object Idle : ConfigState()
    data class Loading(val cachedBean: ConfigInitBean?) : ConfigState()
    data class Success(val configBean: ConfigInitBean) : ConfigState()
    data class Failure(val errorInfo: PaintError?, val cachedBean: ConfigInitBean?) : ConfigState()
}
