/*
 * Holds one ebook archive's path, names, unzip subfolder and version; version -1 means unset.
 */
package com.lorleno.selvenix.util;

//电子书压缩包信息
public class ebookZipItem {

    public String zipPath = "";
    public String zipFileName = "";
    public String ebookZipName = "";
    public String ebookorgName = "";
    public int ebookversion = -1;
    public String unzipSub = "";

}
