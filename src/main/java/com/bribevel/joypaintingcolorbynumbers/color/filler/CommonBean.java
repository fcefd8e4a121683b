/*
 * Empty abstract base that the filler's small data holder classes extend.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

public abstract class CommonBean {
}
