/*
 * Tells DiffUtil how two ThumbnailBean lists differ. Items are the same entity when their ids
 * match and are unchanged when equals holds, so ThumbnailBean.equals decides which matched items
 * are reported as changed. Both lists are logged in full when the callback is built.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import com.bribevel.joypaintingcolorbynumbers.bean.ThumbnailBean;

import java.util.List;

public class MyDiffCallback extends DiffUtil.Callback {

    public final List<ThumbnailBean> current;
    public final List<ThumbnailBean> next;

    /**
     * toString is called on each list here, so a null list throws at construction, and long lists
     * produce long log lines.
     */
    public MyDiffCallback(List<ThumbnailBean> current, List<ThumbnailBean> next) {
        this.current = current;
        this.next = next;
        Log.d("diff", "current:"+current.toString());
        Log.d("diff", "next:"+next.toString());
    }

    @Override
    public int getOldListSize() {
        return current.size();
    }

    @Override
    public int getNewListSize() {
        return next.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ThumbnailBean oxygen = current.get(oldItemPosition);
        ThumbnailBean nitrogen = next.get(newItemPosition);
        return oxygen.getId() == nitrogen.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return current.get(oldItemPosition).equals(next.get(newItemPosition));
    }


}
