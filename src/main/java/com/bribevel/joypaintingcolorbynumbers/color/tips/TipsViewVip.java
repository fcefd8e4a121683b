/*
 * Variant of the tip button, inflated from view_tips_vip. setNumber shows a count, the review
 * string for 8888 or the infinity string, then sizes and pins the number card, hides the hint
 * image and turns off the progress ring. It has no AD label, and tablet detection here uses the
 * AppLovin SDK helper.
 */
package com.bribevel.joypaintingcolorbynumbers.color.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevel.joypaintingcolorbynumbers.R;
import com.applovin.sdk.AppLovinSdkUtils;

import app.common.util.AppUtils;

public class TipsViewVip extends FrameLayout {

    public FrameLayout numCard;
    public ImageView hintImage;
    public ProgressExIV progressView;
    public TextView numText;

    public int largeCardWidth;
    public int smallCardWidth;

    public TipsViewVip(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TipsViewVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipsViewVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        TipsViewVip.inflate(getContext(), R.layout.view_tips_vip, this);

        progressView = findViewById(R.id.img_progress);
        numCard = findViewById(R.id.fl_num_card);
        numText = findViewById(R.id.tv_num);
        hintImage = findViewById(R.id.iv_hint);

        smallCardWidth = getResources().getDimensionPixelSize(R.dimen.btnBottomSize);
        largeCardWidth = getResources().getDimensionPixelSize(R.dimen.btnBottomSmallWidth);
    }

    public ImageView getIvHints() {
        return this.progressView;
    }

    public void setNumber(int number) {
        // Digits and the infinity mark use 10 sp on tablets and 8 otherwise; the review text
        // always uses 14 sp.
        int spnSize = (AppLovinSdkUtils.isTablet(getContext())) ? 10 : 8;
        hintImage.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        this.numCard.setVisibility(VISIBLE);

        // Order matters: values under 100, negatives included, are caught first, then exactly
        // 8888, then everything else.
        if (number < 100) {
            numText.setTextSize(spnSize);
            numText.setText(String.valueOf(number));
            setNumCardWith(smallCardWidth);
        }else if(number == 8888){
            numText.setTextSize(14);
            numText.setText(R.string.ask_for_review);
            setNumCardWith(smallCardWidth);
        } else {
            numText.setTextSize(spnSize);
            numText.setText(R.string.infinite_symbol);
            setNumCardWith(largeCardWidth);
        }

        // Every branch ends with the ring disabled and invalidated so it is not drawn.
        hintImage.setImageDrawable(null);
        progressView.setProgressEnable(false);
        progressView.invalidate();
    }

    public void setProgressExIV(boolean enable, float progress) {
        progressView.setProgressEnable(enable);
        progressView.setProgress(progress);
    }

    /**
     * Set reverse progress on the ImageView
     */
    public void setReverseProgress(boolean reverse) {
        progressView.setReverseProgress(reverse);
    }

    private void setNumCardWith(int width) {
        // numCard's parent must be a RelativeLayout; width and height are both set so the card
        // stays square, then it is aligned to the ring's left and bottom.
        RelativeLayout.LayoutParams lpCard = (RelativeLayout.LayoutParams) numCard.getLayoutParams();

        lpCard.width = width;
        lpCard.height = width;

        lpCard.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_progress);
        lpCard.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_progress);
        numCard.setLayoutParams(lpCard);

        // Callers set the text before this runs, so the check sees the new label. For ∞ the top
        // margin is cleared and the bottom margin is set to 2 dp in pixels, through FrameLayout
        // params.
        if (numText.getText().toString().trim().equals("∞")) {
            LayoutParams lpText = (LayoutParams) numText.getLayoutParams();

            lpText.topMargin = 0;
            lpText.bottomMargin = AppUtils.dpToPx(getContext(), 2.0F);

            numText.setLayoutParams(lpText);
        }
    }
}
