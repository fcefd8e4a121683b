/*
 * A vertical navigation item that inflates its own layout, applies its title, text size, colors
 * and two icons from XML attributes, and switches between an unselected and a selected look. The
 * constructor sets the resting unselected look once. After that, updateSelection changes the look,
 * either instantly through the set...State helpers or over time through the animate... helpers.
 */
package com.alsalix.joypainting.widget.nav

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import app.binding.NavItemBinding
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import app.util.RubikFontHelper
import com.bribevel.joypaintingcolorbynumbers.R
import com.bribevel.joypaintingcolorbynumbers.R.styleable

class NavItemLayout @JvmOverloads constructor(context: Context,attrSet: AttributeSet?=null,defType:Int=0)
    : LinearLayout(context,attrSet,defType) {
    /**
     * Bound to this view itself, so the child lookup only works after inflate in init has added
     * the children. Because it is declared above init, the delegate already exists when init runs.
     */
    private val viewBindingDelegate= LazyViewBindingProperty { viewGroup: LinearLayout ->
        NavItemBinding.bind(this@NavItemLayout)
    }

    private val viewBinding by viewBindingDelegate

    /**
     * With no AttributeSet nothing below runs. The item then has no title, icons or colors, and
     * both icons keep alpha and scale 1 until updateSelection is first called.
     */
    init {
        inflate(context,R.layout.navigation_item_layout,this)
        orientation=VERTICAL
        attrSet?.let {
            val typedArray= context.obtainStyledAttributes(attrSet, styleable.NavItemLayout)

            with(viewBinding){
                navItemText.text=typedArray.getString(styleable.NavItemLayout_navTitle)
                // getDimension returns pixels, so both the XML value and the fallback are applied
                // with COMPLEX_UNIT_PX. A 36 px value therefore stays 36 px and is not scaled
                // again as sp.
                val textSize=typedArray.getDimension(styleable.NavItemLayout_navTextSize, ViewUtils.getDimensionPixelSize2(this@NavItemLayout, R.dimen.dp_12).toFloat())
                navItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                // Each color falls back to a color resource when its attribute is absent. The
                // normal icon below gets a list built the same way, while this code gives the
                // selected icon no tint list.
                val stateColor= ViewUtils.createStateColorList(
                    defaultColor = typedArray.getColor(styleable.NavItemLayout_navTitleColor,ViewUtils.getColor2(this@NavItemLayout, R.color.title_color)),
                    hoverColor = typedArray.getColor(styleable.NavItemLayout_navTitleHoverColor,ViewUtils.getColor2(this@NavItemLayout, R.color.title_color_selected)))
                navItemText.setTextColor(stateColor)

                val normalIcon = typedArray.getDrawable(styleable.NavItemLayout_navIconNormal)
                navIconNormal.setImageDrawable(normalIcon)

                val iconNormalStateColor= ViewUtils.createStateColorList(
                    defaultColor = typedArray.getColor(styleable.NavItemLayout_navIconNormalTint,ViewUtils.getColor2(this@NavItemLayout, R.color.title_color)),
                    hoverColor = typedArray.getColor(styleable.NavItemLayout_navIconNormalHoverTint,ViewUtils.getColor2(this@NavItemLayout, R.color.title_color_selected)))
                navIconNormal.imageTintList = iconNormalStateColor

                val selectedIcon = typedArray.getDrawable(styleable.NavItemLayout_navIconSelected)
                navIconSelected.setImageDrawable(selectedIcon)

                // Resting unselected look, applied without animation: the normal icon is opaque,
                // and the selected icon sits at alpha 0 and scale 0, ready to grow from its pivot.
                setAlphaState(navIconNormal,true)
                setScaleAndAlphaState(navIconSelected,false)
            }
            // Must follow the last read, because reading a recycled TypedArray throws.
            typedArray.recycle()
        }
    }
    private fun animateAlpha(view: View, show: Boolean, duration: Long) {
        val alpha = if (show) 1f else 0f
        view.animate()
            .alpha(alpha)
            .setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
    /**
     * Scale and alpha move together toward 1 when showing and toward 0 when hiding, so the icon
     * pops in from a point or shrinks away.
     */
    private fun animateScaleAndAlpha(view: View, show: Boolean, duration: Long) {
        val alpha = if (show) 1f else 0f
        val scale = if (show) 1f else 0f

        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .alpha(alpha)
            .setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    private fun setAlphaState(view: View, visible: Boolean) {
        val targetAlpha = if (visible) 1f else 0f
        view.alpha = targetAlpha
    }

    private fun setScaleAndAlphaState(view: View, visible: Boolean) {
        val targetScale = if (visible) 1f else 0f
        val targetAlpha = if (visible) 1f else 0f

        view.alpha = targetAlpha
        view.scaleX = targetScale
        view.scaleY = targetScale
    }

    /**
     * 更新当前选中状态
     */
    internal fun updateSelection(isSelected: Boolean, anim: Boolean) {
        with(viewBinding){
            // The text and the normal icon are marked selected, which changes the drawable state
            // their color lists from init can switch on. The selected icon is not marked.
            navItemText.isSelected = isSelected
            if(isSelected){
                navItemText.setTypeface(RubikFontHelper.RubikWeight.Medium)
            }else{
                navItemText.setTypeface(RubikFontHelper.RubikWeight.Regular)
            }

            navIconNormal.isSelected = isSelected
            // When selecting, the normal icon fades out in 100 ms while the selected one grows in
            // over 200 ms, so the old icon is gone first. Deselecting uses 200 ms for both.
            if(anim) {
                if (isSelected) {
                    animateAlpha(navIconNormal, false, 100)
                    animateScaleAndAlpha(navIconSelected, true, 200)
                } else {
                    animateAlpha(navIconNormal, true, 200)
                    animateScaleAndAlpha(navIconSelected, false, 200)
                }
            }else{
                if (isSelected) {
                    setAlphaState(navIconNormal, false)
                    setScaleAndAlphaState(navIconSelected, true)
                } else {
                    setAlphaState(navIconNormal, true)
                    setScaleAndAlphaState(navIconSelected, false)
                }
            }
        }

    }
}
