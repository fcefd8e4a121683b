package app.download

import app.error.PaintError

/**
 * 下载状态
 */
sealed class DownloadState {
    /**
     * 下载进度更新
     * @param progress 进度百分比（已下载字节数 * 100 / 总字节数，总长度未知时为 0）
     * @param length 已下载字节数
     * @param totalLength 总字节数
     */
    data class Progress(
        val progress: Int,
        val length: Long,
        val totalLength: Long
    ) : DownloadState()

    /**
     * 下载成功完成
     * @param data 下载成功返回的数据（文件路径）
     */
    data class Success(val data: Any?) : DownloadState()

    /**
     * 下载失败
     * @param error 错误信息
     */
    data class Failed(val error: PaintError) : DownloadState()
}
