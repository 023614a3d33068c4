/*
 * Replaces the device's media store with an in-memory provider and plays the gallery in tests that
 * pick pictures. Each insert appends a file path and returns a URI that ends in its 1-based
 * position. A query by URI gives back that path, while a query with selection arguments looks a
 * path up and returns its id. pick() ties these together: it checks that the activity's last
 * started-for-result intent is a pick, inserts the picture and hands its URI back as the result.
 * install() must run before the app resolves the media store.
 */
package com.sohu.focus.houseconsultant.account;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's media store and gallery: a picture's row gives its file (DATA), a file its row; the
 * gallery answers a pick with a picture's row.
 */
public class Pictures extends ContentProvider {

    /**
     * File paths in insert order; a row's id is its index plus one, so ids start at 1. A path
     * added twice gets a new id, but a lookup returns the first one.
     */
    private final List<String> files = new ArrayList<>();

    /** Puts this media store in place of the host's. */
    static void install() {
        // Registers this class under MediaStore's authority, so content resolver calls for media
        // go here.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** Writes a PNG of that size and returns its bytes. */
    static byte[] png(File file, int width, int height) throws Exception {
        // mkdirs lets the file sit in a directory that does not exist yet. The image is left at
        // its default all-zero pixels, which is black, and the returned bytes let tests compare
        // uploads byte by byte.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Files.readAllBytes(file.toPath());
    }

    /** The gallery that the activity opened last answers with the picture. */
    static void pick(Activity activity, File picture) {
        // This consumes the next started-for-result intent, so it must follow the tap that opened
        // the gallery. Any other activity started for a result in between would be taken instead.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        // The insert goes through the resolver, so it reaches insert() below and the returned URI
        // ends in the row number.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        files.add(values.getAsString(MediaStore.Images.Media.DATA));
        // For example, the first picture inserted under the images URI gets ".../1" and the second
        // gets ".../2".
        return Uri.withAppendedPath(uri, String.valueOf(files.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection args mean a lookup by path: the cursor has one _ID row if args[0] is a known
        // path, and no rows otherwise.
        if (args != null) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (files.contains(args[0])) {
                rows.addRow(new Object[]{files.indexOf(args[0]) + 1});
            }
            return rows;
        }
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // Otherwise the URI's last segment is read as a row id, so "/2" gives files.get(1). An id
        // that was never issued throws.
        rows.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is ever removed or changed; delete and update both report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
