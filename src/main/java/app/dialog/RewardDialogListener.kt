package app.dialog

/**
 * What a dialog tells its opener: it is shown, and its view is gone again.
 */
interface RewardDialogListener {
    fun onShow() {}

    fun onDetached() {}
}
