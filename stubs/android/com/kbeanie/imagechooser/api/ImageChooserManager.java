/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser), which no registry serves:
 * choose() asks the gallery (291) or the camera (294) for a picture; submit() takes the result,
 * copies the picture into the app's files, makes a thumbnail, and hands both to the listener on a
 * worker thread, as the library does.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private final Activity activity;
    private final Fragment fragment;
    private final int type;
    private final boolean thumbnails;
    private ImageChooserListener listener;
    private String filePath;

    public ImageChooserManager(Activity activity, int type, boolean thumbnails) {
        this(activity, null, type, thumbnails);
    }

    public ImageChooserManager(Fragment fragment, int type, boolean thumbnails) {
        this(null, fragment, type, thumbnails);
    }

    private ImageChooserManager(Activity activity, Fragment fragment, int type, boolean thumbnails) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.thumbnails = thumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void reinitialize(String path) {
        filePath = path;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    private File dir() {
        File dir = new File(context().getExternalFilesDir(null), "imagechooser");
        dir.mkdirs();
        return dir;
    }

    /** Starts the gallery or the camera; returns the file the camera writes to. */
    public String choose() throws Exception {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            filePath = new File(dir(), "capture_" + System.currentTimeMillis() + ".jpg").getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context(), context().getPackageName() + ".fileprovider", new File(filePath)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        if (activity != null) {
            activity.startActivityForResult(intent, type);
        } else {
            fragment.startActivityForResult(intent, type);
        }
        return filePath;
    }

    public void submit(final int requestCode, final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File original;
                    if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                        original = new File(filePath);
                    } else {
                        original = new File(dir(), "pick_" + System.currentTimeMillis() + ".jpg");
                        InputStream in = context().getContentResolver().openInputStream(data.getData());
                        OutputStream out = new FileOutputStream(original);
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                        in.close();
                        out.close();
                    }
                    if (!original.isFile()) throw new Exception("no picture: " + original);
                    String thumb = thumbnails ? thumbnail(original) : original.getPath();
                    listener.onImageChosen(new ChosenImage(original.getPath(), thumb));
                } catch (Exception e) {
                    listener.onError(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private String thumbnail(File original) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), opts);
        if (bitmap == null) return original.getPath();
        File thumb = new File(original.getParentFile(), "thumb_" + original.getName());
        OutputStream out = new FileOutputStream(thumb);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return thumb.getPath();
    }
}
