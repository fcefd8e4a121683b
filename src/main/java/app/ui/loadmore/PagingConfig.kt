package app.ui.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadMoreLayoutBinding
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import com.bribevel.joypaintingcolorbynumbers.R
import l1.a_2
import n1.b_2

class PagingConfig(addMore:Boolean = true) : b_2(addMore) {

    /**
     * Every load state maps to the same view type, so one holder kind serves the footer in every
     * state.
     */
    override fun d(loadState: a_2): Int {
        return loadMoreViewType
    }

    override fun e(viewHolder: RecyclerView.ViewHolder, data: a_2) {
        (viewHolder as LoadMoreViewHolder).let { holder ->
            bindLoadState(holder, data)
        }
    }

    /**
     * Each state shows exactly one of the four footer views, except a_2.c_2, which hides all four.
     */
    fun bindLoadState(holder: LoadMoreViewHolder, loadState: a_2) {
        with(holder.binding) {
            when (loadState) {
                is a_2.b_2 -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.show(loading)
                    ViewUtils.hide(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is a_2.a_3 -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.hide(loading)
                    ViewUtils.show(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is a_2.c_2 -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.hide(loading)
                    ViewUtils.hide(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is a_2.d_2 -> {
                    // a() chooses between the no-more view and the loadComplete view, which is
                    // clickable.
                    if (loadState.a()) {
                        ViewUtils.hide(loadComplete)
                        ViewUtils.hide(loading)
                        ViewUtils.hide(loadError)
                        ViewUtils.show(loadNoMore)
                    } else {
                        ViewUtils.show(loadComplete)
                        ViewUtils.hide(loading)
                        ViewUtils.hide(loadError)
                        ViewUtils.hide(loadNoMore)
                    }
                }
            }
        }
    }


    override fun f(parent: ViewGroup, loadState: a_2): LoadMoreViewHolder {
        // attachToRoot is false because RecyclerView attaches holder views itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.load_more_layout, parent, false).let {
            LoadMoreViewHolder(it)
        }.apply {
            with(binding) {
                // A tap on the error view calls j(), and a tap on loadComplete calls k().
                loadError.setOnClickListener {
                    j()
                }
                loadComplete.setOnClickListener {
                    k()
                }
            }
        }
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created from itemView on first access, not in the constructor.
         */
        val binding: LoadMoreLayoutBinding by LazyViewBindingProperty { holder ->
            LoadMoreLayoutBinding.bind(holder.itemView)
        }
    }

    companion object{
        /**
         * Generated once when the companion first loads, then fixed for the life of the process.
         */
        val loadMoreViewType = ViewCompat.generateViewId()
    }
}
