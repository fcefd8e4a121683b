/*
 * Shows a zoomable color-by-number picture and turns user actions into fill jobs for a
 * FillColorMachine. `init` (or `initReplay` for replays) builds the machine under `mSynchronized`,
 * along with a 1/8-size region bitmap, the full-size edited bitmap and the area and center maps
 * loaded into a ColorDataCore. Taps and selection changes become beans queued on the machine. The
 * machine reports back through `MyHandler`, whose messages drive `fillSuccess`, `fillError` and
 * the first-area callback; these update progress and notify the ColorByNumListener. Each frame,
 * `initNumTips` draws the texture and edited bitmap, then `initNumTips2` draws the region numbers
 * on top.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.color.draw.ColorDrawActivity;
import com.bribevel.joypaintingcolorbynumbers.color.fill.core.ColorDataCore;
import com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.ImageSource;
import com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.SubsamplingScaleImageView;
import com.bribevel.joypaintingcolorbynumbers.color.filler.CommonBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.FillerBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.OneThreeBeanTwoIntegerBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.RunnableBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.SetBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TargetRegion;
import com.bribevel.joypaintingcolorbynumbers.color.filler.ThreeBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TwoIntegerBean;
import com.bribevel.joypaintingcolorbynumbers.common.pool.BitmapPool;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minovex.encrypt.ColoredDecrypter;

import coloring.app.main.ColorSelectionController;
import coloring.app.main.core.helper.tools.PreferenceStore;
import coloring.app.main.core.helper.tools.ToastMaker;
import coloring.app.main.engine.drawable.BitmapImageDrawable;
import coloring.app.main.engine.drawable.FileImageDrawable;
import coloring.app.main.engine.drawable.ImageDrawable;
import coloring.app.main.engine.pdf.PdfSettings;
import coloring.app.main.model.bean.point.CenterPoint;
import helper.common.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws and edits a color-by-number picture on top of SubsamplingScaleImageView, keeping the
 * machine, bitmaps and selection state that tap handling and drawing share.
 */
public class FillColorImageView extends SubsamplingScaleImageView {
    /**
     * When false, `dispatchTouchEvent` returns false before the touch listener, the long-press
     * logic or the superclass see the event; `tipFunction` clears it for the length of its zoom
     * animation.
     */
    public boolean enableTouch = true;

    public String TAG = "FillColorImageView";
    /**
     * Color queued by `enqueueBackgroundFill` for every uncolored region of the newly selected
     * block.
     */
    public static final int BACKGROUND_COLOR = Color.parseColor("#D1D1D1");
    public Paint mPaint;
    public Bitmap mEditedBitmap;
    public Bitmap mRegionBitmap;
    public Bitmap mColoredBitmap;
    public Bitmap mDisplayBitmap;
    public Bitmap mBaseBitmap;
    /**
     * Receives the ARGB pixels of `mRegionBitmap` during `init`, row by row with a stride of
     * `mRegionBitmapWidth`.
     */
    public int[] pixels;
    public int mRegionBitmapWidth;
    public int mRegionBitmapHeight;
    public FillColorMachine mMachine;
    public FillColorViewTouchListener mListener;
    /**
     * Lock around creating the machine in both init paths, queuing three-beans and releasing the
     * machine, so a release cannot interleave with a half-built machine.
     */
    public final Object mSynchronized = new Object();
    public ColorByNumListener colorByNumListener;
    public RefreshViewRunnable refreshViewRunnable;
    public String picId;
    public Activity activity;
    public int width;
    public int height;
    public int sizeType;
    public int colorType;
    public ColorDataCore mColorDataCore;
    /**
     * Set together with `mSelectedColor` by `selectBlock`; `clickEvent` refuses to fill while it
     * is null.
     */
    public Integer mSelectedBlockNo;
    public Integer mSelectedColor;
    public ColorSelectionController colorViewMediator = null;
    public long lastTouchTime = 0L;
    public int density;
    public int widthPixels;
    public int heightPixels;
    public int dpi;
    public int numSize;

    /**
     * Upper text-size bound, 32 times the display density; on-screen number sizes above 150 are
     * clamped to it, and it sets the length of `valuse`.
     */
    public int density2;
    public boolean isMoved = false;
    public int mLastMotionX;
    public int mLastMotionY;

    /**
     * Pixel distance along either axis a finger may move after ACTION_DOWN before the pending long
     * press is cancelled.
     */
    public int TOUCH_SLOP = 20;

    public Runnable fillColorCallbackRunnable;
    public Runnable hintAnimEndCallbackRunnable;
    public Runnable mRunnable;
    /**
     * Set by `init` when the picture has more than 3000 areas; with it, a press suppresses number
     * drawing in `initNumTips2`.
     */
    public boolean isHighPerformance;
    public boolean isReplayDialog;
    public FillColorViewLongClickListener fillColorViewLongClickListener;

    @RequiresApi(11)
    public FillColorImageView(Context context) {
        super(context);
        this.init();
    }

    public void onBitmapsChanged(Bitmap bitmap, Bitmap colorBitmap) {

    }

    /**
     * Receives the machine's result messages on the looper of the thread that built the view,
     * holding the view only weakly so queued messages do not keep it alive.
     */
    public static class MyHandler extends Handler {
        public Reference<FillColorImageView> reference;

        public MyHandler(FillColorImageView fillColorImageView) {
            reference = new WeakReference<>(fillColorImageView);
        }

        /**
         * Message codes: 3 is a successful fill with the color in arg1 and the region in arg2,
         * followed by a redraw; 4 is a failed fill; 5 runs the first-area callback. Other codes,
         * or a view already collected, are ignored.
         */
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            FillColorImageView fillColorImageView = reference.get();
            if (fillColorImageView != null) {
                switch (message.what) {
                    case 3:
                        fillColorImageView.fillSuccess(message.arg1, message.arg2);
                        fillColorImageView.invalidate();
                        break;
                    case 4:
                        fillColorImageView.fillError();
                        break;
                    case 5:
                        fillColorImageView.runFirstAreaCallback();
                }
            }
        }
    }

    /**
     * Created in `init()` and passed to the machine by both init paths; `refreshView` posts
     * through it as well.
     */
    public MyHandler handler;

    @RequiresApi(11)
    public FillColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    /**
     * Builds all fill state once per machine; if a machine already exists, everything inside the
     * lock is skipped, so a second call only recomputes the sizes and scale factors. The area map
     * passed in can be pruned by `parseAreaMap` before ColorDataCore loads it. ColorDataCore and
     * the center map are set up only when both centers and the area map end up non-null.
     */
    @RequiresApi(12)
    public void init(@Nullable Bitmap previewBmp, @NonNull Bitmap baseBmp, @Nullable File coloredBmpFile, @Nullable List<ThreeBean> editBmpAreas, HashMap<Integer, CenterPoint> centerMap, HashMap<Integer, Set<Integer>> areaMap, boolean isThread, int colorType, int sizeType) {
        this.sizeType = sizeType;
        this.colorType = colorType;
        this.width = baseBmp.getWidth();
        this.height = baseBmp.getHeight();
        Log.i(TAG, "init width:" + this.width + " height:" + this.height);
        // Maps the base bitmap onto the nominal picture size for this color and size type; for
        // example, a 1024-wide base against a 2048 size gives a factor of 0.5.
        int[] size = AppUtils.getBaseSize(colorType, sizeType);
        this.computeRegionScale(this.width, this.height, size[0], size[1]);
        synchronized (this.mSynchronized) {
            if (this.mMachine == null) {
                Bitmap coloredBitmap = null;
                this.mMachine = null;
                this.mEditedBitmap = null;
                // the region bitmap is kept at 1/8 of the base size
                this.mRegionBitmapWidth = this.width / 8;
                this.mRegionBitmapHeight = this.height / 8;
                // For a 2048x2048 base, the region bitmap is 256x256, so this array holds 65536
                // pixels.
                this.pixels = new int[this.mRegionBitmapWidth * this.mRegionBitmapHeight];
                this.mRegionBitmap = Bitmap.createScaledBitmap(baseBmp, this.mRegionBitmapWidth, this.mRegionBitmapHeight, true);
                if (this.mRegionBitmap != null && !this.mRegionBitmap.isRecycled()) {
                    this.mRegionBitmap.getPixels(this.pixels, 0, this.mRegionBitmapWidth, 0, 0, this.mRegionBitmapWidth, this.mRegionBitmapHeight);
                }

                this.mMachine = new FillColorMachine(this, isThread);
                this.mMachine.initMainThread();
                this.mMachine.mInitBlockAreaMap(areaMap);
                this.mMachine.mInitRegionAreas(null, baseBmp);
                // Only color type 2 restores a saved colored bitmap, reusing the base bitmap's
                // memory when it is mutable.
                if (colorType == 2) {
                    Bitmap loadedBitmap = this.loadColoredBitmap(coloredBmpFile, baseBmp);
                    // A loaded bitmap whose width differs from the base width is dropped, which
                    // leaves both coloredBitmap and mColoredBitmap null.
                    if (loadedBitmap == null || loadedBitmap.getWidth() == this.width) {
                        coloredBitmap = loadedBitmap;
                    }
                    this.mColoredBitmap = coloredBitmap;
                }

                Log.i("gotrans", "init go trans");
                if (this.mEditedBitmap != null && !this.mEditedBitmap.isRecycled()) {
                    Log.i("gotrans", "mEditedBitmap != null");
                } else {
                    Log.i("gotrans", "mEditedBitmap == null");
                    // The edited bitmap always matches the full base size, so machine fills and
                    // the long-press pixel test use base coordinates.
                    this.mEditedBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                }

                this.mMachine.mInitEditBitmap(this.mEditedBitmap, true, -1);
                this.mMachine.loadBitmapAndAreas(coloredBitmap, editBmpAreas);
                String centerStr = this.mMachine.mGetCenterMapString();
                HashMap<Integer, CenterPoint> centers;
                // A non-empty center string from the machine replaces the caller's centers: they
                // are parsed into the caller's map (cleared first) or into a new one when none was
                // given.
                if (centerStr != null && centerStr.length() > 0) {
                    if (centerMap == null) {
                        centers = new HashMap<>();
                    } else {
                        centers = centerMap;
                    }

                    this.parseAreaMap(centerStr, areaMap, centers);
                } else {
                    centers = centerMap;
                }

                // The handler is attached before ColorDataCore is built, so results from
                // pre-filled areas can already reach `fillSuccess`.
                this.mMachine.setHandler(this.handler);
                if (centers != null && areaMap != null) {
                    // Text-size floor from the screen density: density 3.0 gives 12 and density
                    // 4.0 gives 24; 3.5 truncates to 3 and so gives 14.
                    if ((int) this.originDensity <= 3) {
                        this.density = (int) (this.originDensity * 4.0F);
                    } else {
                        this.density = (int) (this.originDensity * 6.0F);
                    }

                    this.density2 = (int) (this.originDensity * 32.0F);
                    this.mColorDataCore = new ColorDataCore();
                    this.mColorDataCore.load(centers, areaMap, editBmpAreas);
                    int size2 = centers.keySet().size();
                    // For example, 3200 centers turns on high-performance mode and 3000 does not.
                    if (size2 > 3000) {
                        Log.w("FillColorImageView", "area count = " + size2 + " > 3000, use high performance mode");
                        this.isHighPerformance = true;
                    } else {
                        this.isHighPerformance = false;
                    }

                    // The machine gets the center data only after ColorDataCore has loaded it, and
                    // then pre-fills areas straight away.
                    this.mMachine.mInitCenterMap(this.mColorDataCore.getmPicData());
                    this.mMachine.mPreFillBadAreas();
                }
            }

        }
    }

    public void setActivityAndPicId(Activity activity, String picId) {
        this.activity = activity;
        this.picId = picId;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Decodes the saved region image for a picture: size type 2 reads it at full resolution, and
     * other types are sampled down toward the expected size. Any other result, including a failed
     * decode, returns null.
     */
    @RequiresApi(11)
    public static Bitmap getRegionBitmap(String picId, int sizeType, int colorType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        int[] size = AppUtils.getRegionBitmapSize(sizeType, colorType);
        Bitmap bitmap;
        if (sizeType == 2) {
            bitmap = BitmapFactory.decodeFile(AppUtils.getRegionFile(picId).getAbsolutePath(), options);
        } else {
            bitmap = AppUtils.decodeSampledBitmap(AppUtils.getRegionFile(picId).getAbsolutePath(), size[0], size[1], options);
        }
        // Only exact width and height are accepted; a sampled decode that comes out larger or
        // smaller counts as a mismatch.
        if (bitmap != null && bitmap.getWidth() == size[0] && bitmap.getHeight() == size[1]) {
            return bitmap;
        }
        // the stored region file does not match the expected size, drop it
        AppUtils.getRegionFile(picId).delete();
        if (bitmap != null) {
            bitmap.recycle();
        }
        return null;
    }

    /**
     * Lazily supplies the region bitmap, trying the shared memory cache by picture id before
     * decoding from disk, and returns null when the decode fails. `picId`, `width` and `height`
     * must already be set.
     */
    @RequiresApi(12)
    public Bitmap getmRegionBitmap() {
        if (this.mRegionBitmap == null) {
            Bitmap regionBitmap;
            if (BitmapPool.getInstance().getBitmapFromMemCache(this.picId) != null) {
                regionBitmap = BitmapPool.getInstance().getBitmapFromMemCache(this.picId);
                this.mRegionBitmap = regionBitmap;
            } else {
                regionBitmap = getRegionBitmap(this.picId, this.sizeType, this.colorType);
                if (regionBitmap == null) {
                    return null;
                }
                // Scales the decoded region image to 1/8 of the base size, the same size `init`
                // uses, and then recycles the decoded copy.
                this.mRegionBitmap = Bitmap.createScaledBitmap(regionBitmap, this.width / 8, this.height / 8, true);
                if (regionBitmap != null && !regionBitmap.isRecycled()) {
                    regionBitmap.recycle();
                }
            }

            // Stores the result under the picture id so later views of the same picture skip the
            // decode; a cache hit is stored again.
            BitmapPool.getInstance().addBitmapToMemoryCache(this.picId, this.mRegionBitmap);
        }

        return this.mRegionBitmap == null ? null : this.mRegionBitmap;
    }

    /**
     * Replay setup from an in-memory colored bitmap.
     */
    @RequiresApi(11)
    @WorkerThread
    public void initReplay(@NonNull Bitmap editBmp, @Nullable Bitmap baseBmp, int colorType, int sizeType, @NonNull float[] centerPercent, @Nullable Bitmap[] outBaseBmps) {
        this.initReplay(editBmp, (File) null, baseBmp, colorType, sizeType, centerPercent, outBaseBmps);
    }

    /**
     * Replay setup that reads the colored bitmap from an encrypted file.
     */
    @RequiresApi(11)
    @WorkerThread
    public void initReplay(@NonNull Bitmap editBmp, @Nullable File coloredBmpFile, int colorType, int sizeType, @NonNull float[] centerPercent, @Nullable Bitmap[] outBaseBmps) {
        this.initReplay(editBmp, coloredBmpFile, (Bitmap) null, colorType, sizeType, centerPercent, outBaseBmps);
    }

    /**
     * Builds a non-threaded machine for the replay dialog. Like `init`, it does nothing inside the
     * lock once a machine exists.
     */
    @RequiresApi(11)
    @WorkerThread
    private void initReplay(@NonNull Bitmap editBmp, @Nullable File coloredBmpFile, @Nullable Bitmap baseBmp, int colorType, int sizeType, @NonNull float[] centerPercent, @Nullable Bitmap[] outBaseBmps) {
        this.isReplayDialog = true;
        int w = editBmp.getWidth();
        int h = editBmp.getHeight();
        int[] size = AppUtils.getBaseSize(colorType, sizeType);
        // Shrinks the nominal size by the replay's percentages: 2048 at 0.5 becomes 1024, which
        // then sets the scale factors against the edit bitmap.
        size[0] = (int) ((float) size[0] * centerPercent[0]);
        size[1] = (int) ((float) size[1] * centerPercent[1]);
        this.computeRegionScale(w, h, size[0], size[1]);
        synchronized (this.mSynchronized) {
            if (this.mMachine == null) {
                this.mEditedBitmap = null;
                this.mMachine = new FillColorMachine(this, false);
                this.mMachine.initMainThread();
                this.mMachine.mInitRegionAreas(null, editBmp);
                // With no colored bitmap given, it is read from the file and decoded into the edit
                // bitmap's memory when that bitmap is mutable.
                if (baseBmp == null && coloredBmpFile != null && coloredBmpFile.exists()) {
                    baseBmp = this.loadColoredBitmap(coloredBmpFile, editBmp);
                }

                // Without any colored bitmap, a mutable edit bitmap becomes the canvas itself; an
                // immutable one is recycled and replaced by a blank bitmap of the same size.
                if (baseBmp == null) {
                    if (editBmp.isMutable()) {
                        this.mEditedBitmap = editBmp;
                    } else {
                        editBmp.recycle();
                    }
                }

                if (this.mEditedBitmap == null) {
                    this.mEditedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }

                this.mMachine.mInitEditBitmap(this.mEditedBitmap, true, -1);
                this.mMachine.loadBitmapAndAreas(baseBmp, null);
                // Hands the colored bitmap back to the caller through the first slot of the array.
                if (outBaseBmps != null && baseBmp != null) {
                    outBaseBmps[0] = baseBmp;
                }

                this.mMachine.setHandler(this.handler);
            }

        }
    }

    /**
     * Creates the refresh runnable once and reuses it; nothing happens before `init()` has created
     * the handler.
     */
    public void refreshView() {
        if (this.handler != null) {
            if (this.refreshViewRunnable == null) {
                this.refreshViewRunnable = new RefreshViewRunnable(this);
            }

            this.handler.post(this.refreshViewRunnable);
        }
    }

    /**
     * All arguments are ignored; any event only schedules a refresh.
     */
    public void event(int what, int arg1, int arg2, int obj) {
        this.refreshView();
    }

    public void setColorViewMediator(ColorSelectionController colorViewMediator) {
        this.colorViewMediator = colorViewMediator;
    }

    public ColorSelectionController getColorViewMediator() {
        return this.colorViewMediator;
    }

    public ColorDataCore getmColorDataCore() {
        return this.mColorDataCore;
    }

    public Bitmap getColoredBitmap() {
        return this.mColoredBitmap;
    }

    public Bitmap getDisplayBitmap() {
        return this.mDisplayBitmap;
    }

    public Bitmap getEditedBitmap() {
        return this.mEditedBitmap;
    }

    /**
     * Returns 0 while no machine exists.
     */
    public int getCurrentQueenSize() {
        return this.mMachine == null ? 0 : this.mMachine.getCommonBeanLinkedBlockingQueueSize();
    }

    /**
     * Returns -1 while no machine exists.
     */
    public int getEditState() {
        if (this.machineIsAlive()) {
            return this.mMachine.mGetEditState();
        }
        return -1;
    }

    public List<ThreeBean> getExecutedTask() {
        if (this.machineIsAlive()) {
            return this.mMachine.getThreeBeanCopyOnWriteArrayList();
        }
        return null;
    }

    public Integer getSelectedBlockNo() {
        return this.mSelectedBlockNo;
    }

    /**
     * Does nothing before ColorDataCore is loaded, or when the selection would not change (both
     * null, or equal block numbers). Otherwise it stores the new block and color, then queues the
     * highlight change.
     */
    public void selectBlock(Integer selectedBlockNo, int selectedColor) {
        if (this.mColorDataCore != null) {
            if (this.mSelectedBlockNo == null) {
                if (selectedBlockNo == null) {
                    return;
                }
            } else if (this.mSelectedBlockNo.equals(selectedBlockNo)) {
                return;
            }

            // The old value is kept so `updateSelection` can queue the restore of its regions
            // first.
            Integer oldSelectedBlockNo = this.mSelectedBlockNo;
            this.mSelectedBlockNo = selectedBlockNo;
            this.mSelectedColor = selectedColor;
            this.updateSelection(oldSelectedBlockNo, selectedBlockNo);
        }
    }

    /**
     * Queues a set-bean for the old block's regions (skipped when there was none), then a
     * background fill for each area of the new block. Selecting block 3 after block 5 queues 5's
     * region set, then one fill per uncolored area of 3.
     */
    private void updateSelection(Integer oldSelectedBlockNo, Integer newSelectedBlockNo) {
        this.enqueueSetBean(oldSelectedBlockNo);
        if (newSelectedBlockNo != null) {
            Set<Integer> areas = this.mColorDataCore.getmPicData().getSingleColorSeletionSet(newSelectedBlockNo);
            Iterator<Integer> areaNo = areas.iterator();

            while (areaNo.hasNext()) {
                this.enqueueBackgroundFill(newSelectedBlockNo.intValue(), areaNo.next().intValue());
            }

        }
    }

    public Set<Integer> getRegionWithPosition(int areaNo, boolean isCenterMap) {
        return this.mColorDataCore == null ? null : this.mColorDataCore.getRegionWithPosition(areaNo, isCenterMap);
    }

    public int[] getFillCompleteBlocks() {
        return this.mColorDataCore == null ? null : this.mColorDataCore.getmPicData2().getFinishedBlockIds();
    }

    /**
     * Returns -1 until ColorDataCore exists.
     */
    public int getBlockCount() {
        return this.mColorDataCore == null ? -1 : this.mColorDataCore.getmPicData().getColorSeletionSize();
    }

    public int getEditedRegionNum(int colorNo) {
        return this.mColorDataCore == null ? -1 : this.mColorDataCore.getmPicData2().getEditedNum(colorNo);
    }

    /**
     * A file drawable is decoded tile by tile at the file's scale and allows up to 2x zoom; a
     * bitmap drawable allows 8x. Other drawable types leave `originStyle` unchanged.
     */
    public void setDrawable(ImageDrawable drawable) {
        if (drawable == null) {
            this.setImage((ImageSource) null);
            return;
        }
        if (drawable instanceof FileImageDrawable) {
            FileImageDrawable fileDrawable = (FileImageDrawable) drawable;
            File file = fileDrawable.file;
            float scale = fileDrawable.scale;
            this.setBitmapDecoderFactory(new BitmapDecoder(file, scale));
            this.setRegionDecoderFactory(new RegionDecoder(file, scale));
            this.setImage(ImageSource.uri(file.getAbsolutePath()));
            originStyle = 2;
        } else if (drawable instanceof BitmapImageDrawable) {
            BitmapImageDrawable bitmapDrawable = (BitmapImageDrawable) drawable;
            this.setImage(ImageSource.bitmap(bitmapDrawable.bitmap));
            originStyle = 1;
        }
        setMaxScale();
    }

    public void setNumberEnable(boolean numberEnable) {
        this.numberEnable = numberEnable;
    }

    public FillColorMachine getMachine() {
        return this.mMachine;
    }

    /**
     * -1 (no drawable set yet) or any other style caps zoom at 1x.
     */
    private void setMaxScale() {
        if (originStyle == 2) {
            setMaxScale(2.0F);
        } else if (originStyle == 1) {
            setMaxScale(8.0F);
        } else {
            setMaxScale(1.0F);
        }
    }

    /**
     * `mListener` sees every event first. The view then tracks its own long press before passing
     * the event to the zoom and pan handling in the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.enableTouch) {
            return false;
        }
        this.mListener.onTouch(this, event);
        // This reduces to ACTION_DOWN: in high-performance mode, a new press hides numbers.
        // Nothing in this class clears the flag.
        if (isHighPerformance && event.getAction() != 1 && event.getAction() == 0) {
            this.isPressState = true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                // The long press fires after the system's long-press timeout unless a move or an
                // up or cancel event removes it first.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    // For a down at (100,100), a move to (115,125) is 25 pixels vertically, beyond
                    // the 20-pixel slop, so it counts as a drag and cancels the long press.
                    if (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Recycles every bitmap this view holds after the superclass clears its own state; the fields
     * are nulled so later null checks skip them.
     */
    @Override
    public void doClear() {
        super.doClear();
        if (this.mEditedBitmap != null && !this.mEditedBitmap.isRecycled()) {
            this.mEditedBitmap.recycle();
            this.mEditedBitmap = null;
        }
        if (this.mRegionBitmap != null) {
            this.mRegionBitmap.recycle();
            this.mRegionBitmap = null;
        }
        if (this.mColoredBitmap != null && !this.mColoredBitmap.isRecycled()) {
            this.mColoredBitmap.recycle();
            this.mColoredBitmap = null;
        }
        if (this.mDisplayBitmap != null && !this.mDisplayBitmap.isRecycled()) {
            this.mDisplayBitmap.recycle();
            this.mDisplayBitmap = null;
        }
        if (this.mBaseBitmap != null && !this.mBaseBitmap.isRecycled()) {
            this.mBaseBitmap.recycle();
            this.mBaseBitmap = null;
        }
    }

    /**
     * Turns a tap into a fill request and returns true only when one was queued.
     * `colorByNumListener` must be set, because every branch after the selection check calls it.
     */
    public boolean clickEvent(int x, int y) {
        Log.w(TAG, AppUtils.currentMethodName());
        Log.i(TAG, "Click " + x + "," + y);
        if (mSelectedBlockNo == null) {
            colorByNumListener.unSelectedColor();
            return false;
        }
        TargetRegion targetRegion = new TargetRegion();
        // The selected block number travels in centerX and its color in centerY, alongside the tap
        // position and current zoom scale.
        targetRegion.centerX = mSelectedBlockNo;
        targetRegion.centerY = mSelectedColor;
        targetRegion.x = x;
        targetRegion.y = y;
        targetRegion.scale = getScale();
        Log.i(TAG, "getScale() : " + targetRegion.scale);
        if (mMachine == null) {
            Log.i(TAG, "mMachine == null");
            return false;
        }
        // When the machine reports it is not running, the listener decides: if `onMachineBusy`
        // returns true, the tap is dropped.
        if (!mMachine.getRunningState()) {
            Log.i(TAG, "!mMachine.getRunningState() : " + mMachine.getRunningState());
            if (colorByNumListener.onMachineBusy()) {
                Log.i(TAG, "colorByNumListener.onMachineBusy()");
                return false;
            }
            Log.i(TAG, "!colorByNumListener.onMachineBusy()");
        } else {
            Log.i(TAG, "mMachine.getRunningState() : " + mMachine.getRunningState());
        }
        colorByNumListener.onColoring();
        enqueueCommonBean(targetRegion, true);
        return true;
    }

    /**
     * Skips regions already colored with this block's color; the queued bean carries the fixed
     * background color instead of `regionColor`.
     */
    private void enqueueBackgroundFill(int regionColor, int regionId) {
        if (!mColorDataCore.getmPicData2().hasColored(regionColor, regionId)) {
            TwoIntegerBean bean = new TwoIntegerBean();
            bean.mRegionColor = BACKGROUND_COLOR;
            bean.mRegionId = regionId;
            if (mMachine != null) {
                Log.w(TAG, "(this.mMachine != null && aVar != null 772");
                mMachine.commonBeanLinkedBlockingQueuePutCommonBean(bean);
            }
        }
    }

    /**
     * Wraps a recorded region with its color and region ids and queues it under the lock; a null
     * region or missing machine queues nothing.
     */
    public void enqueueThreeBean(ThreeBean region, int centerX, int centerY) {
        Log.w(TAG, AppUtils.currentMethodName());
        synchronized (mSynchronized) {
            if (region != null && this.mMachine != null) {
                OneThreeBeanTwoIntegerBean bean = new OneThreeBeanTwoIntegerBean();
                bean.region = region;
                bean.colorId = centerX;
                bean.regionId = centerY;
                this.enqueueCommonBean(bean, false);
            }

        }
    }

    /**
     * Drops the bean when there is no machine or the bean is null.
     */
    private void enqueueCommonBean(CommonBean bean, boolean undo) {
        Log.w(TAG, AppUtils.currentMethodName());
        if (this.mMachine != null && bean != null) {
            Log.w(TAG, "(this.mMachine != null && aVar != null 264");
            mMachine.commonBeanLinkedBlockingQueuePutCommonBean(bean);
        }
    }

    /**
     * Reads an encrypted colored-bitmap file and returns the decoded bitmap, or null when there is
     * no machine, no file, a read error or a decode failure.
     */
    @AnyThread
    @RequiresApi(11)
    public Bitmap loadColoredBitmap(File file, Bitmap inBitmap) {
        Bitmap bitmap = null;
        if (this.mMachine != null && file.exists()) {
            byte[] bytes;
            if (file.exists() && file.isFile()) {
                try {
                    FileInputStream stream = new FileInputStream(file);
                    bytes = AppUtils.readBytes(stream);
                    stream.close();
                } catch (FileNotFoundException e) {
                    bytes = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    bytes = null;
                }
            } else {
                bytes = null;
            }
            if (bytes != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Decodes into the given bitmap's memory only when it is mutable, which `inBitmap`
                // reuse requires.
                if (inBitmap != null && inBitmap.isMutable()) {
                    options.inBitmap = inBitmap;
                }
                // decrypts in place and returns the offset of the image data
                int offset = ColoredDecrypter.nDecryptColoredBitmap(bytes, bytes.length);
                try {
                    bitmap = BitmapFactory.decodeByteArray(bytes, offset, bytes.length - offset, options);
                } catch (IllegalArgumentException e) {
                    if (options.inBitmap != null) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, offset, bytes.length - offset);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Queues the full set of the block's regions for the machine. A non-null block requires
     * ColorDataCore, which `selectBlock` guarantees.
     */
    private void enqueueSetBean(Integer mSelectedBlockNo) {
        Log.w(TAG, AppUtils.currentMethodName());
        if (this.mMachine != null && mSelectedBlockNo != null) {
            Set<Integer> regionIds = this.mColorDataCore.getmPicData2().getColorRegions(mSelectedBlockNo);
            SetBean bean = new SetBean();
            bean.regionIds = regionIds;
            this.enqueueCommonBean(bean, false);
        }
    }

    /**
     * Exceptions from queuing are only printed, so the caller never sees a failed enqueue.
     */
    public void enqueueRunnableBean(RunnableBean runnableBean) {
        if (mMachine != null && runnableBean != null) {
            try {
                mMachine.commonBeanLinkedBlockingQueuePutCommonBean(runnableBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears and drops the machine under the lock so a later `init` or `initReplay` builds a new
     * one.
     */
    public void releaseMachine() {
        Log.i("goexit", AppUtils.currentMethodName());
        synchronized (mSynchronized) {
            if (this.mMachine != null) {
                Log.i("goyouhua", "clear machine by fillColorImageView e");
                this.mMachine.doClear();
                this.mMachine = null;
            }

        }
    }

    public void resetEditBitmap() {
        Log.w("FillColorImageView", AppUtils.currentMethodName());
        if (this.mMachine != null) {
            this.mMachine.mResetEditBmp();
        }
    }

    /**
     * Same reset as `resetEditBitmap`, and also drops `mPaint`; `initNumTips2` creates a new one
     * the next time it draws a number.
     */
    public void releaseEditState() {
        Log.w("FillColorImageView", AppUtils.currentMethodName());
        if (this.mMachine != null) {
            this.mMachine.mResetEditBmp();
        }

        this.mPaint = null;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public int getOriginStyle() {
        return this.originStyle;
    }

    public boolean machineIsAlive() {
        return this.mMachine != null;
    }

    public HashMap<Integer, FillerBean> getAreaMap() {
        return this.mMachine != null ? this.mMachine.mGetAreaMap() : null;
    }

    // entries are "areaId,x,y,size" separated by '|'
    private void parseAreaMap(String allAreaChecksum, HashMap<Integer, Set<Integer>> areaMap, HashMap<Integer, CenterPoint> centerMap) {
        // Fills centerMap from the string, keeping only areas that appear in areaMap (all areas
        // when areaMap is null), then removes from areaMap every area left without a center. For
        // "7,120,340,25|9,10,10,3" and areaMap {2:[7,8]}, centers become {7:(120,340,25)}, area 9
        // is ignored, and 8 is removed so color 2 keeps only [7].
        centerMap.clear();
        HashMap<Integer, Integer> targetMap = null;
        // Inverts the color-to-areas map into area-to-color, so each parsed area id can be checked
        // and its color found.
        if (areaMap != null) {
            targetMap = new HashMap<>();
            Iterator<Map.Entry<Integer, Set<Integer>>> entrySet = areaMap.entrySet().iterator();
            while (entrySet.hasNext()) {
                Map.Entry<Integer, Set<Integer>> colors = entrySet.next();

                Iterator<Integer> areaNums = colors.getValue().iterator();

                while (areaNums.hasNext()) {
                    Integer areaNum = areaNums.next();
                    targetMap.put(areaNum, colors.getKey());
                }
            }
        }

        // Entries with fewer than four fields are skipped; a non-numeric field throws
        // NumberFormatException out of `init`.
        String[] entries = allAreaChecksum.split("\\|");
        for (int i = 0; i < entries.length; ++i) {
            String[] parts = entries[i].split(",");
            if (parts != null && parts.length >= 4) {
                Integer areaId = Integer.valueOf(parts[0]);
                if (targetMap == null || targetMap.get(areaId) != null) {
                    CenterPoint pointWithSize = new CenterPoint(Integer.valueOf(parts[1]), Integer.valueOf(parts[2]), Integer.valueOf(parts[3]));
                    centerMap.put(areaId, pointWithSize);
                }
            }
        }

        // Emptying a color's set removes the color entirely, so it no longer counts as a
        // selectable block.
        if (targetMap != null) {
            Iterator<Map.Entry<Integer, Integer>> entrySet2 = targetMap.entrySet().iterator();
            while (entrySet2.hasNext()) {
                Map.Entry<Integer, Integer> entry = entrySet2.next();

                int regionColor = entry.getValue();
                int regionId = entry.getKey();
                if (centerMap.get(regionId) == null) {
                    Set<Integer> regionIds = areaMap.get(regionColor);
                    regionIds.remove(regionId);
                    if (regionIds.size() == 0) {
                        areaMap.remove(regionColor);
                    }
                }
            }
        }
    }

    /**
     * Records a filled region for a color and reports progress. When the color has no
     * colored-region set, nothing is recorded or reported.
     */
    private void fillSuccess(int color, int region) {
        Log.i(TAG, "fillSuccess-" + color + ",");
        Set<Integer> regions = this.mColorDataCore.getmPicData2().getColoredRegionNum(color);
        if (regions != null) {
            regions.add(region);
            this.mColorDataCore.getmPicData2().markRegionEdited(region);
            int size = this.mColorDataCore.getmPicData().getSingleColorSeletionSize(color);
            int coloredSize = regions.size();
            this.colorByNumListener.onFillColorSuccess(color, coloredSize, size);
            // For example, 12 colored out of 12 areas finishes the color and reports the finished
            // count against the total number of colors.
            if (size == coloredSize) {
                this.mColorDataCore.getmPicData2().addAllFinishSet(color);
                this.colorByNumListener.onOneColorAllFinish(this.mColorDataCore.getmPicData2().getAllFinishSetSize(), this.mColorDataCore.getmPicData().getColorSeletionSize());
            } else {
                // The first completed region that does not finish a color sends a
                // first_region_complete analytics event with the picture id; the stored flag keeps
                // it from being sent again.
                if (!PreferenceStore.getBoolean("first_region_complete", false)) {
                    Bundle params = new Bundle();
                    params.putString("id", this.picId);
                    FirebaseAnalytics.getInstance(App.appContext).a.zzx("first_region_complete", params);
                    Log.i("gotay", "picId:" + this.picId);
                    PreferenceStore.putBoolean("first_region_complete", true);
                }
            }
        }
    }

    /**
     * Only forwards the failure to the listener, which must be set.
     */
    private void fillError() {
        colorByNumListener.onFillColorError();
    }

    /**
     * Zooms to the center of the given color's area and blocks touch while the animation runs. It
     * returns early when data, the center or the image is not ready.
     */
    public void tipFunction(int colorId, String from) {
        Log.w("goSleep", AppUtils.currentMethodName());
        if (this.mColorDataCore == null) {
            return;
        }
        ColorDataCore.PicData picData = this.mColorDataCore.getmPicData();
        if (picData == null) {
            return;
        }
        CenterPoint singleCmap = picData.getSingleCmap(colorId);
        if (singleCmap == null) {
            return;
        }
        float x = singleCmap.x;
        float y = singleCmap.y;
        if (!this.isImageReady()) {
            return;
        }
        // Center points are stored in region coordinates, so dividing by the source-to-region
        // factors gives source coordinates: x 600 with factor 0.5 becomes 1200.
        float[] factors = this.getSource2regionFactor();
        SubsamplingScaleImageView.AnimationBuilder builder = this.animateScaleAndCenter(Math.min(4.0F, getMaxScale()),
                new PointF((int) (x / factors[0]), (int) (y / factors[1])));
        if (builder == null) {
            Log.w("goSleep", "builder == null");
            return;
        }
        // Touch stays off until one of the three animation callbacks below turns it back on.
        this.setEnableTouch(false);
        long durationMs = App.shortAnim ? 100L : 1000L;
        Log.w("goSleep", "run builder");
        builder.withInterruptible(false).withDuration(durationMs).withOnAnimationEventListener(new SubsamplingScaleImageView.OnAnimationEventListener() {
            @Override
            public void onComplete() {
                Log.w("goSleep", "onComplete");
                FillColorImageView.this.setEnableTouch(true);
            }

            @Override
            public void onInterruptedByNewAnim() {
                Log.w("goSleep", "onInterruptedByNewAnim");

                FillColorImageView.this.setEnableTouch(true);
            }

            @Override
            public void onInterruptedByUser() {
                Log.w("goSleep", "onInterruptedByUser");
                FillColorImageView.this.setEnableTouch(true);

            }
        }).start();

        if (from.equals("video")) {
            // fallback in case no animation callback re-enables touch
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!FillColorImageView.this.enableTouch) {
                        Log.i("goSleep", "enableTouch still false");
                        FillColorImageView.this.setEnableTouch(true);
                    }

                }
            }, 1500L);
        }
    }

    /**
     * Builds `valuse` from the current `mPaint`: each entry i is the pixel width of "99" at text
     * size density + i. With density 12 and density2 96, that is 85 entries.
     */
    private void initDesity() {
        this.valuse = new int[this.density2 - this.density + 1];

        for (int i = 0; i < this.valuse.length; ++i) {
            this.mPaint.setTextSize((float) (this.density + i));
            this.valuse[i] = (int) this.mPaint.measureText("99");
        }

    }

    /**
     * Widths of "99" indexed by text size minus `density`, filled by `initDesity`.
     */
    public int[] valuse;
    public float lastClickX;
    public float lastClickY;
    public boolean numberEnable = true;
    /**
     * Set on ACTION_DOWN in high-performance mode; while true, `initNumTips2` draws no numbers.
     */
    public boolean isPressState;

    /**
     * Draws the tiled texture over the edited bitmap's bounds, then the edited bitmap itself, both
     * through the view matrix. Nothing is drawn while the edited bitmap is missing or recycled.
     */
    @Override
    public void initNumTips(Canvas canvas, Matrix mMatrix, Paint paint, boolean pointsOffense, float scale, float offsetX) {
        Log.w("gocat", AppUtils.currentMethodName());
        if (this.mEditedBitmap != null && !this.mEditedBitmap.isRecycled()) {
            if (this.bgPaint != null && this.rectF2 != null) {
                Log.w("FillColorImageView", "bgPaint != null");
                this.rectF2.set(0.0F, 0.0F, (float) this.mEditedBitmap.getWidth(), (float) this.mEditedBitmap.getHeight());
                canvas.save();
                // save and restore keep the texture's matrix from affecting the bitmap draw and
                // later draws on the same canvas.
                canvas.setMatrix(mMatrix);
                canvas.drawRect(this.rectF2, this.bgPaint);
                canvas.restore();
            }
            Log.w("FillColorImageView", "drawBitmap");
            canvas.drawBitmap(this.mEditedBitmap, mMatrix, paint);
        }
    }

    /**
     * White outline paint drawn under each number so the fill paint's digits stay readable on any
     * color.
     */
    public Paint strokePaint;
    /**
     * Scratch arrays reused on every frame: matrix values, the mapped screen point and the source
     * point, so drawing numbers allocates no arrays.
     */
    public final float[] float1 = new float[9];
    public final float[] float3 = new float[2];
    public final float[] mPoint = new float[2];

    /**
     * Draws each region's number at its center, sized by area and zoom. Nothing is drawn when data
     * is missing, numbers are off, or a high-performance picture is being pressed.
     */
    @Override
    public void initNumTips2(final Canvas canvas, final Matrix mMatrix, final Paint paint, final boolean pointsOffense, float scale, float offsetX) {
        if (mColorDataCore != null && numberEnable && (!isHighPerformance || !isPressState)) {
            mMatrix.getValues(float1);
            // Index 0 of the matrix values is the horizontal scale, which sets how large numbers
            // appear on screen.
            final float f3 = float1[0];
            Log.w("gocatcanvas", "scale:" + getScale() + " f:" + scale + " f2:" + offsetX + " f3:" + f3);
            // Without schedulers the pipeline runs synchronously on the drawing thread, so each
            // entry passes through doOnNext and then onNext before the next starts; onNext relies
            // on this to read `float3`, which doOnNext just filled for the same entry.
            Observable.fromIterable(this.mColorDataCore.getmPicData2().getCenterMap().entrySet())
                    .map(new Function<Map.Entry<Integer, ColorDataCore.SingleCmapClass>, Map<String, Object>>() {

                        @Override
                        public Map<String, Object> apply(Map.Entry<Integer, ColorDataCore.SingleCmapClass> entry) throws Exception {
                            Map<String, Object> map = new HashMap<String, Object>();
                            ColorDataCore.SingleCmapClass cc = entry.getValue();
                            map.put("numText", cc.numText);
                            map.put("singleCmap", cc.singleCmap);
                            return map;
                        }
                    }).filter(new Predicate<Map<String, Object>>() {
                @Override
                public boolean test(Map<String, Object> map) throws Exception {
                    // Entries with a negative number are skipped entirely.
                    return ((Integer) map.get("numText")).intValue() >= 0;
                }
            }).doOnNext(new Consumer<Map<String, Object>>() {
                @Override
                public void accept(Map<String, Object> map) throws Exception {
                    CenterPoint singleCmap = (CenterPoint) map.get("singleCmap");
                    int numText = (Integer) map.get("numText");
                    int i3 = 0;
                    if (singleCmap != null) {
                        mPoint[0] = singleCmap.x;
                        mPoint[1] = singleCmap.y;
                        mMatrix.mapPoints(float3, mPoint);
                        // only numbers whose center is on screen get a text size
                        if (float3[0] >= 0 && float3[0] <= widthPixels && float3[1] >= 0 && float3[1] <= heightPixels) {
                            // Area sizes above 150 are clamped to density2 before scaling.
                            if (singleCmap.size > 150) {
                                singleCmap.size = density2;
                            }
                            // Text size grows with area size and zoom: size 20 at scale 1.5 gives
                            // 60.
                            i3 = (int) (singleCmap.size * f3 * 2.0f);
                            // This mode shrinks text to 61.8 percent: 60 becomes 37.
                            if (ColorDrawActivity.notPbn) {
                                i3 = i3 * 618 / 1000;
                            }
                            if (numText == 32) {
                                Log.i("gopainttext", "i3:" + i3 + " f3:" + f3 + " size:" + singleCmap.size);
                            }
                            // At densities up to 3, text at or below the floor gets 5 more pixels.
                            if (i3 <= density && (int) originDensity <= 3) {
                                i3 += 5;
                            }
                        }
                    }
                    // Off-screen centers keep size 0.
                    map.put("i3", i3);
                }
            }).subscribe(new Observer<Map<String, Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Map<String, Object> map) {
                    CenterPoint singleCmap = (CenterPoint) map.get("singleCmap");
                    int numText = (Integer) map.get("numText");
                    int i3 = (Integer) map.get("i3");
                    if (singleCmap != null) {
                        // A number is drawn when the zoom is exactly 2.0, or when its size is more
                        // than 25 above the floor: with density 12, sizes from 38 up.
                        if (getScale() == 2.0 || i3 > density + 25) {
                            if (mPaint == null) {
                                mPaint = new Paint();
                            }
                            if (strokePaint == null) {
                                strokePaint = new Paint();
                                strokePaint.setColor(Color.WHITE);
                                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                                strokePaint.setStrokeWidth(10);
                            }
                            // Numbers stored as 100 or more (shown with three digits) are reduced
                            // to two thirds of the size.
                            if (numText >= 100) {
                                i3 = i3 * 2 / 3;
                                mPaint.setTextSize(i3);
                            } else {
                                mPaint.setTextSize(i3);
                            }
                            strokePaint.setTextSize(i3);
                            float measureText2;
                            // Stored numbers below 9 show a single digit, so centering uses the
                            // width of "9"; stored 9 shows "10" and uses "99".
                            if (numText < 9) {
                                measureText2 = mPaint.measureText("9");
                            } else {
                                measureText2 = mPaint.measureText("99");
                            }
                            if (ColorDrawActivity.notPbn) {
                                if (numText < 100) {
                                    // Shown numbers are one more than the stored value. In this
                                    // mode the baseline is raised by a quarter of the digit width,
                                    // and three-digit numbers are shifted left by three quarters
                                    // of it.
                                    canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 / 2, float3[1] + i3 / 2 - (int) measureText2 / 4, strokePaint);
                                    canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 / 2, float3[1] + i3 / 2 - (int) measureText2 / 4, mPaint);
                                } else {
                                    canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 * 3 / 4, float3[1] + i3 / 2 - (int) measureText2 / 4, strokePaint);
                                    canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 * 3 / 4, float3[1] + i3 / 2 - (int) measureText2 / 4, mPaint);
                                }

                            } else {
                                // Outline first, then the fill paint over it, centered on the
                                // mapped point with the baseline half a text size below it.
                                canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 / 2, float3[1] + i3 / 2, strokePaint);
                                canvas.drawText(String.valueOf(numText + 1), float3[0] - (int) measureText2 / 2, float3[1] + i3 / 2, mPaint);
                            }
                        }
                    }
                }

                // An error ends the stream quietly, so any numbers after the failing entry are not
                // drawn in this frame.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
            this.drawNumTipsOverlay(canvas, mMatrix, pointsOffense, scale, offsetX);
        }
    }

    private void drawNumTipsOverlay(final Canvas canvas, final Matrix mMatrix, final boolean pointsOffense, float scale, float offsetX) {
        isImageReady();
    }

    public void clearMachineQueue() {
        if (this.mMachine != null) {
            this.mMachine.clearQueue();
        }

    }

    public void clearPendingQueue() {
        if (this.mMachine != null) {
            this.mMachine.clearQueue();
        }
    }

    /**
     * Stores the runnable only; this class never runs it.
     */
    public void setFillColorCallback(Runnable fillColorCallbackRunnable) {
        this.fillColorCallbackRunnable = fillColorCallbackRunnable;
    }

    public void setColorByNumListener(ColorByNumListener colorByNumListener) {
        this.colorByNumListener = colorByNumListener;
    }

    /**
     * Runs on handler message 5 when a callback was registered with `setOnFillFirstAreaCallback`.
     */
    private void runFirstAreaCallback() {
        if (this.mRunnable != null) {
            this.mRunnable.run();
        }

    }

    public void setOnFillFirstAreaCallback(Runnable mRunnable) {
        this.mRunnable = mRunnable;
    }

    /**
     * A null texture removes the background, so `initNumTips` draws only the edited bitmap.
     * Otherwise the texture repeats in both directions without filtering.
     */
    @RequiresApi(11)
    public void setTextureBmp(Bitmap textureBmp) {
        if (textureBmp == null) {
            this.bgPaint = null;
            this.rectF2 = null;
        } else {
            this.bgPaint = new Paint();
            BitmapShader bitmapShader = new BitmapShader(textureBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.bgPaint.setShader(bitmapShader);
            this.bgPaint.setFilterBitmap(false);
            this.bgPaint.setAntiAlias(false);
            this.bgPaint.setDither(true);
            this.rectF2 = new RectF();
            // Below API 23 the view switches to a software layer (type 1) while a texture is set.
            if (Build.VERSION.SDK_INT < 23) {
                this.setLayerType(1, (Paint) null);
            }
        }
    }

    /**
     * Shared setup for both constructors: screen size, touch and long-click listeners, result
     * handler, number paint, density and the theme texture.
     */
    @RequiresApi(11)
    private void init() {
        this.widthPixels = AppUtils.getScreenWidth(this.getContext());
        // Height is 0 when there is no context.
        this.heightPixels = this.getContext() == null ? 0 : AppUtils.getDisplayMetrics(this.getContext()).heightPixels;
        this.mListener = new FillColorViewTouchListener(this);
        this.setDoubleTapEnabled(false);
        this.handler = new MyHandler(this);
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.originDensity = this.getResources().getDisplayMetrics().density;
        // Theme types 1 and 2 choose a texture; any other type leaves the picture without one.
        int texture = AppUtils.getThemeType();
        if (texture == 1) {
            this.setTextureBmp(BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_overlay_blue));
        } else if (texture == 2) {
            this.setTextureBmp(BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_overlay_red));
        }

        this.fillColorViewLongClickListener = new FillColorViewLongClickListener(this);
    }

    public Paint bgPaint;
    public RectF rectF2;

    /**
     * Runs after a held press. It maps the last touch point through `calcualte` and tests the
     * edited bitmap's pixel there, ignoring points outside the bitmap or a view that has no size
     * yet.
     */
    public Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            float[] coords = new float[]{FillColorViewTouchPoint.pointX, FillColorViewTouchPoint.pointY};
            calcualte(coords);
            PointF sPoint = new PointF(coords[0], coords[1]);
            float targetX = sPoint.x;
            float targetY = sPoint.y;
            if (FillColorImageView.this.mEditedBitmap != null && !FillColorImageView.this.mEditedBitmap.isRecycled()) {
                Bitmap bitmap = FillColorImageView.this.mEditedBitmap;
                if (!(targetX < 0.0F) && !(targetY < 0.0F) && !(targetX >= (float) bitmap.getWidth()) && !(targetY >= (float) bitmap.getHeight())) {
                    if (FillColorImageView.this.getWidth() > 0 && FillColorImageView.this.getHeight() > 0) {
                        if (coords[0] < bitmap.getWidth() && coords[1] < bitmap.getHeight()) {
                            // -1 is opaque white, an unfilled pixel. Any other pixel cancels the
                            // selection panel's timer with haptics disabled. A white pixel gives
                            // haptic feedback, restarts the timer when one exists and triggers the
                            // long-click listener. `colorViewMediator` must be set for either
                            // branch.
                            if (bitmap.getPixel((int) coords[0], (int) coords[1]) != -1) {
                                FillColorImageView.this.setHapticFeedbackEnabled(false);
                                FillColorImageView.this.performHapticFeedback(0, 0);
                                if (FillColorImageView.this.getColorViewMediator().selectionPanel.timer != null) {
                                    FillColorImageView.this.getColorViewMediator().selectionPanel.timer.cancel();
                                }
                            } else {
                                FillColorImageView.this.setHapticFeedbackEnabled(true);
                                FillColorImageView.this.performHapticFeedback(0, 268435456);
                                if (FillColorImageView.this.getColorViewMediator().selectionPanel.timer != null) {
                                    FillColorImageView.this.getColorViewMediator().selectionPanel.restart();
                                }
                                FillColorImageView.this.fillColorViewLongClickListener.onLongClick(FillColorImageView.this);
                            }
                        }
                    }

                }
            } else {
                // Without an edited bitmap, an error toast is shown and the activity is closed, so
                // `activity` must be set.
                ToastMaker.show(App.appContext, R.string.action_error, Toast.LENGTH_LONG);
                FillColorImageView.this.activity.finish();
            }
        }
    };

    /**
     * Display density captured in `init()`; it sets the number-size floor and ceiling.
     */
    public float originDensity;
    /**
     * -1 until `setDrawable` sets it: 1 for a bitmap drawable, 2 for a file drawable.
     */
    public int originStyle = -1;
    public int cornerRadius = -1;

    /**
     * Stores factors that convert source coordinates to region coordinates: 1024 over 2048 gives
     * 0.5 on that axis. In PDF mode the first pair is also divided by the PDF scale (0.5 at scale
     * 2 becomes 0.25), while the second pair stays unscaled.
     */
    @AnyThread
    private void computeRegionScale(int areaBitmapWidth, int areaBitmapHeight, int sourceBitmapWidth, int sourceBitmapHeight) {
        if (PdfSettings.pdfMode) {
            Log.i(TAG, "getPDFMode");
            float pdfFactor = 1.0F / PdfSettings.getPdfScale();
            float[] factors = new float[]{pdfFactor * (float) areaBitmapWidth / (float) sourceBitmapWidth, pdfFactor * (float) areaBitmapHeight / (float) sourceBitmapHeight};
            float[] factors2 = new float[]{(float) areaBitmapWidth / (float) sourceBitmapWidth, (float) areaBitmapHeight / (float) sourceBitmapHeight};
            this.setSource2regionFactor(factors, factors2, new int[]{sourceBitmapWidth, sourceBitmapHeight});
        } else {
            float factor1 = (float) areaBitmapWidth / (float) sourceBitmapWidth;
            float factor2 = (float) areaBitmapHeight / (float) sourceBitmapHeight;
            this.setSource2regionFactor(new float[]{factor1, factor2}, new float[]{factor1, factor2}, new int[]{sourceBitmapWidth, sourceBitmapHeight});
        }
    }

    public final RectF rectF = new RectF();
    public final Path cornerPath = new Path();

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    /**
     * Rebuilds the corner path from the view's current width, so it only takes effect once layout
     * has given the view a size.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.cornerPath.reset();
        this.cornerPath.addRoundRect(new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getWidth()), this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        this.cornerPath.close();
    }
}
