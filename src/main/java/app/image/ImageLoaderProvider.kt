package app.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide for a view or a context, or null when the activity behind it is already finishing or
 * destroyed, so late image loads are dropped instead of crashing.
 */
object ImageLoaderProvider {
    fun with(view: View): RequestManager? = imageLoader(view.context)

    fun imageLoader(context: Context): RequestManager? {
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return null
        return Glide.with(context)
    }
}
