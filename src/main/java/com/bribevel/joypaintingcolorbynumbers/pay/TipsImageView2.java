/*
 * Builds, in code, a vertical compound view with an icon above a centered number badge, sized from
 * dimension resources. Both constructors build the children, and setImageResId and setNumber then
 * update them through the two public fields.
 */
package com.bribevel.joypaintingcolorbynumbers.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;

public class TipsImageView2 extends LinearLayout {

    public ImageView imageView;
    public TextView numberText;

    public TipsImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildLayout(context);
    }

    public TipsImageView2(Context context) {
        super(context);
        buildLayout(context);
    }

    /**
     * Appends the icon and badge children each time it runs, so a second call would add a
     * duplicate pair and rebind both fields to the new children.
     */
    public final void buildLayout(Context context) {
        setOrientation(VERTICAL);
        Resources resources = getResources();
        int iconSize = resources.getDimensionPixelSize(R.dimen.up_icon_size);
        int numberWidth = resources.getDimensionPixelSize(R.dimen.number_text_width);
        int numberHeight = resources.getDimensionPixelSize(R.dimen.number_text_height);

        imageView = new ImageView(context);
        // The icon is a fixed square of up_icon_size and has no gravity, so it sits at the start
        // edge while the badge below is centered.
        addView(imageView, new LayoutParams(iconSize, iconSize));

        RubikTextView textView = new RubikTextView(context);
        textView.setFontType(1);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.number_bg);
        LayoutParams layoutParams = new LayoutParams(numberWidth, numberHeight);
        // The badge has a fixed width and height, and this gravity centers it horizontally inside
        // the vertical layout.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.up_margin);
        addView(textView, layoutParams);
        // The field is kept so that setNumber can reach the badge after construction.
        this.numberText = textView;
    }

    public void setImageResId(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setNumber(String num) {
        this.numberText.setText(num);
    }


}
