/*
 * A text view that draws a horizontal line through its vertical middle before its text. It can
 * also draw a line along its bottom edge in a second colour. It styles character ranges with bold,
 * background-colour and foreground-colour spans. The constructors chain into the three-argument
 * one, which reads the colours, the bold flag and a start/end range from XML, then styles that
 * range of the initial text. setKeyWordColorAndBold colours every occurrence of a keyword, and
 * setmTextLengthColorAndBold colours and bolds one range. Both rebuild mStyle from the current
 * text, which keeps its existing spans, and then set it back.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bribevel.joypaintingcolorbynumbers.R;

public class TextViewLine extends AppCompatTextView {
    public Paint paint;
    /**
     * Only sets the paint's strike-through flag. The middle line in onDraw comes from drawLine,
     * which that flag does not affect.
     */
    public boolean mStrikeLine = true;
    public boolean mUnderLine = false;
    /**
     * 0 means transparent, and onDraw then skips the bottom line.
     */
    public int mUnderLineColor = 0;
    public int mStrikeLineColor = Color.RED;
    public int mTextLengthColor = Color.TRANSPARENT;
    /**
     * -1 means no range was given in XML. mEnd is exclusive.
     */
    public int mStart = -1;
    public int mEnd = -1;
    public boolean mTextBold = false;
    public SpannableStringBuilder mStyle;

    public TextViewLine(Context context) {
        this(context, null);
    }

    public TextViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TextViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }




    private void initPaint(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewLine);
        mUnderLineColor = typedArray.getColor(R.styleable.TextViewLine_underlineColor, 0);
        mStrikeLineColor = typedArray.getColor(R.styleable.TextViewLine_strikelineColor, Color.RED);
        mTextLengthColor = typedArray.getColor(R.styleable.TextViewLine_textlengthColor, 0);
        mTextBold = typedArray.getBoolean(R.styleable.TextViewLine_textbold, false);
        mStart=typedArray.getInt(R.styleable.TextViewLine_win_record_textstart,-1);
        mEnd=typedArray.getInt(R.styleable.TextViewLine_win_record_textend,-1);
        typedArray.recycle();
        // A copy of the text, refreshed by setKeyWordColorAndBold and setmTextLengthColorAndBold. Spans go on this copy, so indices found in getText()
        // only line up while the text is unchanged.
        mStyle=new SpannableStringBuilder(getText().toString());
        // 基本属性
        paint = new Paint();
        paint.setColor(mStrikeLineColor);
        paint.setStrokeWidth(2f);
        paint.setStrikeThruText(mStrikeLine);

        // Styles only a non-empty, valid range inside the text. For example, start 2 and end 5 on
        // "Winner" covers "nne".
        if (mStyle.length()>0&&mStart!=-1&&mEnd>mStart&&mEnd<=mStyle.length()){
            if (mTextBold){
                mStyle.setSpan(new StyleSpan(Typeface.BOLD),mStart,mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The attribute default of 0 equals Color.TRANSPARENT, so the background span is added
            // only when a colour is supplied.
            if (mTextLengthColor!=Color.TRANSPARENT){
                mStyle.setSpan(new BackgroundColorSpan(mTextLengthColor),mStart,mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(mStyle);

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int drawableHeight = getHeight();
        int drawableWidth = getWidth();
        float Y = drawableHeight / 2f;
        // Drawn before super.onDraw so the text paints over the line. The line spans the full
        // width at half the height, for example y = 20 in a 40 px view.
        canvas.drawLine(0, Y, drawableWidth, Y, paint);

        if (mUnderLineColor != 0) {
            paint.setStrikeThruText(false);
            paint.setUnderlineText(mUnderLine);
            paint.setColor(mUnderLineColor);
            // Drawn along the bottom edge at y = height, so half of the 2 px stroke falls outside
            // the view.
            canvas.drawLine(0, drawableHeight, drawableWidth, drawableHeight, paint);
            // Restores the strike colour for the next onDraw. The strike-through flag stays false
            // after the first draw that includes the bottom line.
            paint.setColor(mStrikeLineColor);
        }
        super.onDraw(canvas);

    }

    public void setKeyWordColorAndBold(String key, int color, boolean bold) {
        int start = 0;
        int index;
        mStyle = new SpannableStringBuilder(getText());
        // Each search resumes just after the previous match, so matches never overlap. For
        // example, key "aa" in "aaaa" gets spans at 0–2 and 2–4.
        while (start < getText().length() && (index = getText().toString().indexOf(key, start)) != -1) {
            start = index + key.length();
            mStyle.setSpan(new ForegroundColorSpan(color), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold){
                mStyle.setSpan(new StyleSpan(Typeface.BOLD),index,start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(mStyle);
    }
    public void setmTextLengthColorAndBold(int start, int end, int color, boolean bold) {
        mStyle = new SpannableStringBuilder(getText());
        // A range that is empty or outside the text leaves the text and its spans unchanged.
        if (mStyle.length()>0&&start>=0&&end>start&&end<=mStyle.length()){
            mStyle.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(new StyleSpan(Typeface.BOLD),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(mStyle);
        }
    }
}
