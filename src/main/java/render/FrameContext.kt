package render

/**
 * The host of the GL layers: a layer asks it for a new frame and tells it when its content has
 * loaded or failed.
 */
interface FrameContext {
    fun requestRender()
    fun onLoaded()
    fun onError()
}
