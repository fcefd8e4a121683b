/*
 * Compound hint button that inflates view_tip_plus into itself and keeps references to its card,
 * count text, hint image and progress ring. setNumber shows the count card, hides and clears the
 * hint image, and turns the ring off. setProgressExIV and setReverseProgress pass settings
 * straight to the ring without redrawing it.
 */
package com.bribevel.joypaintingcolorbynumbers.color.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevel.joypaintingcolorbynumbers.R;

public class TipPlusView extends FrameLayout {

    public FrameLayout numCard;
    public ImageView hintImage;
    public ProgressExIV progressView;
    public TextView numText;

    public int largeCardWidth;
    public int smallCardWidth;

    public TipPlusView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TipPlusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TipPlusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        TipPlusView.inflate(getContext(), R.layout.view_tip_plus, this);

        progressView = findViewById(R.id.img_progress);
        numCard = findViewById(R.id.fl_num_card);
        numText = findViewById(R.id.tv_num);
        hintImage = findViewById(R.id.iv_hint);

        // Both card widths are read once here; setNumber picks the small one for digits and the
        // large one for the infinity text.
        smallCardWidth = getResources().getDimensionPixelSize(R.dimen.btnBottomSize);
        largeCardWidth = getResources().getDimensionPixelSize(R.dimen.btnBottomSmallWidth);
    }

    /**
     * Returns the progress ring, not the hint image.
     */
    public ImageView getIvHints() {
        return this.progressView;
    }

    public void setNumber(int number) {
        hintImage.setVisibility(INVISIBLE);
        numText.setVisibility(VISIBLE);
        this.numCard.setVisibility(VISIBLE);

        // Values below 100, negatives included, are shown as digits; 100 and above show the
        // infinity string resource in the wider card.
        if (number < 100) {
            numText.setText(String.valueOf(number));
            setNumCardWith(smallCardWidth);
        } else {
            numText.setText(R.string.infinite_symbol);
            setNumCardWith(largeCardWidth);
        }

        // Clears the hint drawable and disables the ring, then invalidates so the ring is gone on
        // the next draw.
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
        // The cast needs the card's parent in view_tip_plus to be a FrameLayout, otherwise it
        // throws ClassCastException; only the width is changed.
        FrameLayout.LayoutParams lpCard = (LayoutParams) numCard.getLayoutParams();

        lpCard.width = width;

        numCard.setLayoutParams(lpCard);
    }
}
