/*
 * Enum singleton holding one i_2 instance, created on INSTANCE initialization.
 */
package com.bribevel.joypaintingcolorbynumbers.activities.library.base;

import f.l.e.i_2;

public enum GsonUtil$GsonWrapper {
    INSTANCE;

    public i_2 gson;

    GsonUtil$GsonWrapper() {
        gson = new i_2();
    }

}
