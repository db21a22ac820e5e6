/*
 * Plain holder for one sampled pixel's three colour channels; each value is set and read through
 * its own accessor, with no range check.
 */
package com.pelbero.remoduplicatephotosremover.pixelrelated;

//Red, green and blue values of one sampled pixel
public class RgbObj {

    private int red;
    private int green;
    private int blue;

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }
}
