package banner

import app.globals.AppGlobals

object BannerCache {
    val banners = mutableListOf<String>()
    fun getBannerUrl(fileName: String): String {
        return "file:///android_asset/resource/banner/$fileName"
    }

    fun containsBanner(fileName: String): Boolean {
        // Loads the banner list lazily, so the first check also fills the cache.
        loadBanners()
        return banners.contains(fileName)
    }

    // Reads the banner asset names once and keeps them; failures leave the list empty.
    fun loadBanners(): List<String> {
        // If the list is empty, because there are no assets or listing failed, every call lists
        // the assets again.
        if (banners.isNotEmpty()) {
            return banners
        }
        runCatching {
            AppGlobals.appContext.assets.list("resource/banner")?.let {
                banners.addAll(it.toList())
            }
        }
        return banners
    }
}
