package splash

/** Told by the splash window once its logo animation has ended, been cancelled or timed out. */
interface SplashListener {
    fun onSplashFinish()
}
