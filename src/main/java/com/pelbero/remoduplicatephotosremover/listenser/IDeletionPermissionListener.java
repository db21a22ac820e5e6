package com.pelbero.remoduplicatephotosremover.listenser;

public interface IDeletionPermissionListener {

    void deletionResponseLister(Object mKDeviceData, boolean comeFromMKMediaManager,
                                String mediaPath, Object oStatusUpdateListener);
}
