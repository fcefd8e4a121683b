/*
 * Progress bar that draws its progress in white text, centred over the bar, as a whole-number
 * percentage. setProgress updates the text before the bar itself, and onDraw measures and draws
 * that text after the bar.
 */
package com.bribevel.joypaintingcolorbynumbers.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TxtProgressBar extends ProgressBar {
  public String txt;
  public Paint paint;
  public Rect rect;

  public TxtProgressBar(Context context) {
    super(context);
    init();
  }

  public TxtProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TxtProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init(){
    paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setTextSize(getResources().getDimensionPixelSize(2131165787));
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    rect = new Rect();
  }

  private void setText(int progress){
    // Example: progress 37 with max 50 gives 0.74 and "74%", since fractions are truncated rather
    // than rounded.
    float percent = (float) progress / (float) getMax();
    progress = (int) (percent * 100);
    txt = progress + "%";
  }

  @Override
  public synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.getTextBounds(txt,0,txt.length(),rect);
    // Subtracting the centre of the text bounds, measured from the baseline origin, puts the
    // text's centre at the view's centre.
    canvas.drawText(txt,getWidth()/2 - rect.centerX(),getHeight()/2 - rect.centerY(),paint);
  }

  @Override
  public synchronized void setProgress(int progress) {
    setText(progress);
    super.setProgress(progress);
  }
}
