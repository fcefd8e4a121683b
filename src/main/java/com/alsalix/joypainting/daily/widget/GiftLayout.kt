package com.alsalix.joypainting.daily.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bribevel.joypaintingcolorbynumbers.R
import f1.MediaSignature
import app.ui.LazyViewBindingProperty
import app.ui.hide
import n0.ImagePriority
import nb.ImageLoaderProvider
import app.paint2.PaintCalendarItem
import w0.ImageRequestOptions
import app.binding.DailyGiftLayoutBinding
import xd.NetworkUtils

class GiftLayout(context: Context, attrSet: AttributeSet?) : FrameLayout(context, attrSet) {

    private val binding: DailyGiftLayoutBinding by LazyViewBindingProperty {
        DailyGiftLayoutBinding.bind(this)
    }

    init {
        inflate(context, R.layout.daily_gift_layout, this)
        // Hidden at start and the mask turned off, so the gift shows unmasked once the container
        // is shown.
        binding.giftContainer.hide()
        binding.giftView.setEnableMask(false)
    }

    fun setOpenOnClickListener(action: () -> Unit) {
        binding.giftView.setOnClickListener { action.invoke() }
    }

    fun loadGift(dailyInfo: PaintCalendarItem) {
        val imageUrl = dailyInfo.filePath
        // Remote URLs load at high priority; local paths load at normal priority.
        val priority = if (NetworkUtils.isUrl(imageUrl)) ImagePriority.HIGH else ImagePriority.NORMAL
        // Nothing loads when no loader is returned for the view.
        ImageLoaderProvider.from(binding.giftView)?.let { requests ->
            requests.load(imageUrl)
                    .priority(priority)
                    .transform(MediaSignature("", dailyInfo.fileTime, 0))
                    .error(R.drawable.image_load_fail)
                    .placeholder(R.drawable.image_loading)
                    .centerCrop()
                    .apply(ImageRequestOptions.circleCropTransform())
                    .into(binding.giftView)
        }
    }
}
