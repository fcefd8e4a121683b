/*
 * Declares the fill engine's operations and has no behaviour of its own. Setters supply the edit,
 * colour and region bitmaps, the picture data and two area maps, and there is a separate doPrepare
 * step. Fill calls take a TwoIntegerBean, a ThreeBean or a set of region ids, and getters read
 * back the edit bitmap, area map, centre-map string and edit state.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

import android.graphics.Bitmap;

import com.bribevel.joypaintingcolorbynumbers.color.fill.core.ColorDataCore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public interface FillColorInterface {
    void setEditBitmap(Bitmap editBitmap);

    void setPicData(ColorDataCore.PicData picData);

    void setAreaMap(HashMap<Integer, FillerBean> areaMap);

    void setColorBitmap(Bitmap colorBitmap);

    void setRegionBitmap(Bitmap regionBitmap);

    void setBlockAreaMap(HashMap<Integer, Set<Integer>> blockAreaMap);

    String getCenterMapString();

    void doPrepare();

    void fillPureColor(TwoIntegerBean bean);

    /**
     * 填充区域
     */
    boolean fillSingleColor(ThreeBean region);

    boolean fillRegions(Set<Integer> areaIds, List<TwoIntegerBean> pureColorList);

    void reset();

    void doClear();

    Bitmap getEditBitmap();

    HashMap<Integer, FillerBean> getAreaMap();

    ThreeBean processTargetRegion(TargetRegion targetRegion);

    int getEditState();
}
