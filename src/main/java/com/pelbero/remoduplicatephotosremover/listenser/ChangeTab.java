/*
 * Callback interface with one void, argument-free method for changing tab position.
 */
package com.pelbero.remoduplicatephotosremover.listenser;

public interface ChangeTab {

    void changeTabPosition();
}
