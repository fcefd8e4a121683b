/*
 * Lists the initialization phases: four plain markers, then a success holding a ConfigInitBean and
 * a failure holding an optional PaintError and an optional cached bean.
 */
package app.configstate

import com.alsalix.joypainting.beans.ConfigInitBean
import app.error.PaintError

/**
 * 初始化阶段状态。
 */
sealed class InitState {
    object Unstarted: InitState()
    object Ready: InitState()
    object Pending: InitState()
    object Retrying: InitState()
    data class LoadSuccess(val initBean: ConfigInitBean): InitState()
    data class LoadFailure(val errorInfo: PaintError?, val cachedBean: ConfigInitBean?): InitState()
}
