/* Stand-in for the image chooser library's result: the chosen image file and its thumbnail. */
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String original;
    private final String thumbnail;

    ChosenImage(String original, String thumbnail) {
        this.original = original;
        this.thumbnail = thumbnail;
    }

    public String getFilePathOriginal() {
        return original;
    }

    public String getFileThumbnail() {
        return thumbnail;
    }
}
