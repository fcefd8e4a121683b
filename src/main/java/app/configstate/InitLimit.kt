/*
 * Names the initialization stages; the three data stages each carry an Int limit that defaults to
 * 20.
 */
package app.configstate

/**
 * 初始化流程的限流阈值定义，limit 默认为 20。
 */
sealed class InitLimit {
    object Initial : InitLimit()
    object Finished : InitLimit()
    data class ConfigInit(val limit: Int = 20) : InitLimit()
    data class ConfigInitRetry(val limit: Int = 20) : InitLimit()
    data class OnResume(val limit: Int = 20) : InitLimit()
}
