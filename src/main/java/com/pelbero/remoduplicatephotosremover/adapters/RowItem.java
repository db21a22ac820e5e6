package com.pelbero.remoduplicatephotosremover.adapters;

//a row of the language list: name and flag
public class RowItem {

    private final String name;
    private final int imageId;

    public RowItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
