/*
 * Holds integer x and y, nullable centreX and centreY, and a float scale.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public class TargetRegion extends CommonBean {
    public int x;
    public int y;
    public Integer centerX;
    public Integer centerY;
    public float scale;
}
