/*
 * Feeds a carousel of round image views, one per BannerEntity. Each bind picks where the image
 * comes from by checking the entity's image string against a list of asset names. That list is
 * read from App.bannerAssets at construction and can be swapped with setBanners. A match loads
 * from the banner asset folder; otherwise the image string itself is loaded. Taps pass the
 * entity's type, url and special id to the BannerClickListener.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.banner;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.BannerEntity;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerEntity, ImageAdapter.ImageHolder> {
    public static final String TAG = "ImageAdapter";
    public Context context;
    public BannerClickListener callBack;
    public static boolean isHeightPad = false;
    /**
     * A null or empty array turns off asset matching, so every image loads from its own string.
     */
    public String[] banners = null;



    public static void setIsHeightPad(boolean isHeightPad) {
        ImageAdapter.isHeightPad = isHeightPad;
    }


    public List<BannerEntity> bannerEntityList;

    /**
     * The list goes to the superclass, which owns the shown data. App.bannerAssets is read only
     * here, so a later reassignment of that field is not seen unless setBanners is called.
     */
    public ImageAdapter(Context context, List<BannerEntity> list, BannerClickListener callBack) {
        super(list);
        this.context = context;
        this.mDatas = mDatas;
        this.callBack = callBack;
        banners = App.bannerAssets;
    }

    public List<BannerEntity> getBannerEntityList() {
        return bannerEntityList;
    }

    public String[] getBanners() {
        return banners;
    }

    public void setBannerEntityList(List<BannerEntity> bannerEntityList) {
        this.bannerEntityList = bannerEntityList;
    }

    public void setBanners(String[] banners) {
        this.banners = banners;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindView(ImageHolder holder, BannerEntity data, int position, int size) {

        //check if url is available from asset or not
        //get the url
        //check if it have same file name in asset folder
        //load from asset if available
        //if not then load from uri

        ImageView imageView = holder.image;
        // With no asset names at all, the image string itself is loaded and the click listener
        // is still set.
        {
            String iconName = "";

            for (String banner : banners != null ? banners : new String[0]) {
                if (data.getImage().contains(banner)) {
                    iconName = banner;
                    break;
                }
            }
            // An empty iconName means no asset matched, so the same loader chain is fed the image
            // string instead of an asset URI.
            if (TextUtils.isEmpty(iconName)) {
                f.e.a.c_2.e(context).q(data.getImage()).r(R.drawable.no_image_available).g(R.drawable.no_image_available).h().K(imageView);
            } else {
                if (banners != null && banners.length != 0) {
                    // banner file exists, we should use it.
                    Uri uri = Uri.parse(String.format("file:///android_asset/banner/%s", iconName));

                    f.e.a.c_2.e(context)
                            .k()
                            .L(uri)
                            .r(R.drawable.no_image_available)
                            .g(R.drawable.no_image_available)
                            .h()
                            .K(imageView);

                } else {
                    f.e.a.c_2.e(context).q(data.getImage()).r(R.drawable.no_image_available).g(R.drawable.no_image_available).h().K(imageView);
                }
            }

            // Holders are recycled, so the listener is set on every bind to replace the one from
            // the previous entity. It captures this bind's data, and a null callBack makes taps do
            // nothing.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onBannerClick(data.getType(), data.getUrl(), data.getSpecial_id());
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked entity's type, url and special_id unchanged.
     */
    public interface BannerClickListener {
        void onBannerClick(int type, String url, String special_id);
    }


    /**
     * The image view is the whole item view; no wrapper layout is inflated.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(@NonNull ImageView view) {
            super(view);
            this.image = view;
        }
    }

    /**
     * The view is built in code, filling the parent and stretched with FIT_XY so each slide covers
     * the whole banner area.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @NonNull
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundImageView imageView = new RoundImageView(parent.getContext());
        imageView.setLibraryBannerRadius();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return new ImageHolder(imageView);
    }
}
