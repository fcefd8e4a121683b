package app.runtime

/**
 * 应用基本信息
 */
data class AppInfo(
    val pkName: String, //包名
    val versionName: String, //当前版本
    val versionCode: Int,
    val lastVersion: String, //上一个版本
    val versionChanged: Boolean //版本是否已变化
)
