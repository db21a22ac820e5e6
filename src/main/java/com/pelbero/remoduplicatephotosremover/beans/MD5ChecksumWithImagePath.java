package com.pelbero.remoduplicatephotosremover.beans;

//To store  md5 checksum, resolution, filepath, size of the image,date and time
public class MD5ChecksumWithImagePath {

    //md5 code of the image
    private String md5Checksum;

    //filepath of the image
    private String filePath;

    //resolution of the image
    private String imageResolution;

    //date and time of the image
    private long dateAndTime;

    //file size of the image
    private long fileSize;

    /**
     * Fields stay null or 0 until their setter is called. Nothing here checks that a record is
     * complete.
     */
    public long getDateAndTime() {
        return dateAndTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public String getMd5Checksum() {
        return md5Checksum;
    }

    /**
     * The last-modified time is stored unchanged, so its unit is whatever the caller passes.
     */
    public void setDateAndTime(long lastModifiedTime) {
        this.dateAndTime = lastModifiedTime;
    }

    public void setFilePath(String imageFilePath) {
        this.filePath = imageFilePath;
    }


    /**
     * The size is a long, so it holds file sizes beyond the int range.
     */
    public void setFileSize(long size) {
        this.fileSize = size;
    }

    public void setImageResolution(String resolution) {
        this.imageResolution = resolution;
    }

    public void setMd5Checksum(String md5CheckSum) {
        this.md5Checksum = md5CheckSum;
    }
}
