/*
 * Serializable callback interface with paired exact and similar variants: two argument-free update
 * notifications, then cleaned counts and duplicate-found counts.
 */
package com.pelbero.remoduplicatephotosremover.listenser;

import java.io.Serializable;

public interface MarkedListener extends Serializable {

    void updateMarkedExact();

    void updateMarkedSimilar();

    void photosCleanedExact(int no);

    void photosCleanedSimilar(int no);

    void updateDuplicateFoundExact(int no);

    void updateDuplicateFoundSimilar(int no);
}
