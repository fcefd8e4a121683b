package com.bribevel.joypaintingcolorbynumbers.common.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Adapter for rows held as maps. Binding is handed to the callback, and with a null callback rows
 * are left unbound.
 */
public class GeneralAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {
    public ConvertCallback callBack;
    public GeneralAdapter(int layoutResId, @Nullable List<Map<String, Object>> data, ConvertCallback callback) {
        super(layoutResId, data);
        this.callBack = callback;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Map<String, Object> item) {
        // The position is taken from the holder being bound, less any header rows, so it is the
        // row's index in the data list.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if(this.callBack != null)
            this.callBack.onItemConvert(helper,item,position);
    }

    public static interface ConvertCallback{
        public void onItemConvert(BaseViewHolder baseViewHolder, Map<String,Object> infoMap,int position);
    }
}
