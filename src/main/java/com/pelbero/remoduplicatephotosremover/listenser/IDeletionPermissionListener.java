/*
 * Callback that reports a deletion outcome: sender, success flag, deleted file string, and untyped
 * extra data.
 */
package com.pelbero.remoduplicatephotosremover.listenser;

public interface IDeletionPermissionListener {

    void deletionResponseLister(Object sender, boolean isDeleted,
                                String deletedFile, Object extra);
}
