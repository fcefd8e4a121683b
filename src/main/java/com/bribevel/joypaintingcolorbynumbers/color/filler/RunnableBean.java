/*
 * CommonBean wrapper carrying one Runnable task, null until a caller assigns it.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public class RunnableBean extends CommonBean {
    public Runnable task;
}
