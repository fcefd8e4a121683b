/*
 * CommonBean wrapper carrying a set of region ids, null until a caller assigns it.
 */
package com.bribevel.joypaintingcolorbynumbers.color.filler;

import java.util.Set;

public class SetBean extends CommonBean {
    public Set<Integer> regionIds;
}
