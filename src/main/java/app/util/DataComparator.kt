/*
 * Decides whether two config snapshots hold the same shown content by checking chosen fields
 * rather than whole objects. compareConfig first accepts objects that are equal by equals. It then
 * checks paintings, banners, the current and full category lists and the daily data, and stops at
 * the first difference. Every helper treats null on either side as a difference.
 */
package app.util

import com.alsalix.joypainting.beans.BannerBean
import com.alsalix.joypainting.beans.CategoryBean
import com.alsalix.joypainting.beans.ConfigInitBean
import com.alsalix.joypainting.beans.DailyBean
import com.alsalix.joypainting.beans.PaintBean

abstract class DataComparator {
    companion object {
        fun compareConfig(config1: ConfigInitBean?, config2: ConfigInitBean?): Boolean {
            // Two nulls also return false, so a missing config never matches anything.
            if (config1 == null || config2 == null) return false
            if (config1 == config2) return true
            if (!comparePaintLists(config1.painting_data, config2.painting_data)) return false
            if (!compareBanners(config1.banner_data, config2.banner_data)) return false
            // current_category goes through the same list rule as category_data.
            if (!compareCategories(
                    config1.current_category,
                    config2.current_category
                )
            ) return false
            if (!compareCategories(config1.category_data, config2.category_data)) return false
            if (!compareDaily(config1.daily_data, config2.daily_data)) return false
            return true
        }

        fun compareDaily(daily1: DailyBean?, daily2: DailyBean?): Boolean {
            if (daily1 == null || daily2 == null) return false
            // tomorrow is a single painting checked by comparePaint, so a null tomorrow on either
            // side counts as a difference.
            if (!comparePaint(daily1.tomorrow, daily2.tomorrow)) return false
            if (!comparePaintLists(daily1.paintList, daily2.paintList)) return false
            return true
        }

        fun compareCategories(
            categories1: List<CategoryBean?>?,
            categories2: List<CategoryBean?>?
        ): Boolean {
            if (categories1 == null || categories2 == null) return false
            // Equal size is checked first, then pairs by index, so the same categories in another
            // order differ.
            if (categories1.size != categories2.size) return false
            val limit = categories1.size
            for (i in 0..<limit) {
                // A null element throws NullPointerException here rather than returning false.
                val lhs = categories1[i]!!
                val rhs = categories2[i]!!
                // Only category_id is compared; changes to other category fields do not count.
                if (lhs.category_id != rhs.category_id) return false
            }
            return true
        }

        fun compareBanners(
            banners1: List<BannerBean?>?,
            banners2: List<BannerBean?>?
        ): Boolean {
            if (banners1 == null || banners2 == null) return false
            if (banners1.size != banners2.size) return false

            val limit = banners1.size
            for (i in 0..<limit) {
                val lhs = banners1[i]!!
                val rhs = banners2[i]!!
                // Banners match only when type, image and url all match at the same index.
                if (lhs.type != rhs.type) return false
                if (lhs.image != rhs.image) return false
                if (lhs.url != rhs.url) return false
            }
            return true
        }

        fun comparePaintLists(
            paintList1: List<PaintBean?>?,
            paintList2: List<PaintBean?>?
        ): Boolean {
            if (paintList1 == null || paintList2 == null) return false
            if (paintList1.size != paintList2.size) return false

            val limit = paintList1.size
            for (i in 0..<limit) {
                // Null elements go to comparePaint here, which returns false rather than throwing.
                if (!comparePaint(paintList1[i], paintList2[i])) return false
            }
            return true
        }

        fun comparePaint(paint1: PaintBean?, paint2: PaintBean?): Boolean {
            if (paint1 == null || paint2 == null) return false
            // Only id, superscript, purchase_type and zip_v2 decide a match; any other field may
            // differ.
            if (paint1.id != paint2.id) return false
            if (paint1.superscript != paint2.superscript) return false
            if (paint1.purchase_type != paint2.purchase_type) return false
            if (paint1.zip_v2 != paint2.zip_v2) return false
            return true
        }
    }
}
