/*
 * Plain bean for one group of duplicate images: an integer tag identifying the group, the list of
 * its image items, and a group checkbox flag that starts false.
 */
package com.pelbero.remoduplicatephotosremover.beans;

import java.util.List;

public class IndividualGroup {

    //tag identifying the group
    private int groupTag;

    //contains the duplicates of each group
    private List<ImageItem> individualGrpOfDupes;

    //by default groupSetCheckBox will be false
    private boolean groupSetCheckBox;

    public int getGroupTag() {
        return groupTag;
    }

    public List<ImageItem> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    public boolean isGroupSetCheckBox() {
        return groupSetCheckBox;
    }

    public void setGroupSetCheckBox(boolean groupSetCheckBox) {
        this.groupSetCheckBox = groupSetCheckBox;
    }

    public void setGroupTag(int gTag){
        this.groupTag = gTag;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getIndividualGrpOfDupes.
     */
    public void setIndividualGrpOfDupes(List<ImageItem> listOfDupes){
        this.individualGrpOfDupes = listOfDupes;
    }

}
