package com.pelbero.remoduplicatephotosremover.beans;

import java.io.Serializable;

//To store a duplicate photo of a group: its path, state of its checkbox, position, group, size, resolution, date and time
public class ImageItem implements Serializable {

    //filepath of the image
    private String image;

    //true when the image is marked
    private boolean imageCheckBox;

    //position of the image in the scanned list
    private int position;

    //tag of the group the image belongs to
    private int imageItemGrpTag;

    //file size of the image
    private long sizeOfTheFile;

    //resolution of the image
    private String imageResolution;

    //date and time of the image
    private long dateAndTime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageItemGrpTag(int imageItemGrpTag) {
        this.imageItemGrpTag = imageItemGrpTag;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
}
