/*
 * Pairs a region id with a nullable colour; the pixels array stays null until a caller sets it.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public class ThreeBean extends CommonBean {
    public ThreeBean(int regionId, Integer color) {
        this.regionId = regionId;
        this.regionColor = color;
    }

    public int regionId;
    /**
     * 待填充色
     */
    public Integer regionColor;
    public int[] pixels;
}
