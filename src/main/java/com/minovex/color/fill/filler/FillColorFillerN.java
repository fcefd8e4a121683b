/*
 * Wraps a native fill engine from pbn-lib behind IFillColorFilter. Each instance allocates one
 * native program handle when it is created. Each go method packs its Java inputs into flat int
 * arrays, passes them with that handle to a static native function, and unpacks any results into
 * beans or a Rect. Most methods first check volat, which disable and destroy clear, and return a
 * default instead of reaching the native layer. The edited flag records whether the last
 * single-color fill or edit-bitmap reset succeeded, and ripple fills report each step through a
 * FillColorStepCallback.
 */
package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.bribevel.joypaintingcolorbynumbers.color.fill.core.ColorDataCore;
import com.bribevel.joypaintingcolorbynumbers.color.filler.FillerBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.IFillColorFilter;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TargetRegion;
import com.bribevel.joypaintingcolorbynumbers.color.filler.ThreeBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TwoIntegerBean;

import app.color.fill.data.center.model.CenterPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filler implemented in native code (pbn-lib).
 */

public class FillColorFillerN implements IFillColorFilter {
    /**
     * Passed to the stepwise native fill as the progress listener; disable and destroy set it to
     * null, and the inner forwarding callback then only logs.
     */
    public FillColorStepCallback fillColorStepCallback;
    public boolean edited = false;
    /**
     * Volatile so that a false written by destroy or disable on one thread is seen by calls on
     * other threads; each guarded method then returns null, false, an empty string or nothing,
     * without using the handle.
     */
    public volatile boolean volat = true;//default available
    /**
     * Runs during field initialization, before the constructor body; the class's static block has
     * already loaded the library. The handle is freed only by nDestroy in destroy and keeps its
     * value afterwards, so only the volat check keeps later calls off it.
     */
    public final long program = nNewProgram();
    public final boolean useGrayMode;
    /**
     * When true and the bean carries a tapped pixel, goFillForSingleColor uses the stepwise native
     * fill instead of the instant one.
     */
    public boolean goRipple = false;

    public static IFillColorFilter init(boolean useGrayMode, boolean goRipple, FillColorStepCallback fillColorStepCallback) {
        return new FillColorFillerN(useGrayMode, goRipple, fillColorStepCallback);
    }

    public FillColorFillerN(boolean useGrayMode, boolean goRipple, FillColorStepCallback fillColorStepCallback) {
        this.fillColorStepCallback = fillColorStepCallback;
        this.useGrayMode = useGrayMode;
        this.goRipple = goRipple;
    }

    @Override
    public synchronized void goSetViewConfig(float scale, float initScale) {
        if (!volat) return;
        nSetViewConfig(program, scale, initScale);
    }

    @Override
    public HashMap<Integer, FillerBean> goGetAreaMap() {
        if (!volat) return null;
        // The native side reports the count first so the Java arrays can be sized; each region
        // then occupies six consecutive ints in farr.
        int areaMapSize = nGetAreaMapSize(program);
        int[] regionIds = new int[areaMapSize];
        int[] farr = new int[areaMapSize * 6];
        nGetAreaMap(program, regionIds, farr);
        HashMap<Integer, FillerBean> map = new HashMap<>();
        for (int i = 0; i < areaMapSize; i++) {
            int regionId = regionIds[i];
            FillerBean fillerBean = new FillerBean();
            // Record layout is top, bottom, right, left, non-empty flag, color; for example region
            // i = 2 reads farr[12] through farr[17].
            fillerBean.top = farr[i * 6];
            fillerBean.bottom = farr[i * 6 + 1];
            fillerBean.right = farr[i * 6 + 2];
            fillerBean.left = farr[i * 6 + 3];
            int isEmpty = farr[i * 6 + 4];
            // A flag of 0 leaves color null, marking the region as not filled; otherwise the sixth
            // value is boxed as the color.
            fillerBean.color = (isEmpty == 0) ? null : farr[i * 6 + 5];
            map.put(regionId, fillerBean);
        }
        return map;
    }

    @Override
    public void goInitRegionAreas(Bitmap colorBitmap, Bitmap regionRawBitmap) {
        if (!volat) return;
        nInitRegionAreas(program, colorBitmap, regionRawBitmap);
    }

    @Override
    public void goInitEditBitmap(Bitmap bitmap, boolean onlyNotEmpty, int shadowColor) {
        if (!volat) return;
        nInitEditBitmap(program, bitmap, onlyNotEmpty, shadowColor);
    }

    @Override
    public void goInitBlockAreaMap(HashMap<Integer, Set<Integer>> blockAreaMap) {
        if (!volat) return;
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> entry : blockAreaMap.entrySet()) {
            int blockAreaId = entry.getKey();
            // Packs the block id into the high 16 bits and each area id into the low 16; block 3
            // with area 5 gives 0x00030005, which is 196613. Ids above 0xFFFF lose their upper
            // bits.
            int blockAreaIdInt = (blockAreaId & 0xffff) << 16;
            for (int areaId : entry.getValue()) {
                int res = blockAreaIdInt | (areaId & 0xffff);
                list.add(res);
            }
        }
        int[] arr = new int[list.size()];
        int count = 0;
        for (int value : list) {
            arr[count++] = value;
        }
        // The length is passed alongside the array, and it equals the array length.
        nInitBlockAreaMap(program, arr, list.size());
    }

    @Override
    public void goInitColorBitmap(Bitmap colorBitmap) {
        if (!volat) return;
        nInitColorBitmap(program, colorBitmap);
    }

    /**
     * Forwards straight to native without the volat check the other calls make, so it must only be
     * called while the program is alive.
     */
    public void goInitGrayModeColored() {
        nInitGrayModeColored(program);
    }

    @Override
    public boolean fillRegions(Set<Integer> filledAreaIds, List<TwoIntegerBean> pureColorAreas) {
        if (!volat) return false;
        // Keeps only the pure-color region ids the caller has not already filled, preserving
        // order; repeated ids in pureColorAreas are kept.
        List<Integer> ids = new LinkedList<>();
        for (TwoIntegerBean bean : pureColorAreas) {
            int regionId = bean.mRegionId;
            if (!filledAreaIds.contains(regionId)) {
                ids.add(regionId);
            }
        }

        // Returns false without a native call when every listed region is already filled.
        if (ids.size() == 0) return false;
        int[] arr = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            arr[i] = ids.get(i);
        }

        // Type 0 with color 0 is the no-color fill; the result is true only if native reports at
        // least one filled area.
        int filledAreaNum = nFillForSingleColor(program, 0, 0, arr);
        return filledAreaNum > 0;
    }

    @Override
    public void goPreFillBadAreas() {
        if (!volat) return;
        nPreFillBadAreas(program);
    }

    @Override
    public void goPreFillAreas(List<ThreeBean> userFilledItemList) {
        if (!volat) return;
        // A null list is treated like an empty one, and both return before any native call.
        int userFilledSize = userFilledItemList == null ? 0 : userFilledItemList.size();
        if (userFilledSize == 0) return;
        int[] pointsArray = new int[userFilledSize * 3];
        for (int i = 0; i < userFilledSize; i++) {
            ThreeBean threeBean = userFilledItemList.get(i);
            // Each item becomes a triple: the region id masked to its low 24 bits, a has-color
            // flag, and the color (0 when there is none). An id of 0x01000007 is sent as 7.
            pointsArray[i * 3] = threeBean.regionId & 0xffffff;
            Integer regionColor = threeBean.regionColor;
            if (regionColor == null) {
                pointsArray[i * 3 + 1] = 0;
                pointsArray[i * 3 + 2] = 0;
            } else {
                pointsArray[i * 3 + 1] = 1;
                pointsArray[i * 3 + 2] = regionColor;
            }
        }
        nPreFillAreas(program, pointsArray);
    }

    @Override
    public ThreeBean goProcessColorByNumber(TargetRegion targetRegion) {
        if (!volat) return null;

        // Single-element and three-element arrays act as output parameters that the native call
        // fills.
        boolean[] isEmptyArea = new boolean[1];
        int[] out = new int[3];
        nProcessColorByNumber(program, targetRegion.x, targetRegion.y,
                targetRegion.scale, targetRegion.centerX, targetRegion.centerY, isEmptyArea, out);


        // Only a true flag lets a result through; when native leaves it false, the method returns
        // null.
        if (!isEmptyArea[0]) {
            return null;
        }
        int regionId = out[0];
        int pixelX = out[1];
        int pixelY = out[2];
        ThreeBean threeBean = new ThreeBean(regionId, targetRegion.centerY);
        // Stores the pixel that native picked; goFillForSingleColor later uses it as the ripple
        // origin.
        threeBean.pixels = new int[]{pixelX, pixelY};
        return threeBean;
    }

    @Override
    public boolean goFillForSingleColor(ThreeBean tb) {
        if (!volat) return false;
        int rid = tb.regionId;
        Integer color = tb.regionColor;
        boolean filled;
        // Three paths: a null color clears through type 0; a missing pixel or disabled ripple does
        // an instant type 1 fill; otherwise the stepwise fill starts from the stored pixel.
        if (null != color) {
            int[] iArr = tb.pixels;
            if (null == iArr) {
                Log.i("goripple", "iArr=null no ripple");
                filled = nFillForSingleColor(program, 1, color, new int[]{rid}) > 0;
            } else if (!goRipple) {
                Log.i("goripple", "goRipple==false no ripple");
                filled = nFillForSingleColor(program, 1, color, new int[]{rid}) > 0;
            } else {
                // With no external listener, an inner GoFillColorStepCallBack is substituted. It
                // forwards only if fillColorStepCallback is set at the moment of each step.
                FillColorStepCallback stepCallback = fillColorStepCallback;
                if (stepCallback == null) {
                    Log.i("goripple", "new GoFillColorStepCallBack");
                    stepCallback = new GoFillColorStepCallBack();
                }
                Log.i("goripple", "goRipple==true nFillForSingleColorStep");
                filled = nFillForSingleColorStep(program, iArr[0], iArr[1], 1, color, rid, stepCallback) > 0;
            }
        } else {
            filled = nFillForSingleColor(program, 0, 0, new int[]{rid}) > 0;
        }
        // Overwritten on every call, so a failed fill sets edited back to false even after earlier
        // successes.
        edited = filled;
        return filled;
    }

    /**
     * A non-static inner class, so each callback reads the outer field's current value rather than
     * a copy taken at creation.
     */
    public class GoFillColorStepCallBack implements FillColorStepCallback {
        @Override
        public void callback(int x, int y, int color, int index) {
            if (null != fillColorStepCallback) {
                Log.i("goripple", "goripple callback");
                fillColorStepCallback.callback(x, y, color, index);
            } else {
                Log.i("goripple", "goripple is null");
            }
        }
    }

    @Override
    public void goPureColorBg(TwoIntegerBean pairBean) {
        if (!volat) return;
        int points[] = {pairBean.mRegionId};
        int color = pairBean.mRegionColor;
        // Type 2 is the pure-color background fill, per the type comment on nFillForSingleColor.
        nFillForSingleColor(program, 2, color, points);
    }

    @Override
    public void goTransparentBg(TwoIntegerBean pairBean) {
        if (!volat) return;
        int regionId = pairBean.mRegionId;
        int color = pairBean.mRegionColor;
        int[] pIds = {regionId};
        nFillForTransparent(program, pIds);
    }

    @Override
    public void goInitCenterMap(ColorDataCore.PicData picData) {
        if (!volat) return;
        // Flattens the sparse array into parallel arrays: key i goes to keysArr[i], and x, y, size
        // go to valArr[3i] through valArr[3i+2], following keyAt and valueAt index order.
        SparseArray<CenterPoint> campsArray = picData.getCampsArray();
        int size = campsArray.size();
        int[] keysArr = new int[size];
        int[] valArr = new int[size * 3];
        for (int i = 0; i < size; i++) {
            keysArr[i] = campsArray.keyAt(i);
            CenterPoint centerPoint = campsArray.valueAt(i);
            valArr[i * 3] = centerPoint.x;
            valArr[i * 3 + 1] = centerPoint.y;
            valArr[i * 3 + 2] = centerPoint.size;
        }
        nInitCenterMap(program, keysArr, valArr);
    }

    @Override
    public String goGetCenterMapString() {
        // Returns an empty string instead of calling native once volat is false.
        return !volat ? "" : nGetCenterMapString(program);
    }

    @Override
    public void goAddFlags(int flags) {
        if (!volat) return;
        nAddFlags(program, flags);
    }

    @Override
    public int goGetEditState() {
        // Returns 2 when the last fill or reset succeeded, otherwise 3, including before any edit
        // has been made.
        return edited ? 2 : 3;
    }

    @Override
    public void goResetEditBmp() {
        if (!volat) return;
        // A native result of 0 or more sets edited to true; a negative result sets it to false.
        edited = nResetEditBmp(program) >= 0;
    }

    @Deprecated
    public void disable() {
        // Unlike destroy, this does not free the native program.
        volat = false;
        fillColorStepCallback = null;
    }

    @Override
    public void goGetFloodArea(int[] outFillArea, Rect areaRect) {
        if (!volat) return;
        int[] out = new int[4];
        // outFillArea is filled directly by native, and out returns left, top, right, bottom in
        // that order. When volat is false, both are left untouched.
        nGetFloodArea(program, outFillArea, out);
        areaRect.left = out[0];
        areaRect.top = out[1];
        areaRect.right = out[2];
        areaRect.bottom = out[3];
    }

    @Override
    public synchronized void destroy() {
        volat = false;
        fillColorStepCallback = null;
        nDestroy(program);
    }

    /**
     * Every native entry point is static and takes the program handle explicitly as its first
     * argument.
     */
    public static native long nNewProgram();

    public static native int nDestroy(long progPtr);

    public static native int nInitRegionAreas(long progPtr, Bitmap colorBitmap, Bitmap regionRawBitmap);

    public static native void nSetViewConfig(long progPtr, float scale, float initScale);

    public static native int nInitBlockAreaMap(long progPtr, int[] blockAreas, int len);

    public static native int nInitCenterMap(long progPtr, int[] keys, int[] valArr);

    public static native String nGetCenterMapString(long progPtr);

    public static native int nGetAreaMapSize(long progPtr);

    public static native int nGetAreaMap(long progPtr, int[] regionIds, int[] areaInfo);/*fills the region ids and six values per region*/

    public static native int nInitEditBitmap(long progPtr, Bitmap maskBitmap, boolean onlyNotEmpty, int shadowColor);

    public static native int nInitColorBitmap(long progPtr, Bitmap colorBitmap);

    public static native boolean nGetRegionNum(long progPtr, int x, int y, int[] outPut);

    public static native int nHintArea(long progPtr, int[] src, int state, int[] lu, int flag);

    // type: 0 = no color, 1 = given color, 2 = pure color background
    public static native int nFillForSingleColor(long progPtr, int type, int color, int[] src);

    /**
     * The stepwise fill reports each step to the callback as x, y, color and a step index.
     */
    public static native int nFillForSingleColorStep(long progPtr, int x, int y, int type, int color, int originRid, FillColorStepCallback colorStepCallback);

    public static native int nFillForGrayColor(long progPtr, int[] src, int state);

    public static native int nInitGrayModeNormal(long progPtr, int[] src);

    public static native int nInitGrayModeColored(long progPtr);

    public static native int nFillForTransparent(long progPtr, int[] regionIds);

    public static native int nResetEditBmp(long progPtr);

    public static native int nAddFlags(long progPtr, int flags);

    public static native int nFillForHintAnimCancellable(long progPtr, int x, int y, int color, long handle, int state, boolean bool, long startTime, FillColorStepCallback fillColorStepCallback);

    public static native int nGetFloodArea(long progPtr, int[] fillArea, int[] outRect);

    public static native int nProcessColorByNumber(long progPtr,
                                                    int targetX, int targetY, float scale,
                                                    int centerX, int centerY,

                                                    boolean[] isEmptyArea, int[] out);

    public static native int nReplaceColored(long progPtr, Bitmap colorBmp);

    public static native int nPreFillAreas(long progPtr, int[] arr);

    public static native int nPreFillBadAreas(long progPtr);

    public static native String nVersion();

    static {
        // Runs when the class is initialized, so the library is loaded before any instance field
        // calls nNewProgram.
        System.loadLibrary("pbn-lib");
    }

}
