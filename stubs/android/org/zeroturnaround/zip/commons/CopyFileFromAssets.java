/*
 * The app's own helper that its code places in zt-zip's package, which zt-zip lacks:
 * copies a file from the app's assets into a folder.
 */
package org.zeroturnaround.zip.commons;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFileFromAssets {
    public static void copy(Context context, String assetName, String destDir, String destName) throws IOException {
        new File(destDir).mkdirs();
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = new FileOutputStream(new File(destDir, destName));
        IOUtils.copy(in, out);
        in.close();
        out.close();
    }
}
