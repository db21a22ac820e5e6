package com.pelbero.remoduplicatephotosremover.listenser;

public interface SearchListener {

    void updateUi(String... duplicateNos);

    void checkSearchFinish();

    void updateProgress(int currentProgress, int maxProgress, String percent, String path);
}
