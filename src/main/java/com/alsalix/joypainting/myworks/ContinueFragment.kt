/*
 * Shows a preview of an unfinished work passed in through the fragment arguments and offers
 * continue, restart and delete actions. The entry transition is postponed in onViewCreated and is
 * resumed by the thumbnail request's listener on success or failure, so the screen appears with
 * the image in place. Restart and delete both go through a bottom dialog, remove the work from the
 * shared activity view model and post a PaintChanged event. Restart then opens the painting screen
 * with progress reset to 0, while continue opens it with the stored progress. Close, continue and
 * delete leave by popping the fragment stack to this class's entry.
 */
package com.alsalix.joypainting.myworks

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.base.CloseableFragment
import com.bribevel.joypaintingcolorbynumbers.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alsalix.extention.ViewBindingDelegate
import app.binding.ResultDialogBinding as MyworksContinueLayoutBinding
import com.alsalix.joypainting.model.PaintChanged
import com.alsalix.joypainting.model.PaintManager
import com.alsalix.joypainting.model.db.MyWorks
import app.dialog.BottomDialogFragment
import app.util.PaintEventBus
import app.image.ImageLoaderProvider
import app.fragment.nav.FragmentLauncher
import app.fragment.nav.PageRouter
import app.ui.ViewUtils
import app.ui.getParentFragmentManagerOrNull
import util.ResourceUtils
import app.works.WorksViewModel

/**
 * 未完成的作品预览
 */
class ContinueFragment : CloseableFragment(R.layout.myworks_continue_layout) {
    /**
     * Scoped to the activity, so every fragment in the same activity that asks for WorksViewModel
     * gets this instance and sees the removals made here.
     */
    private val viewModel by activityViewModels<WorksViewModel>()

    private val binding: MyworksContinueLayoutBinding by ViewBindingDelegate(true, ContinueBindingFactory())

    /**
     * readArguments sets both; works stays null when the arguments or the parcel entry are absent,
     * and the thumbnail load and action callbacks then skip their work.
     */
    private var works: MyWorks? = null
    private var position = 0

    override fun closeSelf() {
        getParentFragmentManagerOrNull()?.apply {
            val launcher = FragmentLauncher(this)
            launcher.popTo(ContinueFragment::class.java.name, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postponeEnterTransition()
        // Must run before the works block below, which reads the parsed work.
        readArguments()

        binding.apply {
            ViewUtils.setStatusBarMarginListener(close)
            ViewUtils.setStatusBarMarginListener(restart)
            ViewUtils.setStatusBarMarginListener(delete)

            close.setOnClickListener { onCloseClick(it) }
            ViewUtils.setRoundOutline(thumbView, ResourceUtils.getDimensionPixelSize(R.dimen.paint_item_thumb_round_radius))
            continueBtn.setOnClickListener { onContinueClick(it) }
            restart.setOnClickListener { onRestartClick(it) }
            delete.setOnClickListener { onDeleteClick(it) }
        }

        works?.apply {
            val bean = PaintBeans.toPaintBean(this)
            //加载缩略图
            val painUrl = PaintManager.getThumbPath(bean.id!!)
            // Skips Glide's disk cache, so each open reads the current thumbnail file.
            ImageLoaderProvider.with(binding.thumbView)
                    ?.load(painUrl)
                    ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                    ?.listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            startPostponedEnterTransition()
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target.
                            return true
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            binding.thumbView.setImageDrawable(resource)
                            startPostponedEnterTransition()
                            // Returning true stops Glide from setting the drawable on the target
                            // itself, which is why it is set by hand on the line above.
                            return true
                        }
                    })
                    ?.into(binding.thumbView)
        }
    }

    private class ContinueBindingFactory : (Fragment) -> MyworksContinueLayoutBinding {
        override fun invoke(fragment: Fragment): MyworksContinueLayoutBinding {
            return MyworksContinueLayoutBinding.bind(fragment.requireView())
        }
    }

    private fun readArguments() {
        arguments?.also {
            // The typed getParcelable exists from API 33; older versions use the deprecated
            // untyped call.
            works = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("key_myworks", MyWorks::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable("key_myworks")
            }
            // Defaults to 0 when the key is missing.
            position = it.getInt("key_paint_position")
        }
    }

    /**
     * 关闭当前页面
     */
    private fun onCloseClick(view: View) {
        closeSelf()
    }

    /**打开绘画,继续画*/
    private fun onContinueClick(view: View) {
        // Pops the preview first, then opens the painting screen.
        closeSelf()
        works?.also { works ->
            val bean = PaintBeans.toPaintBean(works)
            PageRouter.showPaint(
                categoryId = works.category,
                paintBean = bean,
                paintSource = 4,
                paintPosition = position)
        }
    }

    /**重新开始,开始前重置进度*/
    private fun onRestartClick(view: View) {
        BottomDialogFragment.show(this, 1) {
            works?.also { works ->
                viewModel.removeWork(works)
                // Progress is reset before the PaintBean is built, so getThumbUrl skips the
                // colored image. For example, a work saved at progress 100 now gets the plain
                // thumbnail path in its bean.
                works.progress = 0
                val paintBean = PaintBeans.toPaintBean(works)
                // Posts the same event values as onDeleteClick.
                PaintEventBus.post(PaintChanged(
                    works.id,
                    works.category,
                    0,
                    1,
                    3,
                    works.source
                ))
                PageRouter.showPaint(
                    categoryId = works.category,
                    paintBean = paintBean,
                    paintSource = 4,
                    paintPosition = position)
            }
        }
    }

    /**删除。删除前要提示确认*/
    private fun onDeleteClick(view: View) {
        BottomDialogFragment.show(this, 2) {
            works?.also { works ->
                viewModel.removeWork(works)
                PaintEventBus.post(PaintChanged(
                    works.id,
                    works.category,
                    0,
                    1,
                    3,
                    works.source
                ))
                // Unlike restart, delete only closes this screen and opens nothing else.
                closeSelf()
            }
        }
    }
}
