/*
 * getTimestamp scales the stored value by 1000, so a stored 1700 reads back as 1700000, while
 * setTimestamp stores its argument unscaled.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

import java.io.Serializable;

public class TimestampBean implements Serializable {
    public static final long serialVersionUID = -4256971786372789521L;
    public long timestamp;

    public long getTimestamp() {
        return timestamp * 1000;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
