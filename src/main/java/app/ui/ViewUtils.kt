/*
 * Gathers View extensions for visibility, outline clipping, resource lookup through the view's
 * context, window-inset margins and padding, corner-rounded backgrounds, pressed/checked/selected
 * color lists and bitmap snapshots. The ViewUtils object forwards to these extensions as
 * @JvmStatic functions so Java callers can pass the view as the first argument. Each inset helper
 * registers a listener that hands the insets to a private apply function and then returns them
 * unconsumed, so child views still receive them. Several lookups, such as getColor, getColor2 and
 * color, appear under more than one name and return the same value.
 */
package app.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.outline.RoundOutlineProvider
import app.resources.resolveColor
import util.DensityUtils

/**
 * GONE drops the view from layout, so its neighbours take its space; invisible below keeps the
 * space.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Unlike setVisible, false here gives INVISIBLE, so the view keeps its layout space.
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * False gives GONE, so the view also gives up its layout space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * True only for VISIBLE, so INVISIBLE and GONE both give false; only this view's own flag is read,
 * not its parents'.
 */
fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.setRoundOutline(radius: Int) {
    // A radius above zero clips the content to the given outline provider; zero or a negative
    // radius goes back to the background's outline with clipping off.
    if (radius > 0) {
        outlineProvider = RoundOutlineProvider(radius)
        clipToOutline = true
    } else {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        clipToOutline = false
    }
}

/**
 * Keeps [listener] on the window's view tree observer only while this view is attached, so a
 * detached list row leaves no listener behind on the window.
 */
fun View.addGlobalLayoutListenerWhileAttached(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    // The listener reaches the view tree observer only inside onViewAttachedToWindow, so this must
    // be called before the view is next attached.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removing first keeps a view that is detached and attached again from holding the
            // same listener twice.
            v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            v.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    })
}

fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

fun View.getDimensionPixelSize2(id: Int): Int {
    return context.resources.getDimensionPixelSize(id)
}

fun View.getString2(id: Int): String {
    return context.resources.getString(id)
}

fun View.getColor2(id: Int): Int {
    return context.getColor(id)
}

/**
 * AppCompatResources may return null, so callers must handle a missing drawable.
 */
fun View.getDrawable(@DrawableRes resId: Int): Drawable? {
    return AppCompatResources.getDrawable(context, resId)
}

fun View.getInteger2(id: Int): Int {
    return context.resources.getInteger(id)
}

fun View.setNavigationBarMarginListener() {
    // ViewCompat keeps one insets listener per view, so calling another of these set…Listener
    // functions on the same view replaces this one.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyNavigationBarMargin(view, insets)
        insets
    }
}

fun View.setStatusBarMarginListener() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyStatusBarMargin(view, insets)
        insets
    }
}

fun View.setStatusBarPaddingListener() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        applyStatusBarPadding(view, insets)
        insets
    }
}

private fun applyNavigationBarMargin(
    view: View,
    insets: WindowInsetsCompat,
): WindowInsetsCompat {
    val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
    val marginParams = view.layoutParams as? ViewGroup.MarginLayoutParams
    // The margin is overwritten, not added: a 48 px navigation bar sets bottomMargin to 48
    // whatever the layout gave. Views whose layout params are not MarginLayoutParams are left
    // unchanged.
    marginParams?.bottomMargin = navigationBarInsets.bottom
    return insets
}

private fun applyStatusBarMargin(
    view: View,
    insets: WindowInsetsCompat,
): WindowInsetsCompat {
    val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    val marginParams = view.layoutParams as? ViewGroup.MarginLayoutParams
    // The top inset comes from the status bars, and only topMargin changes.
    marginParams?.topMargin = navigationBarInsets.top
    return insets
}

private fun applyStatusBarPadding(
    view: View,
    insets: WindowInsetsCompat,
): WindowInsetsCompat {
    val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    // Only top padding is replaced. Because it is set rather than added, repeated inset dispatches
    // do not pile up.
    view.setPadding(
        view.paddingLeft,
        navigationBarInsets.top,
        view.paddingRight,
        view.paddingBottom,
    )
    return insets
}

fun View.applyCornerBackground(
    @ColorRes color: Int,
    topLeft: Boolean,
    topRight: Boolean,
    bottomRight: Boolean,
    bottomLeft: Boolean,
    radius: Float
) {
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // setColor needs a color value, so the resource id goes through resolveColor first.
        setColor(color.resolveColor())

        val topLeftRadius = if (topLeft) radius else 0f
        val topRightRadius = if (topRight) radius else 0f
        val bottomRightRadius = if (bottomRight) radius else 0f
        val bottomLeftRadius = if (bottomLeft) radius else 0f

        // Each corner takes an x and y radius, in the order top-left, top-right, bottom-right,
        // bottom-left. With only the top corners at radius 12f, the array is 12,12,12,12,0,0,0,0.
        cornerRadii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
    }
    // This replaces any background the view had.
    background = drawable
}

fun createStateColorList(
    @ColorInt defaultColor: Int,
    @ColorInt activeColor: Int
): ColorStateList {
    // ColorStateList uses the first state set that matches, and the empty set matches every state,
    // so it must stay last as the fallback. A pressed, checked or selected view gets activeColor;
    // otherwise it gets defaultColor.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_selected),
        intArrayOf()
    )
    val colors = intArrayOf(
        activeColor,
        activeColor,
        activeColor,
        defaultColor
    )
    return ColorStateList(states, colors)
}

fun View.getColor(@ColorRes id: Int): Int = context.getColor(id)

fun View.color(@ColorRes id: Int): Int = context.getColor(id)

fun View.getDimension(id: Int): Float = context.resources.getDimension(id)

fun View.getDimensionPixelSize(id: Int): Int = context.resources.getDimensionPixelSize(id)

fun View.dimensionPixelSize(id: Int): Int = context.resources.getDimensionPixelSize(id)

fun View.getString(id: Int): String = context.resources.getString(id)

fun View.getInteger(id: Int): Int = context.resources.getInteger(id)

fun View.integer(id: Int): Int = context.resources.getInteger(id)

fun View.gone() = hide()

/** The first child of the activity's content frame: the root of the layout it set. */
fun findRootView(activity: Activity): View =
    activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/**
 * The view as drawn now, in a bitmap of its size (at least 1x1).
 */
fun View.createBitmap(): Bitmap {
    // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out (0x0) gives a blank 1x1
    // bitmap.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/**
 * The extensions above, called as plain functions with the view first.
 */
object ViewUtils {
    @JvmStatic fun hide(view: View) = view.hide()
    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun invisible(view: View) = view.invisible()
    @JvmStatic fun isVisible(view: View) = view.isVisible()
    @JvmStatic fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
    @JvmStatic fun setRoundOutline(view: View, radius: Int) = view.setRoundOutline(radius)
    @JvmStatic fun setScale(view: View, scale: Float) = view.setScale(scale)
    @JvmStatic fun getDimensionPixelSize2(view: View, id: Int) = view.getDimensionPixelSize2(id)
    @JvmStatic fun getDimension(view: View, id: Int) = view.getDimension(id)
    @JvmStatic fun getColor2(view: View, id: Int) = view.getColor2(id)
    @JvmStatic fun getColor(view: View, id: Int) = view.getColor(id)
    @JvmStatic fun getString2(view: View, id: Int) = view.getString2(id)
    @JvmStatic fun getString(view: View, id: Int) = view.getString(id)
    @JvmStatic fun getDrawable(view: View, @DrawableRes id: Int) = view.getDrawable(id)
    /**
     * The integer dp value is passed on as a float.
     */
    @JvmStatic fun dp2px(dp: Int): Int = DensityUtils.dpToPx(dp.toFloat())
    @JvmStatic fun createBitmapFromView(view: View): Bitmap = view.createBitmap()
    /**
     * The fully qualified name reaches the top-level function; the bare name would resolve to this
     * member and call itself. hoverColor is used as activeColor.
     */
    @JvmStatic fun createStateColorList(@ColorInt defaultColor: Int, @ColorInt hoverColor: Int) = app.ui.createStateColorList(defaultColor, hoverColor)
    @JvmStatic fun setStatusBarMarginListener(view: View) = view.setStatusBarMarginListener()
    @JvmStatic fun applyCornerBackground(view: View, @ColorRes color: Int, topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean, radius: Float) =
        view.applyCornerBackground(color, topLeft, topRight, bottomRight, bottomLeft, radius)
}
