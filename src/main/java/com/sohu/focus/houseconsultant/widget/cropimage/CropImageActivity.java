/*
 * Does all reading and cropping in onCreate. The source Uri from the intent data is decoded, cut
 * to the centred square when asked, shown, and kept in mCropped until the user chooses. Done makes
 * save write mCropped to the EXTRA_OUTPUT destination. An IOException in either stage goes to
 * fail, which returns Crop.RESULT_ERROR with the exception and finishes.
 */
package com.sohu.focus.houseconsultant.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sohu.focus.houseconsultant.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the part of the picture that the crop keeps (the centred square for asSquare, else the
 * whole picture); "完成" writes it as JPEG to the destination, "取消" leaves without a result.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private Bitmap mCropped;

    private Uri mDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
        Intent intent = getIntent();
        mDestination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap source = decode(intent.getData());
            if (intent.getBooleanExtra(Crop.EXTRA_ASPECT_SQUARE, false)) {
                int side = Math.min(source.getWidth(), source.getHeight());
                // The square is centred on the long axis. For a 400x300 image the side is 300, and
                // the crop starts at x (400 - 300) / 2 = 50, y 0.
                mCropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
            } else {
                mCropped = source;
            }
        } catch (IOException e) {
            // Returning here skips showing the image, since the activity is finishing and mCropped
            // may be unset.
            fail(e);
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCropped);
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no image to crop");
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        // The finally block closes the stream whether decoding succeeds, yields null or throws.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null, not an exception, for data it cannot decode. That case
            // becomes an IOException so it reaches fail.
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            save();
        } else {
            // Any other click, the cancel button, ends with RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void save() {
        try {
            if (mDestination == null) {
                throw new IOException("no destination for the crop");
            }
            OutputStream out = getContentResolver().openOutputStream(mDestination);
            if (out == null) {
                throw new IOException("cannot write " + mDestination);
            }
            try {
                // Writes JPEG at quality 90. JPEG keeps no alpha channel.
                mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            fail(e);
            return;
        }
        // The destination Uri is echoed under EXTRA_OUTPUT so the caller can read it from the
        // returned intent.
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mDestination));
        finish();
    }

    private void fail(Throwable error) {
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }
}
