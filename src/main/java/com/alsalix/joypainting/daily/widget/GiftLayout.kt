/*
 * Inflates the gift layout, hides the gift container and turns off the gift image's mask at
 * construction. loadGift then uses Glide to load an item's file path into the gift view,
 * centre-cropped and with a circle-crop transform applied. Errors and loading both show fixed
 * drawables. The cache signature is tied to the item's file time.
 */
package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bribevel.joypaintingcolorbynumbers.R
import app.ui.LazyViewBindingProperty
import app.ui.hide
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import app.paint2.PaintCalendarItem
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.MediaStoreSignature
import app.binding.GiftInfoBinding as DailyGiftLayoutBinding
import app.net.NetworkUtils

class GiftLayout(context: Context, attrSet: AttributeSet?) : FrameLayout(context, attrSet) {

    private val binding: DailyGiftLayoutBinding by LazyViewBindingProperty { _: FrameLayout ->
        DailyGiftLayoutBinding.bind(this)
    }

    init {
        inflate(context, R.layout.daily_gift_layout, this)
        binding.giftContainer.hide()
        binding.giftView.setEnableMask(false)
    }

    fun setOpenOnClickListener(action: () -> Unit) {
        binding.giftView.setOnClickListener { action.invoke() }
    }

    fun loadGift(dailyInfo: PaintCalendarItem) {
        val imageUrl = dailyInfo.filePath
        // Network URLs are fetched at HIGH priority; local paths use NORMAL.
        val priority = if (NetworkUtils.isNetworkUrl(imageUrl)) Priority.HIGH else Priority.NORMAL
        Glide.with(binding.giftView).let { requests ->
            requests.load(imageUrl)
                    .priority(priority)
                    .signature(MediaStoreSignature("", dailyInfo.fileTime, 0))
                    .error(R.drawable.image_load_fail)
                    .placeholder(R.drawable.image_loading)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.giftView)
        }
    }
}
