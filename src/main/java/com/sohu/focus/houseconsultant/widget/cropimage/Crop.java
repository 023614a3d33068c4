package com.sohu.focus.houseconsultant.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts CropImageActivity on an image: Crop.of(source, destination).asSquare().start(activity).
 * The result comes back to the activity with request code REQUEST_CROP: RESULT_OK with the crop
 * written to destination, or RESULT_ERROR with the cause (getError).
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_SQUARE = "aspect_square";

    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Keeps the largest centred square of the image.
     */
    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_ASPECT_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * Why the crop failed, from a RESULT_ERROR result.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
