/*
 * Bitmap helpers that decode a file or asset to stay near a pixel budget, allocate bitmaps
 * returning null on failure, check for alpha-capable configs and stamp a watermark into a corner.
 * decodeSampledBitmap first reads only the image bounds. It passes them through computeSampleSize,
 * which calls computeInitialSampleSize, then decodes a second time with the resulting sample size.
 * Errors while opening or decoding become null results.
 */
package util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import app.globals.AppGlobals
import java.io.FileInputStream
import java.io.InputStream
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

abstract class BitmapUtil {

    companion object {

        // 获取bitmap
        fun decodeSampledBitmap(
            path: String?,
            reqWidth: Int,
            reqHeight: Int,
            bitmapConfig: Bitmap.Config?,
        ): Bitmap? {
            if (path == null) {
                return null
            }
            // When true, the path is opened from the app assets; otherwise it is read as a file.
            val isAsset = FileUtils.isLocalPath(path)
            var decodeStream: InputStream? = null
            try {
                var sampleSize = 1
                val options = BitmapFactory.Options()
                // Decoded bitmaps are mutable, which lets drawWatermark draw onto them in place.
                options.inMutable = true
                // 先测好大小
                if (reqWidth > 0 && reqHeight > 0) {
                    options.inJustDecodeBounds = true
                    decodeStream = if (isAsset) {
                        openAsset(AppGlobals.appContext, path)
                    } else {
                        FileInputStream(path)
                    }
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                    // bitmap is made; the consumed stream is closed and reopened below.
                    BitmapFactory.decodeStream(decodeStream, null, options)
                    IoUtil.closeQuietly(decodeStream)
                    sampleSize = computeSampleSize(options, -1, reqWidth * reqHeight)
                }
                options.inSampleSize = sampleSize
                // 然后再真实的读取bitmap数据，这个option是为了能读取图片的宽高属性，1、 inJustDecodeBounds 设成true，然后再decodeFile()或者其他decode操作，然后options里就有图片的宽高属性了
                // 所以上面已经完成了图片大小测定
                decodeStream = if (!isAsset) {
                    FileInputStream(path)
                } else {
                    openAsset(AppGlobals.appContext, path)
                }
                options.inJustDecodeBounds = false
                if (bitmapConfig != null) {
                    options.inPreferredConfig = bitmapConfig
                }
                return BitmapFactory.decodeStream(decodeStream, null, options)
            } catch (e: Throwable) {
                // Any failure, including a missing file or out of memory, yields null, and finally
                // still closes the stream.
                return null
            } finally {
                IoUtil.closeQuietly(decodeStream)
            }
        }

        fun computeSampleSize(
            options: BitmapFactory.Options,
            minSideLength: Int,
            maxNumOfPixels: Int,
        ): Int {
            val initialSize =
                computeInitialSampleSize(options, minSideLength, maxNumOfPixels)
            // Sizes up to 8 round up to a power of two, larger ones up to a multiple of 8.
            // Example: 3 becomes 4, 8 stays 8, 13 becomes 16.
            return if (initialSize <= 8) {
                var roundedSize = 1

                while (roundedSize < initialSize) {
                    roundedSize = roundedSize shl 1
                }
                roundedSize
            } else {
                (initialSize + 7) / 8 * 8
            }
        }

        fun computeInitialSampleSize(
            options: BitmapFactory.Options,
            minSideLength: Int,
            maxNumOfPixels: Int,
        ): Int {
            // lowerBound is the smallest factor that brings width times height within
            // maxNumOfPixels; upperBound is the largest that keeps both sides at least
            // minSideLength, or 128 when that is -1.
            val w = options.outWidth.toDouble()
            val h = options.outHeight.toDouble()
            // 计算一个缩放比例
            val lowerBound =
                if (maxNumOfPixels == -1) 1 else ceil(sqrt(w * h / maxNumOfPixels)).toInt()
            val upperBound =
                if (minSideLength == -1) 128 else min(
                    floor(w / minSideLength),
                    floor(h / minSideLength)
                ).toInt()
            // Example with minSideLength -1: 4000x3000 and a budget of 1000x1000 gives
            // ceil(sqrt(12)) = 4, below 128, so 4 is returned and computeSampleSize keeps it.
            return if (upperBound < lowerBound) lowerBound else if (minSideLength == -1 && maxNumOfPixels == -1) 1 else if (minSideLength == -1) lowerBound else upperBound
        }

        fun createBitmapSafe(
            width: Int, height: Int,
            config: Bitmap.Config?,
        ): Bitmap? {
            try {
                // A null config makes config!! throw, which the catch turns into null like an
                // allocation failure.
                return Bitmap.createBitmap(width, height, config!!)
            } catch (e: Throwable) {
                return null
            }
        }

        fun hasAlphaConfig(bm: Bitmap?): Boolean {
            if (bm == null) {
                return false
            }
            val conf = bm.config
            // Only these three configs count as having alpha; any other config returns false.
            return conf == Bitmap.Config.ARGB_8888 || conf == Bitmap.Config.ARGB_4444 || conf == Bitmap.Config.ALPHA_8
        }

        fun openAsset(context: Context, fileName: String): InputStream? {
            return try {
                context.assets.open(fileName)
            } catch (e: Exception) {
                null
            }
        }

        fun drawWatermark(srcBitmap: Bitmap, watermark: Bitmap, reuse: Boolean = true): Bitmap? {
            // A mutable source is drawn on directly when reuse is true; otherwise a blank bitmap
            // of the same size and config is made and the source is painted into it first.
            val targetBitmap = if (srcBitmap.isMutable && reuse) {
                srcBitmap
            } else {
                createBitmapSafe(
                    srcBitmap.width,
                    srcBitmap.height,
                    srcBitmap.config
                ) ?: return null
            }
            val canvas = Canvas(targetBitmap)

            // The watermark's longer side becomes one sixth of the source's shorter side, placed
            // 4% of width and height from the bottom-right. Example: 1200x900 source, 300x100
            // watermark: ratio 900/6/300 = 0.5, 150x50 destination at left 1200-150-48 = 1002, top
            // 900-50-36 = 814.
            val ratio = min(srcBitmap.width, srcBitmap.height) / 6f / max(watermark.width,watermark.height)
            val dst = Rect(0, 0, (watermark.width * ratio).toInt(), (watermark.height * ratio).toInt())
            val bottom = srcBitmap.height * 0.04f
            val right = srcBitmap.width * 0.04f

            val marginLeft = srcBitmap.width - dst.width() - right
            val marginTop = srcBitmap.height - dst.height() - bottom
            if (targetBitmap != srcBitmap) {
                canvas.drawBitmap(srcBitmap, 0f, 0f, null)
            }

            // dst starts at 0,0, so this translation moves the watermark into the corner.
            canvas.translate(marginLeft, marginTop)
            canvas.drawBitmap(watermark, null, dst, null)
            return targetBitmap
        }

        /**
         * Callable from Java as a static method; it only delegates to hasAlphaConfig.
         */
        @JvmStatic
        fun isAlphaBitmap(bitmap: Bitmap?): Boolean {
            return hasAlphaConfig(bitmap)
        }
    }
}
