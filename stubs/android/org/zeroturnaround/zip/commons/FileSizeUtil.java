/*
 * The app's own helper that its code places in zt-zip's package, which zt-zip lacks:
 * the size of a file or folder in a unit (1 B, 2 KB, 3 MB, 4 GB).
 */
package org.zeroturnaround.zip.commons;

import java.io.File;

public class FileSizeUtil {
    public static double getFileOrFilesSize(String path, int sizeType) {
        return size(new File(path)) / Math.pow(1024, sizeType - 1);
    }

    private static long size(File f) {
        if (!f.isDirectory()) return f.length();
        long sum = 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) sum += size(c);
        return sum;
    }
}
