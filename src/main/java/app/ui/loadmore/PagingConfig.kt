/*
 * Draws the trailing footer of a paged RecyclerView list and turns taps on it into retry or
 * load-more requests. onCreateViewHolder inflates load_more_layout and wires the error and
 * loadComplete views to invokeFailRetry and invokeLoadMore. onBindViewHolder passes each LoadState
 * to bindLoadState, which shows at most one of the four footer views. All states share a single
 * view type, so the same holder is rebound as the state changes.
 */
package app.ui.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingFooterBinding as LoadMoreLayoutBinding
import app.ui.LazyViewBindingProperty
import app.ui.ViewUtils
import com.bribevel.joypaintingcolorbynumbers.R
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter

class PagingConfig(addMore:Boolean = true) : TrailingLoadStateAdapter<RecyclerView.ViewHolder>(addMore) {

    /**
     * Every state maps to the same id, which the companion generates once, so a change of state
     * rebinds the footer holder rather than switching to another view type.
     */
    override fun getStateViewType(loadState: LoadState): Int {
        return loadMoreViewType
    }

    /**
     * The cast relies on the holder having come from onCreateViewHolder, which returns a
     * LoadMoreViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, data: LoadState) {
        (viewHolder as LoadMoreViewHolder).let { holder ->
            bindLoadState(holder, data)
        }
    }

    /**
     * Each state shows exactly one of the four footer views, except None, which hides all four.
     */
    fun bindLoadState(holder: LoadMoreViewHolder, loadState: LoadState) {
        with(holder.binding) {
            when (loadState) {
                is LoadState.Loading -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.show(loading)
                    ViewUtils.hide(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is LoadState.Error -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.hide(loading)
                    ViewUtils.show(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is LoadState.None -> {
                    ViewUtils.hide(loadComplete)
                    ViewUtils.hide(loading)
                    ViewUtils.hide(loadError)
                    ViewUtils.hide(loadNoMore)
                }
                is LoadState.NotLoading -> {
                    // endOfPaginationReached chooses between the no-more view and the loadComplete view, which is
                    // clickable.
                    if (loadState.endOfPaginationReached) {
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


    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadMoreViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.load_more_layout, parent, false).let {
            LoadMoreViewHolder(it)
        }.apply {
            with(binding) {
                // A tap on the error view retries, and a tap on loadComplete loads more.
                loadError.setOnClickListener {
                    invokeFailRetry()
                }
                loadComplete.setOnClickListener {
                    invokeLoadMore()
                }
            }
        }
    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is built from itemView through LazyViewBindingProperty, whose lambda
         * receives this holder.
         */
        val binding: LoadMoreLayoutBinding by LazyViewBindingProperty { holder ->
            LoadMoreLayoutBinding.bind(holder.itemView)
        }
    }

    companion object{
        /**
         * generateViewId gives an id distinct from others produced by the same call, and this
         * value is shared by every PagingConfig instance.
         */
        val loadMoreViewType = ViewCompat.generateViewId()
    }
}
