/*
 * Mutable pair of nullable Integer region id and region colour, both null by default.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public class TwoIntegerBean extends CommonBean {
    public Integer mRegionId;
    public Integer mRegionColor;
}
