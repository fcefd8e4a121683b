/*
 * Compound view that inflates the library_banner layout into itself and configures the inner
 * Banner's indicator gravity and switch delay. It fixes the layout's height to the
 * library_header_height dimension. The banner and image fields stay public; no adapter or data is
 * set here.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.bean.BannerEntity;
import com.joypainting.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class LibraryBanner extends FrameLayout {

    public Banner banner;
    public ImageView bannerImage;

    public LibraryBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LibraryBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LibraryBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with the parent but attachToRoot false gives root LayoutParams from this
        // FrameLayout without adding it. That is why addView is needed next and why
        // getLayoutParams below is not null.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.library_banner, this, false);

        addView(root);

        banner = root.findViewById(R.id.banner);
        banner.setIndicatorGravity(6);
        // Delay of 3000 between automatic slide changes.
        banner.setDelayTime(3000);
        bannerImage = root.findViewById(R.id.banner_image);
        int height = getResources().getDimensionPixelSize(R.dimen.library_header_height);

        // The height is overridden in pixels from the dimension resource, whatever the layout file
        // declares, while the width stays as inflated.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = height;
        root.setLayoutParams(layoutParams);
        List<BannerEntity> bannerEntityList = new ArrayList<>();

    }

}
