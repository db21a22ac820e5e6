/*
 * Bean pairing an image's file path with its per-pixel RGB values, its resolution as a string and
 * a long date and time; each field is set and read through plain accessors with no checks.
 */
package com.pelbero.remoduplicatephotosremover.beans;

import com.pelbero.remoduplicatephotosremover.pixelrelated.RgbObj;

import java.util.List;

public class RgbValueAndPath {

    //stores the RGB value
    private List<RgbObj> listOfPixelsRgbValue;

    //stores the filepath
    private String filePath;

    //stores the resolution of the image
    private String imageResolution;

    //stores the date and time of the image
    private long dateAndTime;

    public long getDateAndTime() {
        return dateAndTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public List<RgbObj> getListOfPixelsRgbValue() {
        return listOfPixelsRgbValue;
    }

    /**
     * dateAndTime is a primitive long, so it reads 0 until this is called.
     */
    public void setDateAndTime(long lastModifiedTime) {
        this.dateAndTime = lastModifiedTime;
    }

    public void setFilePath(String imageFilePath) {
        this.filePath = imageFilePath;
    }

    public void setImageResolution(String resolution) {
        this.imageResolution = resolution;
    }

    /**
     * Keeps the passed list reference itself, and the getter hands back that same list, so callers
     * share it.
     */
    public void setListOfPixelsRgbValue(List<RgbObj> rgbValue) {
        this.listOfPixelsRgbValue = rgbValue;
    }
}
