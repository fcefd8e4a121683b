/*
 * Declares a filter whose go-prefixed methods cover setting up colour, region, block and centre
 * data, pre-filling areas, flood and background fills, region and single-colour fills, view
 * configuration and flags. It also reads back the area map, centre-map string and edit state, and
 * destroy ends its use. It holds no code, so call order and threading are left to implementers.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.bribevel.joypaintingcolorbynumbers.color.fill.core.ColorDataCore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public interface IFillColorFilter {
    void goInitColorBitmap(Bitmap colorBitmap);

    void goInitRegionAreas(Bitmap regionBitmap, @Nullable Bitmap bmpPainted);

    void goInitBlockAreaMap(HashMap<Integer, Set<Integer>> blockAreaMap);

    void goPreFillAreas(List<ThreeBean> pureColorList);

    void goPreFillBadAreas();

    void goInitCenterMap(ColorDataCore.PicData picData);

    void goGetFloodArea(int[] wholeFillPix, Rect rect);

    void goTransparentBg(TwoIntegerBean bean);

    void goPureColorBg(TwoIntegerBean bean);

    boolean goFillRegions(Set<Integer> areaIds, List<TwoIntegerBean> pureColorList);

    boolean goFillForSingleColor(ThreeBean region);

    void goInitEditBitmap(Bitmap editBitmap, boolean showColorIndex, int realWidth);

    String goGetCenterMapString();

    void goSetViewConfig(float viewWidth, float viewHeight);

    void goAddFlags(int beanId);

    ThreeBean goProcessColorByNumber(TargetRegion targetRegion);

    void goResetEditBmp();

    HashMap<Integer, FillerBean> goGetAreaMap();

    int goGetEditState();

    void destroy();

    /**
     * Three-state marker with None, Auto and PureColor; no method of this interface takes or
     * returns it.
     */
    enum ColorUseFlag {
        None,
        Auto,
        PureColor,
    }
}
