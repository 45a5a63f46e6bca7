/*
 * The Chinese textbooks' server: a book's index file and its texts as one zip, in the app's
 * book-file format, made on each call from the plain sample data under data/ywen by JuniorRoutes'
 * book calls. JuniorRoutes' /book/getbookbyid finds these books too, and their audio is its
 * /junior/mp3/.
 */
package localserver;

import java.io.File;

public class YwenRoutes {
    static final File DIR = new File(LocalServer.DATA, "ywen");

    static void register(final LocalServer s) {
        JuniorRoutes.books(s, DIR);
    }
}
