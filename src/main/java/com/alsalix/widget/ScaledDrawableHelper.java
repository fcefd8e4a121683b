/*
 * Positions a drawable inside a view-sized box using ImageView-style scale types, plus four crop
 * variants that align one edge instead of centering. Each setter stores its input, recomputes
 * bounds and a draw matrix through updateMatrix, then asks the listener to invalidate, so draw
 * only applies the stored result. Nothing is computed until both a drawable and a positive view
 * size are known, so the setters may be called in any order.
 */
package com.alsalix.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import util.ResourceUtils;

/**
 * Scales and draws a drawable inside a view according to a {@link ScaleType}.
 */
public class ScaledDrawableHelper {

    /**
     * Each code equals the constant's position, the same order DrawableView uses for its attribute
     * table.
     */
    public enum ScaleType {
        MATRIX(0),
        FIT_XY(1),
        FIT_START(2),
        FIT_CENTER(3),
        FIT_END(4),
        CENTER(5),
        CENTER_CROP(6),
        CENTER_INSIDE(7),
        CROP_TOP(8),
        CROP_BOTTOM(9),
        CROP_START(10),
        CROP_END(11);

        ScaleType(int code) {
            this.code = code;
        }

        /**
         * Returns a new array in declaration order on each call.
         */
        public static ScaleType[] allValues(){
            return new ScaleType[] {
                MATRIX,
                FIT_XY,
                FIT_START,
                FIT_CENTER,
                FIT_END,
                CENTER,
                CENTER_CROP,
                CENTER_INSIDE,
                CROP_TOP,
                CROP_BOTTOM,
                CROP_START,
                CROP_END
            };
        }

        public final int code;
    }

    /**
     * <p>
     * The drawable we're actually going to show.
     * </p>
     */
    public Drawable drawable;

    /**
     * Both stay 0 until setViewSize; while either is not positive, updateMatrix does nothing.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * May be null, in which case changes are stored but no redraw is requested.
     */
    public Invalidatable listener;

    /**
     * Base matrix copied into drawMatrix for MATRIX mode; as constructed here it is the identity.
     */
    public final Matrix imageMatrix;

    /**
     * Reused by each FIT_START, FIT_CENTER or FIT_END update instead of being allocated each time.
     */
    public final RectF srcRect;

    public final RectF dstRect;

    /**
     * Result of updateMatrix; identity means draw applies no transform.
     */
    public final Matrix drawMatrix;

    public ScaleType scaleType = ScaleType.CENTER_CROP;

    /**
     * When true, draw clips to the view rectangle so cropped parts do not spill outside it.
     */
    public boolean clipToBounds = false;

    public interface Invalidatable {

        void invalidate();
    }

    public ScaledDrawableHelper() {
        imageMatrix = new Matrix();
        drawMatrix = new Matrix();

        srcRect = new RectF();
        dstRect = new RectF();
    }

    /**
     * Recomputes the drawable bounds and the draw matrix for the current size and scale type.
     */
    public final void updateMatrix() {
        // The early return leaves the previous bounds and matrix in place; a later setDrawable or
        // setViewSize finishes the work.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();

        int viewWidth = this.viewWidth;
        int viewHeight = this.viewHeight;

        // A negative intrinsic size means the drawable has none on that axis; fit is true when
        // every defined axis already equals the view's.
        boolean fit = (dWidth < 0 || viewWidth == dWidth)
            && (dHeight < 0 || viewHeight == dHeight);

        // Drawables with no usable intrinsic size and FIT_XY are stretched through their bounds,
        // so the matrix stays identity.
        if (dWidth <= 0 || dHeight <= 0 || ScaleType.FIT_XY == scaleType) {
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawMatrix.reset();
            return;
        }

        // From here the drawable keeps its natural size and only the matrix moves and scales it.
        drawable.setBounds(0, 0, dWidth, dHeight);

        if (ScaleType.MATRIX == scaleType) {
            drawMatrix.set(imageMatrix);
        } else if (fit) {
            drawMatrix.reset();
        } else if (ScaleType.CENTER == scaleType) {
            // setTranslate replaces the whole matrix, so CENTER only shifts: a 100x100 drawable in
            // a 300x200 view moves by (100, 50) with no scaling.
            drawMatrix.set(imageMatrix);
            drawMatrix.setTranslate(
                Math.round((viewWidth - dWidth) * 0.5f),
                Math.round((viewHeight - dHeight) * 0.5f));
        } else if (ScaleType.CENTER_CROP == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            drawMatrix.set(imageMatrix);
            // Cross-multiplying compares aspect ratios without division: true when the drawable is
            // relatively wider, so it is scaled to the view height and its extra width is split. A
            // 200x100 drawable in a 100x100 view gets scale 1 and dx -50, cropping 50 px on each
            // side.
            if (dWidth * viewHeight > viewWidth * dHeight) {
                scale = (float) viewHeight / dHeight;
                dx = (viewWidth - dWidth * scale) * 0.5f;
            } else {
                scale = (float) viewWidth / dWidth;
                dy = (viewHeight - dHeight * scale) * 0.5f;
            }

            // setScale resets the matrix before scaling; the translation is applied after scaling,
            // in view pixels rounded to whole pixels.
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (ScaleType.CENTER_INSIDE == scaleType) {
            float scale;
            float dx;
            float dy;

            drawMatrix.set(imageMatrix);
            // Never enlarges: scale stays 1 when the drawable already fits, else the smaller ratio
            // applies; 400x200 in 100x100 gives 0.25, a 100x50 image with dy 25.
            if (dWidth <= viewWidth && dHeight <= viewHeight) {
                scale = 1.0f;
            } else {
                scale = Math.min((float) viewWidth / (float) dWidth,
                    (float) viewHeight / (float) dHeight);
            }

            dx = Math.round((viewWidth - dWidth * scale) * 0.5f);
            dy = Math.round((viewHeight - dHeight * scale) * 0.5f);

            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(dx, dy);
        } else if (ScaleType.CROP_TOP == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            drawMatrix.set(imageMatrix);
            // Same as CENTER_CROP, except a relatively taller drawable keeps its top edge, so only
            // the bottom is cropped.
            if (dWidth * viewHeight > viewWidth * dHeight) {
                scale = (float) viewHeight / dHeight;
                dx = (viewWidth - dWidth * scale) * 0.5f;
            } else {
                scale = (float) viewWidth / dWidth;
                dy = 0;
            }

            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (ScaleType.CROP_BOTTOM == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            drawMatrix.set(imageMatrix);
            if (dWidth * viewHeight > viewWidth * dHeight) {
                scale = (float) viewHeight / dHeight;
                dx = (viewWidth - dWidth * scale) * 0.5f;
            } else {
                scale = (float) viewWidth / dWidth;
                // Aligns the bottom edge: a 100x200 drawable in a 100x100 view gets scale 1 and dy
                // -100, hiding its top half.
                dy = viewHeight - dHeight * scale;
            }

            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (ScaleType.CROP_START == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            drawMatrix.set(imageMatrix);
            // Wider drawables keep their left edge because dx stays 0; taller ones are centered
            // vertically.
            if (dWidth * viewHeight > viewWidth * dHeight) {
                scale = (float) viewHeight / dHeight;
            } else {
                scale = (float) viewWidth / dWidth;
                dy = (viewHeight - dHeight * scale) * 0.5f;
            }

            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else if (ScaleType.CROP_END == scaleType) {
            float scale;
            float dx = 0;
            float dy = 0;

            drawMatrix.set(imageMatrix);
            if (dWidth * viewHeight > viewWidth * dHeight) {
                scale = (float) viewHeight / dHeight;
                // Aligns the right edge: a drawable scaled wider than the view shifts left by the
                // whole excess.
                dx = viewWidth - dWidth * scale;
            } else {
                scale = (float) viewWidth / dWidth;
                dy = (viewHeight - dHeight * scale) * 0.5f;
            }

            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(Math.round(dx), Math.round(dy));
        } else {
            // Only FIT_START, FIT_CENTER and FIT_END reach here; setRectToRect keeps the aspect
            // ratio and aligns as toScaleToFit picks.
            srcRect.set(0, 0, dWidth, dHeight);
            dstRect.set(0, 0, viewWidth, viewHeight);

            drawMatrix.set(imageMatrix);
            drawMatrix.setRectToRect(
                srcRect, dstRect,
                toScaleToFit(scaleType));
        }
    }

    /**
     * @param canvas {@link Canvas}
     */
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }

        // The identity path saves and restores the canvas only for clipping, since nothing else
        // changes canvas state.
        if (drawMatrix.isIdentity()) {
            if (clipToBounds) {
                canvas.save();
                canvas.clipRect(0, 0, viewWidth, viewHeight);
            }

            drawable.draw(canvas);

            if (clipToBounds) {
                canvas.restore();
            }
        } else {
            // The clip is set before concat so it stays in view coordinates, and restore undoes
            // the transform so later drawing on this canvas is unaffected.
            canvas.save();
            if (clipToBounds) {
                canvas.clipRect(0, 0, viewWidth, viewHeight);
            }
            canvas.concat(drawMatrix);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void notifyInvalidate() {
        if (listener != null) {
            listener.invalidate();
        }
    }

    /**
     * @param scaleType {@link ScaleType}
     */
    public final Matrix.ScaleToFit toScaleToFit(ScaleType scaleType) {
        // FIT_XY and all other types map to FILL, though updateMatrix only calls this for the
        // three FIT alignments.
        switch (scaleType) {
            case FIT_CENTER:
                return Matrix.ScaleToFit.CENTER;
            case FIT_START:
                return Matrix.ScaleToFit.START;
            case FIT_END:
                return Matrix.ScaleToFit.END;
            default:
                return Matrix.ScaleToFit.FILL;
        }
    }

    /**
     *
     * @param bitmap {@link Bitmap}
     */
    public void setBitmap(Bitmap bitmap) {
        setDrawable(ResourceUtils.toBitmapDrawable(bitmap));
    }

    /**
     *
     * @param invalidate {@link Invalidatable}
     */
    public void setListener(Invalidatable invalidate) {
        listener = invalidate;
    }

    /**
     *
     * @param color color value
     */
    public void setColor(int color) {
        // A ColorDrawable has no intrinsic size, so it is stretched over the whole view.
        setDrawable(new ColorDrawable(color));
    }

    /**
     * @param drawable {@link Drawable}
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;

        // The matrix is recomputed before invalidating so the next draw uses the new layout.
        updateMatrix();

        notifyInvalidate();
    }

    /**
     * @param scaleType {@link ScaleType}
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;

        updateMatrix();

        notifyInvalidate();
    }

    /**
     * Called from onSizeChanged; the first positive size is what lets updateMatrix do real work.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        updateMatrix();

        notifyInvalidate();
    }
}
