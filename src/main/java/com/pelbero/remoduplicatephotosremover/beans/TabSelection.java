/*
 * Holds a single integer tab selection mode, which reads 0 until set.
 */
package com.pelbero.remoduplicatephotosremover.beans;

public class TabSelection {

    private int tabSelectionMode;

    public int getTabSelectionMode() {
        return tabSelectionMode;
    }

    public void setTabSelectionMode(int tabSelectionMode) {
        this.tabSelectionMode = tabSelectionMode;
    }
}
