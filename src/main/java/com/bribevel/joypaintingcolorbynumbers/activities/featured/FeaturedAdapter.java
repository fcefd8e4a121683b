/*
 * Binds a list of FeaturedEntity items to FeaturedViewHolder views and opens ThemeActivity when an
 * item is tapped. The constructor parses the bundled "fdata" asset into the static fdataObj, which
 * every bind then consults. An entry keyed by the item's special id names a PNG inside the
 * featured asset folder, and the holder is initialised with or without that image. The go button
 * and the card share one click path through onClickEvent. Most other overrides only call the
 * superclass or log.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.featured;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.theme.ThemeActivity;
import com.bribevel.joypaintingcolorbynumbers.bean.FeaturedEntity;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedViewHolder> {

    public Context context;
    public List<FeaturedEntity> featuredEntityList;
    public FeaturedViewHolder featuredViewHolder;
    /**
     * Static, so all instances share it and each new adapter's constructor overwrites it; if
     * parsing fails, the earlier value (null at first) remains.
     */
    public static JSONObject fdataObj;

    public FeaturedAdapter(Context context, List<FeaturedEntity> featuredEntityList) {
        this.context = context;
        this.featuredEntityList = featuredEntityList;

        // An unreadable asset yields an empty string from getJson, which JSONObject rejects; the
        // exception is only printed, and binding then falls back to items without images.
        try {
            String json = getJson("fdata");
            fdataObj = new JSONObject(json);
            Log.i("featured", fdataObj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads an asset by name line by line and joins the lines with no separator, which keeps JSON
     * valid because line breaks are only whitespace there. On IOException it returns whatever was
     * read so far, possibly nothing.
     */
    private String getJson(String url) {
        String json;
        StringBuilder builder = new StringBuilder();
        AssetManager am = App.instance.getAssets();
        // try-with-resources closes the reader, and with it the asset stream, on every path.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(url)))) {
            while ((json = bf.readLine()) != null) {
                builder.append(json);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return featuredEntityList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("featured", "FeaturedAdapter onAttachedToRecyclerView" );
    }


    /**
     * Passes the special id, the thumbnail and the tapped position to ThemeActivity as extras.
     */
    public void onClickEvent(int position, FeaturedEntity fNode) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("specialId", fNode.getSpecial_id());
        intent.putExtra("coverPic", fNode.getThumbnail());
        intent.putExtra("position", position);
        startActivityWithSafeDkLog(context, intent);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeaturedViewHolder holder, final int position) {
        final FeaturedEntity fNode = featuredEntityList.get(position);
        if(fdataObj != null){
            Log.i("featured", "specialId:" + fNode.getSpecial_id());
            // optJSONObject gives null when the id is missing or its value is not an object, and
            // that case takes the no-image path.
            JSONObject fobj =  fdataObj.optJSONObject(fNode.getSpecial_id());
            if(fobj == null){
                holder.initView(fNode, false, null);
            }else{
                String finitPath = String.format("file:///android_asset/featured/" + fobj.optString("png"));
                Uri initP_uri = Uri.parse(finitPath) ;
                holder.initView(fNode, true, initP_uri);
                Log.i("featured", "onBindViewHolder position:" + position + " uri:" + initP_uri.getPath());
            }
        }else{
            Log.i("featured", "onBindViewHolder position:" + position + " uri is null");
            holder.initView(fNode, false, null);
        }
        // Both listeners capture the position from this bind and read the entity from the list at
        // click time; each rebind replaces the previous listeners.
        holder.goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position, featuredEntityList.get(position));
            }
        });
        holder.squareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent(position, featuredEntityList.get(position));
            }
        });
    }

    @NonNull
    @Override
    public FeaturedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("featured", "onCreateViewHolder" );
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_featured_item, parent, false);
        return new FeaturedViewHolder(view);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull FeaturedViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FeaturedViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.i("featured", "FeaturedAdapter onViewAttachedToWindow" );
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FeaturedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.i("featured", "FeaturedAdapter onViewDetachedFromWindow" );
    }

    @Override
    public void onViewRecycled(@NonNull FeaturedViewHolder holder) {
        Log.i("featured", "onViewRecycled featureAdaptear" );
        super.onViewRecycled(holder);
    }

    // Logs the call through SafeDK, then starts the activity; a null intent is ignored.
    public static void startActivityWithSafeDkLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
