/*
 * Mutable holder pairing a ThreeBean region with nullable colour and region ids.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public class OneThreeBeanTwoIntegerBean extends CommonBean {
    public ThreeBean region;
    public Integer colorId;
    public Integer regionId;
}
