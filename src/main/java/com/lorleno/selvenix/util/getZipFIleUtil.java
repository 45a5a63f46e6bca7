/*
 * Reads ebook archives whose top entry is named "llddvn_<title>_ver<number>". One method finds
 * that entry inside the zip, and the other two split the name into its title and integer version.
 * Each method catches every exception and returns a default, "" or -1.
 */
package com.lorleno.selvenix.util;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class getZipFIleUtil {

    private static final String TAG = "getZipFIleUtil";

    public static String GetunzipFileName(String zipfilerPath, String zippedFileName) {
        String reval = "";
        try {
            ZipFile zippedFile = new ZipFile(zipfilerPath + "/" + zippedFileName);
            Enumeration<?> entries = zippedFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String fileName = entry.getName();
                if (fileName.startsWith("llddvn_")) {
                    reval = fileName;
                    break;
                }

            }
            zippedFile.close();

            // A directory entry ends in '/', which is stripped, so "llddvn_X_ver1/" becomes
            // "llddvn_X_ver1".
            if (reval.endsWith("/")) {
                reval = reval.substring(0, reval.length() - 1);
            }


        } catch (Exception e) {
            LgcLog.i(TAG, "IOException Exception  GetunzipFileName---");


            // A zip that cannot be opened or read is deleted from disk before "" is returned.
            String zipfn = zipfilerPath + "/" + zippedFileName;
            UrlUtil.DeleteFile(new File(zipfn));
            e.printStackTrace();

            reval = "";

        }

        LgcLog.i(TAG, "GetunzipFileName is -----" + reval);
        return reval;

    }

    public static int GetunVersionCode(String UnzipFileName) {
        int reval = -1;
        try {
            //  "llddvn_一月通能考模拟测试卷101版_ver1"
            int pos = UnzipFileName.indexOf("_ver");
            // Skips the four characters of "_ver"; if the marker is missing, indexOf gives -1 and
            // parsing starts at index 3 instead.
            pos += 4;
            String veCode = UnzipFileName.substring(pos);
            reval = Integer.parseInt(veCode);

        } catch (Exception e) {

            e.printStackTrace();

        }


        return reval;
    }

    public static String GetebookOriName(String fileName) {
        String reval = "";
        try {
            //  "llddvn_一月通能考模拟测试卷101版_ver1"
            int pos = fileName.indexOf("_ver");
            // Index 7 is the length of "llddvn_", so the title is everything between that prefix
            // and "_ver"; a missing marker makes substring throw and leaves "".
            reval = fileName.substring(7, pos - 1 + 1);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return reval;
    }


}
