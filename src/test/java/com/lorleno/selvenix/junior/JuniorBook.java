/*
 * Fixture for book 1001 of the local server. json reads the book's index file from the server's
 * data folder and replaces {base} with the running server's address. unpacked extracts the book's
 * texts zip into a folder and adds empty audio files under their encoded names. player sets up
 * PlayService with media of a chosen length. reader builds the intent that opens ReadActivity on
 * the first unit; it takes the folder that unpacked filled and passes it as subStr.
 */
package com.lorleno.selvenix.junior;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.player.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.zeroturnaround.zip.ZipUtil;

import localserver.LocalServer;

/** The sample book 1001 of the local server, unpacked in a folder as a download leaves it, and the player. */
public final class JuniorBook {
    /**
     * The audio files created for the book. They are left empty, since the media player shadow,
     * not their content, decides how long they play.
     */
    static final String[] MP3 = {"u1_1a.mp3", "u1_2a.mp3", "u2_1a.mp3", "u1_word.mp3"};

    static String json(LocalServer server) throws Exception {
        // {base} is replaced with this server's address, so links inside the JSON point back to
        // the server running the test.
        return new String(Files.readAllBytes(new File(LocalServer.DATA, "junior/book1001.json").toPath()), StandardCharsets.UTF_8)
                .replace("{base}", server.base());
    }

    /** A new folder with the book's texts (from the server's zip) and its lessons' audio. */
    static File unpacked(LocalServer server) throws Exception {
        return unpacked(server, Files.createTempDirectory("book1001").toFile());
    }

    static File unpacked(LocalServer server, File dir) throws Exception {
        ZipUtil.unpack(new URL(server.base() + "/junior/txt/1001.zip").openStream(), dir);
        // Names go through SignUtil.encodeName with SignUtil.getKey(), the same encoding
        // JuniorBookTest uses when it looks files up.
        for (String mp3 : MP3) new File(dir, SignUtil.encodeName(mp3, SignUtil.getKey())).createNewFile();
        return dir;
    }

    /** Binding PlayService gives the real service; every audio file plays for ms. */
    public static PlayService player(int ms) {
        // Every data source reports a duration of ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        // Registering the binder makes a bindService call for PlayService hand back this same
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), service.onBind(new Intent()));
        return service;
    }

    static Intent reader(LocalServer server, File dir, boolean twoWays) throws Exception {
        // Opens unit position 0 with readType 0; twoWays is passed through as isTwoways.
        return new Intent(RuntimeEnvironment.getApplication(), com.lorleno.selvenix.junior.activity.ReadActivity.class)
                .putExtra("bookJsonStr", json(server)).putExtra("title", "Unit 1").putExtra("subStr", dir.getPath())
                .putExtra("unitPos", 0).putExtra("readType", 0).putExtra("isTwoways", twoWays);
    }
}
