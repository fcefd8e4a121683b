package app.gift

/**
 * The finished page's view of the painting view: the replay is ready to run
 * ([onRenderInterrupted]: the picture is loaded and the stepwise replay takes over) or can't run
 * ([onRenderComplete]: the textures failed, the finished picture stays).
 */
interface PaintRenderListener : PaintViewListener {
    fun onRenderComplete()

    fun onRenderInterrupted()

    override fun onTextureError() = onRenderComplete()

    override fun onLoadSuccess() = onRenderInterrupted()

    override fun setBottomVisible(visible: Boolean) {}

    override fun stopRender() {}

    override fun onPaintAction(action: Int, x: Int, y: Int) {}

    override fun onIndicesProgress(indices: Int) {}

    override fun exitPaint() {}

    override fun onFinished() {}
}
