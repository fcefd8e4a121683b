/*
 * Fills one grid tile for a saved work: a finished flag or a progress bar read from stored
 * percentages, then an image chosen by which files exist. A finished work with a thumbnail file is
 * decoded on DecodeTask's executor and shown through showDrawable. Otherwise a work with a preview
 * file is loaded as a bitmap by an image request, and a work with neither is left blank. Because
 * holders are reused, each bind first cancels the previous decode and releases the drawable kept
 * in animDrawable through clearImage, which recycle also calls; pause and resume stop and restart
 * that drawable.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.common.widget.SquareCardView;
import com.bribevel.joypaintingcolorbynumbers.common.widget.TxtProgressBar;
import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.applovin.mediation.adapters.facebook.R;
import com.bumptech.glide.Priority;

import util.common.shared.AppUtils;
import app.main.core.common.task.DecodeTask;
import app.main.core.model.PicBean;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.m.p.i_2;
import f.e.a.m.r.c.v;
import f.e.a.q.f_2;
import f.e.a.r.b;
import m.a.a.d_2;

import java.io.File;

public class SelfPicViewHolder extends SelfBaseHolder {
    public SquareCardView cardView;
    public ProgressBar progressBar;
    public final int cornerRadius;
    public PicBean picBean;

    public ImageView imageView;
    public View mFinishFlag;
    public TxtProgressBar inProgressFlag;
    /**
     * Set to the bound position only on the thumbnail path and to null on the preview path.
     */
    public Integer position;
    /**
     * The file chosen for this bind, returned by getSource; it keeps its old value when neither
     * file exists.
     */
    public Object source;
    /**
     * Reset to 0 at the start of every bind and set to 2 when a thumbnail or preview file is
     * chosen.
     */
    public int loadState;
    public d_2 animDrawable;

    public DecodeTask decodeTask;

    public SelfPicViewHolder(@NonNull View parentView) {
        super(parentView);
        imageView = parentView.findViewById(R.id.self_iv);
        cardView = parentView.findViewById(R.id.self_card_view);
        progressBar = cardView.findViewById(R.id.progressBar);
        mFinishFlag = parentView.findViewById(R.id.finished_flag);
        inProgressFlag = parentView.findViewById(R.id.inprogress_flag);
        cornerRadius = parentView.getResources().getDimensionPixelSize(2131165434);
    }

    public void initView(PicBean picBean, int position) {
        this.picBean = picBean;
        loadState = 0;
        final MyWorkEntity entity = picBean.entity;
        final String id = entity.imgId;
        // The transition name is the image id plus "_mywork", for example "abc_mywork" for id
        // "abc".
        ViewCompat.setTransitionName(imageView, id + "_mywork");
        boolean finished = (entity.state == 2);
        if (finished) {
            mFinishFlag.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the progress bar's space in the layout, while the unfinished branch
            // uses GONE for the finished flag.
            inProgressFlag.setVisibility(View.INVISIBLE);
        } else {
            inProgressFlag.setVisibility(View.VISIBLE);
            int percent = getPercentRecord(id);
            inProgressFlag.setProgress(percent);
            mFinishFlag.setVisibility(View.GONE);
        }

        final File workFile = AppUtils.getWorkPreviewFile(id);
        final boolean paintStarted = workFile.exists();

        final int workType = entity.workType;
        final int sizeType = entity.sizeType;
        // 设置不同的scaleType及drawable
        final ImageView.ScaleType scaleType;
        // Only size types 1 and 2 are handled; any other value throws before the previous image is
        // cleared, so the bind fails.
        if (sizeType == 2) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if (sizeType == 1) {
            scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            throw new RuntimeException("unknown scale type " + entity.sizeType);
        }

        // Cancels the previous bind's decode and drops its drawable, so this reused tile starts
        // without the earlier work's image.
        clearImage();

        final File workStarted = AppUtils.getThumbFile(id);

        // Only finished works use the thumbnail file; an unfinished work with a thumbnail still
        // falls through to the preview branch.
        if (finished && workStarted.exists()) {
            this.position = position;
            this.source = workStarted;
            this.loadState = 2;
            // The decode runs on DecodeTask.executor, and its callback hands the result to
            // showDrawable with the scale type chosen above.
            decodeTask = new DecodeTask(workStarted, new Consumer<d_2>() {
                @Override
                public void accept(d_2 anim) {
                    showDrawable(scaleType, anim);
                }
            });
            decodeTask.executeOnExecutor(DecodeTask.executor);
        } else if (paintStarted) {
            this.position = null;
            this.source = workFile;
            this.loadState = 2;
            imageView.setScaleType(scaleType);
            progressBar.setVisibility(View.VISIBLE);

            // 尝试source
            File useFile = AppUtils.getSourceFile(id);

            // 未完成或源文件不存在，使用缩小图
            if (!useFile.exists() || !finished) {
                useFile = workFile;
            }

            // For example, a finished work with a source file loads the source, while an
            // unfinished work loads workFile even when a source file exists.
            h_2 requestBuilder = (h_2) c_2.e(imageView.getContext())
                    .i()
                    .M(useFile)
                    .v(new b("", useFile.lastModified(), 0));
            requestBuilder = (h_2) f.c.b.a.a.z0(new f_2()
                    .y(new v(10), true)
                    .e(i_2.a), Priority.HIGH, requestBuilder);
            final ImageView iv = imageView;
            // The overrides keep the spinner in step with the load: it shows with the placeholder
            // and hides once the bitmap is set. On error it also hides, and the error drawable is
            // centered instead of scaled.
            requestBuilder.J(new f.e.a.q.i.b(iv) {
                @Override
                public void b(@Nullable Drawable placeholder) {
                    i(null);
                    ((ImageView) c).setImageDrawable(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void e(@NonNull Object resource, @Nullable f.e.a.q.j.b transition) {
                    i((Bitmap) resource);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void h(@Nullable Drawable errorDrawable) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    ((ImageView) c).setImageDrawable(errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }
            }, null, requestBuilder, f.e.a.s.d_2.a);
        } else {
            // With neither a finished thumbnail nor a preview file, the tile stays blank and shows
            // no spinner.
            progressBar.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * A null result shows a fixed fallback image centered; otherwise the drawable gets the chosen
     * scale type, is started and is kept in animDrawable for clearImage, pause and resume.
     */
    private void showDrawable(ImageView.ScaleType scaleType, d_2 anim) {
        if (anim == null) {
            progressBar.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(2131231110);
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(anim);
            anim.start();
            this.animDrawable = anim;
        }
    }

    private void clearImage() {
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }

        if (animDrawable != null) {
            // The view lets go of the drawable before animDrawable.b() is called on it.
            imageView.setImageDrawable(null);
            animDrawable.b();
            animDrawable = null;
        }
    }

    /**
     * help method.
     * get painting progress record
     */
    private int getPercentRecord(String id) {
        // A missing key yields the default 1 and a stored -1 yields 0; any other stored value,
        // such as 45, is returned as is.
        int defaultPercent = 0;
        SharedPreferences paintPercentRecord = App.h.getSharedPreferences("percentRecord", 0);
        if (paintPercentRecord.getInt(id, 1) != -1) {
            defaultPercent = paintPercentRecord.getInt(id, 1);
        }

        return defaultPercent;
    }

    public void recycle() {
        clearImage();
    }

    public void pause() {
        // Pause动画
        if (animDrawable != null && !animDrawable.a()) {
            animDrawable.stop();
        }
    }

    public void resume() {
        // Resume动画
        if (animDrawable != null && !animDrawable.a()) {
            animDrawable.start();
        }
    }

    public Object getSource() {
        return source;
    }

}
