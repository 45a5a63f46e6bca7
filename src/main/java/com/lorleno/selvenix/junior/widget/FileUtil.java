/*
 * Reads the whole file into memory and decodes it as UTF-8; a missing or unreadable file passes an
 * IOException to the caller.
 */
package com.lorleno.selvenix.junior.widget;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    /** A whole file as UTF-8 text. */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
