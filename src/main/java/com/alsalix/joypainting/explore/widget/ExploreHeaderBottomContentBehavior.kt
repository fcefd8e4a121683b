/*
 * Keeps the header's bottom content attached to the lower edge of an AppBarLayout while the bar
 * scrolls. On each dependency change it reads collapse progress as the bar's y offset over its
 * total scroll range. It places the child one action-bar height plus a bottom margin above the
 * bar's bottom edge. It moves the child's left margin from startMargin towards startMargin plus
 * marginRange and hides the child once progress reaches exactly 1.
 */
package com.alsalix.joypainting.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bribevel.joypaintingcolorbynumbers.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import util.ResourceUtils

class ExploreHeaderBottomContentBehavior(private val context: Context?, attributeSet: AttributeSet?) : CoordinatorLayout.Behavior<ExploreHeaderBottomContent>(context, attributeSet){

    var startMargin = 0
    var marginRange = 0
    var bottomMargin = 0

    private fun Context.getActionBarHeight(): Int {
        val typedValue = TypedValue()
        // Returns 0 if the theme does not define the action bar size attribute.
        return if (theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        } else {
            0
        }
    }

    private fun loadDimens(){
        startMargin = ResourceUtils.getDimensionPixelSize(com.bribevel.joypaintingcolorbynumbers.R.dimen.dp_15)
        bottomMargin = ResourceUtils.getDimensionPixelSize(com.bribevel.joypaintingcolorbynumbers.R.dimen.dp_15)
        marginRange = ResourceUtils.getDimensionPixelSize(com.bribevel.joypaintingcolorbynumbers.R.dimen.dp_40)
    }


    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: ExploreHeaderBottomContent,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    /**
     * Falls back to 0 when the behavior was created without a context.
     */
    private fun getActionBarSize() = context?.getActionBarHeight() ?: 0


    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: ExploreHeaderBottomContent,
        dependency: View
    ): Boolean {
        // Dimensions are read again on every callback rather than cached.
        loadDimens()
        val appBar = dependency as AppBarLayout
        val range = appBar.totalScrollRange
        // 0 while the app bar is fully expanded, 1 once it is fully collapsed
        val progress = abs(appBar.y / range)
        // For example, a 600px bar at y -200 with a 112px action bar and a 30px bottom margin
        // gives 600 - 200 - 112 - 30 = 258.
        val y: Float = appBar.height + appBar.y - getActionBarSize() - bottomMargin
        val layoutParams = (child.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // With a 30px startMargin, an 80px marginRange and progress 0.5, the left margin
            // becomes 30 + 40 = 70px.
            this.leftMargin = (startMargin + progress * marginRange).toInt()
        }
        // Assigning the params again asks for a new layout pass, so the new margin takes effect.
        child.layoutParams = layoutParams
        child.y = y
        child.visibility = if(progress != 1f) View.VISIBLE else View.GONE
        // Tells CoordinatorLayout that the child's position or size has changed.
        return true
    }

}
