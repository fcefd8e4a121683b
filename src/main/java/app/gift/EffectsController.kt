/*
 * Plays one short effect sound through a SoundPool that is built on demand, and does nothing while
 * the sound setting is off. initPool builds the pool, loadSound loads the clip into it and caches
 * the id, and release drops both so the next play rebuilds them. Any exception inside these steps
 * is swallowed by runCatching.
 */
package app.gift

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.SoundPool
import app.globals.AppGlobals
import app.storage.SettingsPrefs
import com.bribevel.joypaintingcolorbynumbers.R

class EffectsController {
    private var mSoundPool: SoundPool? = null
    private var mWinningId = 0
    private var mLoaded = false

    @SuppressLint("NewApi")
    fun initPool() {
        if (mSoundPool == null) {
            val builder = SoundPool.Builder()
            // Only one stream can play at a time.
            builder.setMaxStreams(1)
            builder.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            mSoundPool = builder.build()
            mSoundPool?.setOnLoadCompleteListener { _, _, _ ->
                mLoaded = true
            }
        }
    }

    fun loadSound(): Int {
        // 0 marks that nothing has been loaded since creation or release, so the load is tried
        // again on the next call.
        if (mWinningId == 0) {
            mSoundPool?.let {
                mWinningId = it.load(
                    AppGlobals.appContext,
                    R.raw.region_finished,
                    1
                )
            }
        }
        return mWinningId
    }

    //播放音效
    fun playSound() {
        if (!SettingsPrefs.isSoundOn) return
        runCatching {
            initPool()
            val id = loadSound()
            if (id != 0) {
                // Full volume on both channels, priority 1, no loop, normal rate.
                mSoundPool?.play(id, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    //预加载音效
    fun preloadSound() {
        if (!SettingsPrefs.isSoundOn) return
        runCatching {
            initPool()
            loadSound()
        }
    }

    fun release() {
        runCatching {
            // The pool is released whether or not a load has completed.
            mSoundPool?.release()
            mLoaded = false
            mWinningId = 0
            mSoundPool = null
        }
    }

}
