/*
 * Runnable that, when run, calls invalidate on the FillColorImageView it holds strongly, asking
 * that view to redraw.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

public class RefreshViewRunnable implements Runnable {
  public final FillColorImageView fillColorImageView;

  public RefreshViewRunnable(FillColorImageView fillColorImageView) {
    this.fillColorImageView = fillColorImageView;
  }

  @Override
  public void run() {
    this.fillColorImageView.invalidate();
  }
}
