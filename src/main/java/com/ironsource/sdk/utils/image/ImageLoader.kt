/*
 * Loads a Drawable from an https URL through the injected ConnectionFactory, or else from a local
 * file path. It reports each outcome as a Result instead of throwing.
 */
package com.ironsource.sdk.utils.image

import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import java.io.File

internal class ImageLoader(private val connectionFactory: ConnectionFactory = DefaultConnectionFactory) : DrawableFetcher {

    private fun loadRemoteDrawable(url: String): Result<Drawable> {
        // use closes the stream even when decoding throws.
        val drawable = connectionFactory.getInputStream(url).use {
            // The last path segment of the URL is passed as the drawable's source name.
            Drawable.createFromStream(it, File(url).name)
        }
        return if (drawable == null) Result.failure(Exception("failed to create a drawable")) else Result.success(drawable)
    }

    override fun loadDrawable(url: String): Result<Drawable> {
        return try {
            // Only https is fetched remotely. Plain http or any other string is treated as a file
            // path.
            if (URLUtil.isHttpsUrl(url)) {
                loadRemoteDrawable(url)
            } else {
                val file = File(url)
                if (!file.exists()) {
                    return Result.failure(Exception("file does not exists"))
                }
                val drawable = Drawable.createFromPath(file.path)
                if (drawable == null) Result.failure(Exception("failed to create a drawable")) else Result.success(drawable)
            }
        } catch (error: Exception) {
            // Exceptions from the connection, the file check or decoding become a failure Result.
            // Errors are not caught.
            Result.failure(error)
        }
    }
}
