/*
 * Plain record of one area's bounding edges and its colour; the colour is an Integer and stays
 * null until assigned.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

import f.l.e.w.b;

public class FillerBean {
    @b("a")
    public int left;
    @b("b")
    public int top;
    @b("c")
    public int right;
    @b("d")
    public int bottom;
    /**
     * 颜色
     */
    @b("e")
    public Integer color;

}
