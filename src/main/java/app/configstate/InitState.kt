package app.configstate

import com.alsalix.joypainting.beans.ConfigInitBean
import errors.PaintError

/**
 * 初始化阶段状态。
 */
sealed class InitState {
    object Unstarted: InitState()
    object Ready: InitState()
    object Pending: InitState()
    object Retrying: InitState()
    /**
     * Carries the loaded bean, which is never null on success.
     */
    data class LoadInitSuccess(val initBean: ConfigInitBean): InitState()
    /**
     * errorInfo may be null; cachedBean holds earlier config to fall back on.
     */
    data class LoadInitFail(val errorInfo: PaintError?, val cachedBean: ConfigInitBean?): InitState()
}
