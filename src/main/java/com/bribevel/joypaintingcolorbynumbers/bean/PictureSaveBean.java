/*
 * Holds a saved picture's id, time and total block count, each keyed by annotation.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import f.l.e.w.b;

import java.io.Serializable;

public class PictureSaveBean implements Serializable {

    @b("id")
    public String id;
    @b("time")
    public long time;
    @b("totalBlockCount")
    public int totalBlockCount;
}
