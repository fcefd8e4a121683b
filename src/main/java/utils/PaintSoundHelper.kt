package utils

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import app.storage.SettingsPrefs
import util.AppContext

/**
 * The feedback when a colour is finished, beside the sound EffectsController plays: a short
 * vibration while the vibrate setting is on.
 */
object PaintSoundHelper {
    fun playSound() {
        if (!SettingsPrefs.isVibrateOn) return
        runCatching {
            val vibrator = AppContext.get().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.vibrate(VibrationEffect.createOneShot(40L, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
