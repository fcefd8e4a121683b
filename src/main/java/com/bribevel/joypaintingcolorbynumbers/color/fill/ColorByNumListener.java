/*
 * Callback contract for reporting coloring progress, per-color completion, fill results and
 * deselection; onMachineBusy answers with a boolean.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

public interface ColorByNumListener {

    void onColoring();

    void onOneColorAllFinish(int colorNo, int blockNumber);

    boolean onMachineBusy();

    void onFillColorSuccess(int colorNumber, int blockNo, int allSize);

    void onFillColorError();

    void unSelectedColor();
}
