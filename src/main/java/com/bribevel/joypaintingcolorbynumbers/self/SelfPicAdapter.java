/*
 * Binds PicBean items into square SelfPicViewHolder tiles. The list comes from setList and is kept
 * as the same reference, so the owner must set one before the RecyclerView asks for a count. Every
 * card shares one click listener, which reads the position stored in the card's tag and forwards
 * it to the SelfPicClickListener set by the owner.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;

import app.main.core.model.PicBean;

import java.util.List;

public class SelfPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List<PicBean> list;
    public SelfPicClickListener selfPicClickListener;
    public ViewGroup.LayoutParams layoutParams;

    public SelfPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout container = holder.itemView.findViewById(R.id.self_pic_container);

        // The params of each bound container are sized to a square of
        // half the screen width. For example, a 1080 px wide screen gives 540 x 540.
        if (container != null) {
            layoutParams = container.getLayoutParams();
            layoutParams.width = layoutParams.height = (int)(width * 0.5);
        }
        PicBean picBean = list.get(position);
        SelfPicViewHolder selfPicViewHolder = (SelfPicViewHolder) holder;
        selfPicViewHolder.initView(picBean, position);
        // The tag is rewritten on every bind, so after reuse a card reports its current position.
        selfPicViewHolder.cardView.setTag(position);
        selfPicViewHolder.cardView.setOnClickListener(mOnClickListener);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every holder is a SelfPicViewHolder, which the cast in onBindViewHolder relies on.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558512, parent, false);
        return new SelfPicViewHolder(itemView);
    }

    public void setList(List<PicBean> list) {
        this.list = list;
    }

    /**
     * A single listener serves all cards; the position comes from the tag, and
     * selfPicClickListener must be set before the first tap.
     */
    public final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            selfPicClickListener.onClick(position);
        }
    };

    public void setSelfPicOnClickListener(SelfPicClickListener selfPicOnClickListener) {
        this.selfPicClickListener = selfPicOnClickListener;
    }

    public interface SelfPicClickListener {
        void onClick(int position);
    }
}
