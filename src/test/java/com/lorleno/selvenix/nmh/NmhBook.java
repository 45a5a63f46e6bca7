/*
 * Builds a temporary book folder in the layout the picture-book reader expects, and the launch
 * intent that points the reader at it. folder() writes the encoded book description, four
 * solid-colour page images and two audio files. Every name except the book file goes through
 * path(), so the tests find the same names by calling path() on an empty folder. reader() must be
 * given the folder that folder() returned, because the folder's path is what the reader receives
 * as "subDataName".
 */
package com.lorleno.selvenix.nmh;

import android.content.Intent;

import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.nmh.activity.NmhMainActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import javax.imageio.ImageIO;

import localserver.JuniorRoutes;

/** The sample picture book (book.json beside this class) in a folder as the reader finds it, with the extras the reader reads. */
final class NmhBook {
    /**
     * The book file is written under this fixed name directly, not through path(), so its name on
     * disk is the only one not encoded with the key.
     */
    private static final String BOOK_FILE = "481ae39f732111de7c5218be4a9a709b";

    static File path(File dir, String name) {
        // Disk names are the given names encoded with SignUtil's current key, so a file written
        // here is found only by a reader that encodes names with the same key.
        return new File(dir, SignUtil.encodeName(name, SignUtil.getKey()));
    }

    /** The book file, a coloured image for each page and a 6 s tone for each audio file, under their names on disk. */
    static File folder() throws Exception {
        // Each call makes a new temporary directory, so tests never share pages or audio files.
        File dir = Files.createTempDirectory("nmh").toFile();
        try (InputStream in = NmhBook.class.getResourceAsStream("book.json")) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Files.write(new File(dir, BOOK_FILE).toPath(), SignUtil.encode(json).getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 1; i <= 4; i++) {
            BufferedImage page = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            Graphics g = page.getGraphics();
            // The hue is i/4, giving 0.25, 0.5, 0.75 and 1.0 for the four pages, so neighbouring
            // pages get different colours.
            g.setColor(new Color(Color.HSBtoRGB(i / 4f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 60, 80);
            ImageIO.write(page, "png", path(dir, "page_" + i + ".png"));
        }
        for (String mp3 : new String[]{"cat.mp3", "dog.mp3"}) {
            Files.write(path(dir, mp3).toPath(), JuniorRoutes.wav(6));
        }
        return dir;
    }

    /** The extras the reader reads. */
    static Intent reader(File dir) {
        // The folder path goes in as "subDataName", the extra that locates the book's files.
        return new Intent(RuntimeEnvironment.getApplication(), NmhMainActivity.class).putExtra("bookId", "2001")
                .putExtra("bookChname", "小猫绘本").putExtra("subDataName", dir.getPath()).putExtra("isShowChinese", true);
    }
}
