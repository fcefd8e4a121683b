/*
 * Hint button that inflates view_tips into itself and shows one of four labels in its number card:
 * a count, a review prompt for the value 8888, an infinity mark, or the text AD from showAd. Each
 * of these calls makes the card and text visible, hides and clears the hint image and turns off
 * the progress ring. The ring itself is driven through setProgressExIV and setReverseProgress,
 * which do not redraw it.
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

import app.common.util.AppUtils;

public class TipsView extends FrameLayout {

    public FrameLayout numCard;
    public ImageView hintImage;
    public ProgressExIV progressView;
    public TextView numText;

    public int largeCardWidth;
    public int smallCardWidth;

    public TipsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        TipsView.inflate(getContext(), R.layout.view_tips, this);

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

    public void showAd() {
        this.numCard.setVisibility(VISIBLE);
        hintImage.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        // Text size is in sp: 10 on tablets, 8 otherwise.
        numText.setTextSize((AppUtils.isTablet(getContext())) ? 10 : 8);
        numText.setText("AD");
        setNumCardWith(smallCardWidth);

        hintImage.setImageDrawable(null);
        progressView.setProgressEnable(false);
        progressView.invalidate();
    }

    public void setNumber(int number) {
        int spnSize = (AppUtils.isTablet(getContext())) ? 10 : 8;
        hintImage.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        this.numCard.setVisibility(VISIBLE);

        // Values below 100, negatives included, show as digits; exactly 8888 shows the review
        // string at a fixed 14 sp; any other value from 100 upward shows the infinity string in
        // the large card.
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

        // Runs after the card is sized, so every branch ends with the hint drawable cleared and
        // the ring hidden.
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
        // The cast requires numCard's parent in view_tips to be a RelativeLayout; the card is made
        // square and pinned to the progress ring's left and bottom edges.
        RelativeLayout.LayoutParams lpCard = (RelativeLayout.LayoutParams) numCard.getLayoutParams();

        lpCard.width = width;
        lpCard.height = width;

        lpCard.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_progress);
        lpCard.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.img_progress);
        numCard.setLayoutParams(lpCard);

        // Callers set the text before this runs, so the check sees the new label. Only the literal
        // ∞ gets the margin change, and the cast here is to FrameLayout params, so numText's
        // parent must be a FrameLayout.
        if (numText.getText().toString().trim().equals("∞")) {
            LayoutParams lpText = (LayoutParams) numText.getLayoutParams();

            lpText.topMargin = 0;
            lpText.bottomMargin = (int) AppUtils.getDimension(R.dimen.margin_v2);

            numText.setLayoutParams(lpText);
        }
    }
}
