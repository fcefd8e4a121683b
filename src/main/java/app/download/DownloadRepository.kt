/*
 * Streams a remote file to disk and reports its progress as a cold Flow of DownloadState values.
 * When the flow is collected, it calls the lazily built DownloadApi client and copies the response
 * body into the target file in 4096-byte chunks. It emits a Progress after each chunk and Success
 * with the path at the end, and any throwable becomes a Failed. flowOn moves the network and file
 * work onto the IO dispatcher.
 */
package app.download

import app.network.ApiConfig
import app.error.PaintError
import app.error.PaintException
import app.network.RetrofitBuilder
import app.interceptor.CommonParamsInterceptor
import app.interceptor.LoggingInterceptor
import app.interceptor.ResponseInterceptor
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import network.DownloadApi
import util.IoUtil

/**
 * 文件下载仓库，流式下载并通过 Flow 上报下载状态
 */
object DownloadRepository {
    /**
     * 下载文件（流式下载）
     * @param url 下载地址
     * @param targetPath 目标文件路径
     * @return 下载状态流
     */
    suspend fun downloadFile(
        url: String,
        targetPath: String
    ): Flow<DownloadState> = flow {
        // The request, directory creation and copy all sit inside this try, so a failure at any
        // step, including building the client, reaches the collector as Failed rather than as an
        // exception.
        try {
            val responseBody = apiService.downloadStream(url)
            // A length of zero or below is treated as unknown by the progress calculation further
            // down.
            val contentLength = responseBody.contentLength()
            val inputStream = responseBody.byteStream()
            val file = File(targetPath)
            val parentDir = file.parentFile
            // Missing parent directories are created first so that FileOutputStream can open a
            // path in a new nested folder.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs()
            }

            // The finally block below is not yet in effect here, so the response stream is closed
            // before rethrowing; the outer catch then emits Failed.
            val outputStream = try {
                FileOutputStream(file)
            } catch (e: Throwable) {
                IoUtil.closeQuietly(inputStream)
                throw e
            }
            val buffer = ByteArray(4096)
            var bytesRead: Int
            var totalBytesRead: Long = 0
            val bufferedInputStream = BufferedInputStream(inputStream, 4096)

            try {
                // read returns -1 at the end of the stream, and each pass writes exactly bytesRead
                // bytes, which may be fewer than the buffer size.
                while (bufferedInputStream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    // Example: 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25. The product is
                    // computed as a Long, so large files do not overflow Int.
                    val progress = if (contentLength > 0) (totalBytesRead * 100 / contentLength).toInt() else 0

                    emit(
                        DownloadState.Progress(
                            progress = progress,
                            length = totalBytesRead,
                            totalLength = contentLength
                        )
                    )
                }

                // Reached only after the loop hits end of stream.
                emit(DownloadState.Success(targetPath))
            } finally {
                // 关闭资源
                IoUtil.closeQuietly(bufferedInputStream)
                IoUtil.closeQuietly(outputStream)
                IoUtil.closeQuietly(inputStream)
            }
        } catch (e: Throwable) {
            // A PaintException keeps its own error info; any other throwable is wrapped in a new
            // PaintError that carries only its message.
            emit(DownloadState.Failed(if (e is PaintException) e.errorInfo else PaintError().apply {
                this.message = e.message
            }))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The client is created on the first download, reading ApiConfig values at that moment, and is
     * reused for every later call.
     */
    private val apiService: DownloadApi by lazy {
        val retrofitBuilder = RetrofitBuilder()
        retrofitBuilder.baseUrl(ApiConfig.getBaseUrl())
        // 设置超时时间
        retrofitBuilder.connectTimeout(60L)
        retrofitBuilder.readTimeout(60L)
        retrofitBuilder.writeTimeout(60L)
        // 添加自定义拦截器
        retrofitBuilder.addInterceptor(CommonParamsInterceptor(ApiConfig.getCommonParams()))
        retrofitBuilder.addInterceptor(LoggingInterceptor())
        retrofitBuilder.addInterceptor(ResponseInterceptor())
        val retrofit = retrofitBuilder.build()
        retrofit.create(DownloadApi::class.java)
    }
}
