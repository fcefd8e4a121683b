/*
 * Settings row that inflates its own layout and shows an icon, a title and one trailing control:
 * an arrow, a switch or an image. Styled attributes set the icon, title and style at construction.
 * setStyle, setSwitchListener and setSwitchState change the row later, all through the view
 * binding over the inflated children.
 */
package com.alsalix.joypainting.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SettingItemBinding as SettingItemLayoutBinding
import app.ui.LazyViewBindingProperty
import app.ui.hide
import app.ui.show
import com.bribevel.joypaintingcolorbynumbers.R
import com.alsalix.joypainting.R.styleable

class SettingItemLayout @JvmOverloads constructor(context: Context, attrSet : AttributeSet? = null, defType: Int = 0) : ConstraintLayout(context, attrSet, defType) {

    var clickSwitch: ((Boolean) -> Unit)? = null

    /**
     * The binding is made over this layout itself, so it must first be read after the inflate in
     * init has added the children.
     */
    private val bindingLazy = LazyViewBindingProperty { _: ViewGroup -> SettingItemLayoutBinding.bind(this) }
    private val binding: SettingItemLayoutBinding by bindingLazy

    init {
        View.inflate(context, R.layout.setting_item_layout, this)

        context.obtainStyledAttributes(attrSet, styleable.SettingItemLayout).let {
            // A missing style attribute falls back to 1, which shows the arrow.
            setStyle(it.getInt(1, 1))
            binding.apply {
                // The icon and the title are each shown only when their attribute is present, and
                // are hidden otherwise.
                it.getDrawable(0)?.let { src ->
                    iconView.show()
                    iconView.setImageDrawable(src)
                } ?: iconView.hide()

                it.getString(2)?.let { src ->
                    titleView.show()
                    titleView.text = src
                } ?: titleView.hide()
            }

            it.recycle()
        }

        setBackgroundResource(R.drawable.setting_item_bg)
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.apply {
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * This replaces any listener set earlier, including the one from setSwitchListener.
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.switchView.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    // 1 shows the arrow, 2 the switch, 3 the image
    fun setStyle(style: Int) {
        binding.apply {
            // Any other value leaves all three trailing views as they were.
            when (style) {
                1 -> {
                    arrowView.show()
                    switchView.hide()
                    imageView.hide()
                }
                2 -> {
                    arrowView.hide()
                    switchView.show()
                    imageView.hide()
                }
                3 -> {
                    arrowView.hide()
                    switchView.hide()
                    imageView.show()
                }
            }
        }
    }

    fun setSwitchListener(clickSwitch: (Boolean) -> Unit) {
        binding.apply {
            // A row click flips the switch; its checked-change listener reports the new value.
            root.setOnClickListener { switchView.setChecked(!switchView.isChecked) }
            setOnCheckedChangeListener { _, isChecked ->  clickSwitch.invoke(isChecked)}
        }
    }

    /**
     * Changing the checked state notifies the switch's checked-change listener, so a callback from
     * setSwitchListener fires here too; setting the same value notifies nothing.
     */
    fun setSwitchState(isChecked: Boolean) {
        binding.apply {
            switchView.isChecked = isChecked
        }
    }

    companion object
}
