/*
 * Callback interface for searching: tagged UI updates, a finish check, and total/progress
 * reporting.
 */
package com.pelbero.remoduplicatephotosremover.listenser;

public interface SearchListener {

    void updateUi(String... sTag);

    void checkSearchFinish();

    void updateProgress(int total, int progress, String flag, String scanningAndComparing);
}
