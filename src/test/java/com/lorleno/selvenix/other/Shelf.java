/*
 * Runs the shelf's service under Robolectric and keeps the book list it announces. The constructor
 * prepares storage and permissions, subscribes to the default EventBus, then creates MService.
 * download copies a package from the local server and asks the service to check it, and waitFor
 * watches the list that onShelf keeps. stop ends it, since the bus is shared by the whole process.
 */
package com.lorleno.selvenix.other;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.lorleno.selvenix.Wait;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.busevent.MHomeframentEvent;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.service.MService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The shelf's service on the test's local server, with the shelf as MService last listed it. */
public class Shelf {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalServer server;
    private final ServiceController<MService> service;
    private List<ebookinfo_list_item> books = new ArrayList<>();

    public Shelf(LocalServer server) throws Exception {
        this.server = server;
        // Gives the data directory 100000 blocks, all free and available, for code that measures
        // space with StatFs.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Subscribes before the service is created, so a list posted during its onCreate already
        // reaches onShelf.
        EventBus.getDefault().register(this);
        // Robolectric's create() calls only onCreate, not onStartCommand.
        service = Robolectric.buildService(MService.class).create();
    }

    @Subscribe
    public void onShelf(MHomeframentEvent event) {
        // Each listebook event replaces the whole list; other messages leave it as it was.
        if ("listebook".equals(event.getMessage())) books = event.getBooklist();
    }

    public File dir(String name) {
        return new File(app.getFilesDir(), ".lldiandu/" + name);
    }

    /** Puts the server's package of a book in the download folder, as a finished download does. */
    public void download(String key) throws Exception {
        try (InputStream in = new URL(server.base() + "/book/src/" + key + ".src").openStream()) {
            // Key abc goes from base/book/src/abc.src to .lldiandu/lldownload/abc.src, overwriting
            // an older copy; the folder must already exist.
            Files.copy(in, new File(dir("lldownload"), key + ".src").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Posted only once the file is complete and its stream closed.
        EventBus.getDefault().post(new MserviceEvent("check_newzip"));
    }

    /** Waits until the shelf lists the book at this version. */
    public ebookinfo_list_item waitFor(String key, int version) throws Exception {
        Wait.until(() -> find(key, version) != null);
        return find(key, version);
    }

    public ebookinfo_list_item find(String key, int version) {
        for (ebookinfo_list_item b : books) {
            if (b.ebookIntName.equals(key) && b.versionCode == version) return b;
        }
        return null;
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        service.destroy();
    }
}
