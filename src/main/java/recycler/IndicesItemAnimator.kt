package recycler

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The palette's item animator: rows updated in place (progress, selection) are rebound without the
 * default cross-fade, so their own animations show; removals and moves animate as usual.
 */
class IndicesItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
