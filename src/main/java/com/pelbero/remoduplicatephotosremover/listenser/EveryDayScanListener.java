/*
 * Callback interface whose single void, argument-free method triggers the everyday scan.
 */
package com.pelbero.remoduplicatephotosremover.listenser;

public interface EveryDayScanListener {

    void everyDayScan();
}
