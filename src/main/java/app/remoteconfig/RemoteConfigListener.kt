package app.remoteconfig

/**
 * Told by the remote-config implementation when a fetch starts and how it ended.
 */
interface RemoteConfigListener {
    fun markRequestStart()

    fun reportCloudControlResult(success: Boolean)
}
