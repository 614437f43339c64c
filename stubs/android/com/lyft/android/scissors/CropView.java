// A small working replacement for com.lyft.android.scissors.CropView (Lyft's Scissors library), not the library;
// only what the app calls. The image is scaled to fill the largest centred square of the view (the viewport,
// the area outside it is dimmed); cropping writes the part of the image inside that square to a file.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * In this stub there is no touch handling, so the image can't be dragged or zoomed and the
 * viewport is always a centred square. In Lyft's Scissors the user pans and pinches the image, and
 * the viewport ratio comes from an attribute.
 */
public class CropView extends ImageView {

    /** Longest side of a loaded image; larger images are decoded at a smaller sample size. */
    private static final int MAX_SIDE = 2048;

    private Bitmap imageBitmap;
    private final Paint dimPaint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
    }

    public Extensions extensions() {
        return new Extensions();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        super.setImageBitmap(bitmap);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** The part of the image inside the viewport: its centred square, in image pixels. */
    private static Rect getCropRect(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    private void updateMatrix() {
        if (imageBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect crop = getCropRect(imageBitmap);
        float scale = (float) Math.min(getWidth(), getHeight()) / crop.width();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2f,
                (getHeight() - imageBitmap.getHeight() * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight());
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(left, top, left + side, top + side, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
    }

    public class Extensions {

        /** Decodes the image behind the uri (through the content resolver) and shows it. */
        public void load(Uri uri) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decode(uri, options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // In this stub loading decodes straight through BitmapFactory on the calling
                // thread, whereas Scissors hands loading to an image-loading library such as
                // Picasso, Glide or Universal Image Loader.
                setImageBitmap(decode(uri, options));
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot load image " + uri, e);
            }
        }

        private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }

        public CropRequest crop() {
            return new CropRequest();
        }
    }

    public class CropRequest {
        private int quality = 100;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public CropRequest quality(int quality) {
            this.quality = quality;
            return this;
        }

        public CropRequest format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Writes the cropped image to file on a background thread; the future completes when it is written. */
        public Future<Void> into(final File file) {
            final Bitmap source = imageBitmap;
            FutureTask<Void> task = new FutureTask<>(new Callable<Void>() {
                @Override
                public Void call() throws IOException {
                    if (source == null) {
                        throw new IllegalStateException("No image loaded");
                    }
                    Rect crop = getCropRect(source);
                    Bitmap cropped = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        cropped.compress(format, quality, out);
                    } finally {
                        out.close();
                    }
                    return null;
                }
            });
            new Thread(task, "CropView").start();
            return task;
        }
    }
}
