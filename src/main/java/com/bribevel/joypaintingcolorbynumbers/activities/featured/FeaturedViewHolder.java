/*
 * Holds one featured card made of a cover image with a progress spinner, a title, a description
 * and a button. initView loads the cover from the entity's thumbnail URL or, when needAR is true,
 * from the given Uri instead, with the same options in both cases. A listener hides the spinner
 * whether the load succeeds or fails. The title and description are then filled in from the
 * entity.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.shared.request.helpers.Strings;
import f.e.a.c_2;
import f.e.a.h_2;
import f.e.a.m.p.i_2;
import f.e.a.q.e_2;
import f.e.a.q.f_2;
import f.e.a.q.i.j_2;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public CardView squareCardView;
    public TextView titleTV;
    public TextView descTV;
    public Button goBtn;
    public ProgressBar progressBar;


    public FeaturedViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        progressBar = itemView.findViewById(R.id.progressBar);
        // The spinner shows from creation and is hidden when the image is ready or the load
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        squareCardView = itemView.findViewById(R.id.card_view);
        goBtn = itemView.findViewById(R.id.btnGo);
        titleTV = itemView.findViewById(R.id.title);
        descTV = itemView.findViewById(R.id.desc);
    }

    public void initView(FeaturedEntity featuredEntity, boolean needAR, Uri mImage){
        // The thumbnail URL is used only when needAR is false; the Uri branch ignores it.
        String imgSrc = featuredEntity.getThumbnail();
    if (!needAR){
        h_2 apply2 = c_2.e(imageView.getContext())
                .k()
                .O(imgSrc);
        ((h_2) Strings.applyOptions(new f_2()
                .e(i_2.a), Priority.HIGH, apply2))
                .D(new e_2() {
                    @Override
                    public boolean i(Object resource, Object model, j_2 target,
                    DataSource dataSource, boolean isFirstResource) {

                        // INVISIBLE hides the spinner but keeps its space in the layout, so the
                        // card does not shift when loading ends.
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean g(@Nullable GlideException e, Object model, j_2 target, boolean isFirstResource) {
                        // The spinner is hidden on failure too, so it never keeps spinning over an
                        // empty image.
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
        })
                .K(imageView);
    }else {
        // With needAR true, the image comes from the passed Uri; the entity's thumbnail is not
        // used.
        h_2 apply = c_2.e(imageView.getContext())
                .k()
                .L(mImage);

        ((h_2) Strings.applyOptions(new f_2()
                .e(i_2.a), Priority.HIGH, apply))
                .D(new e_2() {
                    @Override
                    public boolean i(Object resource, Object model, j_2 target,
                    DataSource dataSource, boolean isFirstResource) {

                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean g(@Nullable GlideException e, Object model, j_2 target, boolean isFirstResource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        return false;
                    }
                })
                .K(imageView);
    }

        // The text is set right after the load starts and does not depend on whether the image
        // loads.
        titleTV.setText(featuredEntity.getName());
        descTV.setText(featuredEntity.getDescription());
    }
}
