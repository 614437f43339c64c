/*
 * Lets the user crop an image passed in by URI and uploads the cropped result as the profile
 * picture. On creation the source URI is resolved to a file path where possible, decoded, turned
 * upright by its EXIF orientation and inserted into the media store, and that new URI is loaded
 * into the crop view; if this fails, the original URI is loaded instead. The crop button writes a
 * JPEG to the cache directory on an IO thread, then decodes and uploads it on the main thread. The
 * server reply comes back through invoke, which sets shared ApiConfig flags and closes the screen,
 * and onDestroy deletes the media-store copy.
 */
package com.dalsalix.albassam.activities;

import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.NetworkUtils;
import com.lyft.android.scissors.CropView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageCropActivity extends BaseActivity implements ResponseCallBack {

    /**
     * Intent extra key whose value is the source image URI as a string; onCreate reads it only
     * when present.
     */
    public static final String IMAGE_URI = "image_uri";

    public static final String COVER_CROP_RESULT = "cover_crop_result";
    /**
     * Request code checked in onActivityResult, where a RESULT_OK reply is passed back as this
     * activity's result and the screen closes.
     */
    public static final int ADD_CHILD_PICTURE_REQ = 400;

    /**
     * Index-aligned with ASPECT_LABELS, e.g. 1.7777778 is 16 divided by 9, matching "16:9".
     */
    private static final float[] ASPECT_RATIOS = { 0.0F, 1.0F, 1.5F, 1.7777778F };
    private static final String[] ASPECT_LABELS = { "Ø", "1:1", "6:4", "16:9" };

    /**
     * Applies the given View visibility constant to each view it is used on; the index argument is
     * ignored.
     */
    static final ButterKnife.Setter<View, Integer> VISIBILITY = new ButterKnife.Setter<View, Integer>() {
        @Override
        public void set(View view, Integer visibility, int index) {
            view.setVisibility(visibility);
        }
    };

    CropView cropView;
    View container;
    /**
     * Request code for a gallery pick; its result is loaded straight into the crop view, without
     * the EXIF rotation step used in onCreate.
     */
    int PICK_IMAGE_FROM_GALLERY = 10001;
    /**
     * Holds the crop subscription so onDestroy can unsubscribe it and no crop callback runs after
     * the activity is gone.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    ImageView cancelBtn;
    ImageView crop_fab;
    /**
     * Non-null once a crop has started; cropImages does nothing while it is set, so repeated taps
     * start no second upload, and the crop error handler resets it to allow a retry.
     */
    File croppedFileRect ;
    Context context;
    private String mImageUri;
    private int selectedRatio = 0;
    /**
     * Media-store entry created by uriToBitmap for the upright copy; onDestroy deletes it.
     */
    private Uri mInsertedImageUri;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.image_crop_activity);
        statusBarColor();
        context = this;
        ButterKnife.bind(this);
        container = findViewById(R.id.container);

        // When the extra is missing, mImageUri stays null.
        if (getIntent().hasExtra(IMAGE_URI))
            mImageUri = getIntent().getStringExtra(IMAGE_URI);

        // get views
        cancelBtn = findViewById(R.id.cancel_btn);
        cropView = findViewById(R.id.crop_view);
        crop_fab=findViewById(R.id.crop_fab);

        crop_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImages();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling asks for confirmation first; only the positive choice closes the
                // screen, and the negative one does nothing.
                WarningMessageCancelDialog dialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_EXIT_IMAGE_CROPING);
                dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                       finish();
                    }

                    @Override
                    public void negative() {

                    }
                });
                dialog.show(getFragmentManager(),"");
            }
        });

        try
        {

            Uri selectedImageUri = Uri.parse(mImageUri);

            // Returns the media-store URI of an upright copy, or null when the image could not be
            // decoded or inserted, in which case the unrotated original is loaded.
            Uri uri  = uriToBitmap(selectedImageUri);

            if( uri != null )
            {
                cropView.extensions().load(uri);
            }
            else
            {
                cropView.extensions().load(selectedImageUri);
            }


        }catch (Exception ex)
        {
            // Any failure while loading leaves the crop view without an image and is only logged.
            Log.e("Test_App ",ex.getMessage());


        }
    }

    /**
     * Reads the EXIF orientation of a file path and maps it to a rotation in degrees: ROTATE_90
     * gives 90, ROTATE_180 gives 180, ROTATE_270 gives 270. A null path, an unreadable file, or
     * any other orientation value (including the mirrored ones) gives 0.
     */
    private int checkImageRotation( String path  )
    {

        int degrees = 0;

        if ( path == null ) {
            return degrees ;
        }

        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Log.d("orientation","orientation :"+orientation);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees=180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees=90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees=270;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }



        // Return result
        return degrees ;

    }


    /**
     * Resolves a URI to a filesystem path. Document URIs from the three known providers are first
     * rewritten: external storage IDs become a path, download IDs become a public downloads
     * content URI, and media IDs such as "image:42" become a query on the images table for _id 42.
     * Content URIs then read the DATA column of the first row, file URIs return their path, and
     * anything else gives null.
     */
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Only the part after the colon is kept and appended to the external storage root,
                // e.g. "primary:DCIM/a.jpg" becomes <root>/DCIM/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                try {
                    uri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    // A download ID that is not a number cannot be appended to the URI, so no path
                    // is returned.
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Limits the later query to the row whose _id is the text after the colon.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // A null cursor or a missing DATA column ends in the empty catch, and the method
                // then returns null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * These compare the authority against the platform's external storage, downloads and media
     * document providers, so that getPath can choose how to decode the document ID.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }



    /**
     * The three checks are independent if-blocks, not else-if, and each one tests the request code
     * itself.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_FROM_GALLERY && resultCode == RESULT_OK) {
            // On RESULT_OK the result intent is expected to carry data with a URI.
            Uri selectedImageUri = data.getData();

            cropView.extensions().load(selectedImageUri);
        }

        if ((requestCode == ADD_CHILD_PICTURE_REQ) && (resultCode==RESULT_OK)) {
            setResult(RESULT_OK,data);
            finish();
        }

        // For request 1000 with data the screen closes either way; the result is forwarded only
        // when "is_profile_picture_changed" is true. RESULT_OK without data does nothing.
        if((requestCode==1000) && (resultCode == RESULT_OK) && (data != null) ){
            if(data.getBooleanExtra("is_profile_picture_changed",false))
            {
                setResult(RESULT_OK,data);
                finish();
            }else
                finish();
        }
    }

    /**
     * Same action as tapping the crop button.
     */
    public void onCropClicked() {
        cropImages();
    }



    /**
     * Observable.from wraps the Future returned by into() and blocks on it, which is why it is
     * subscribed on the IO scheduler. The file is written at JPEG quality 100, and the success
     * callback runs on the main thread to upload it under the key "profile_image_flag", whose
     * reply arrives in invoke.
     */
    private void cropImages() {

        // The name combines the user's node id with a random UUID, giving each crop its own cache
        // file, e.g. user-<id>-<uuid>.jpeg.
        String uniqueImageName ="user"+"-"+new NetworkUtils(this).getMyNode().getId()+"-"+ UUID.randomUUID().toString();

        if( croppedFileRect == null ) {
            croppedFileRect = new File(getCacheDir(), uniqueImageName + ".jpeg");


            Observable<Void> rectObservable = Observable.from(cropView.extensions().crop().quality(100).format(Bitmap.CompressFormat.JPEG).into(croppedFileRect))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            subscriptions.add(rectObservable.subscribe(new Action1<Void>() {
                @Override
                public void call(Void avoid) {

                    Log.d("url",croppedFileRect.getAbsolutePath());
                    // uploadImage takes a Bitmap, so the written file is decoded back into one.
                    Bitmap bitmap = BitmapFactory.decodeFile(croppedFileRect.getAbsolutePath());

                    new NetworkUtils(context).uploadImage(bitmap, ImageCropActivity.this, ApiConfig.URL_POST_PROFILE_IMAGE, new NetworkUtils(context).getMyNode().getId(), "profile_image_flag", context,true);

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e("crop", "crop failed", throwable);
                    // Clearing the file lets the next tap try the crop again.
                    croppedFileRect = null;
                }
            }));

            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending crop from calling back into the destroyed activity.
        subscriptions.unsubscribe();
        if (mInsertedImageUri != null) {
            try {
                // Removes the upright copy that uriToBitmap added to the media store; a failure is
                // only logged.
                getContentResolver().delete(mInsertedImageUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInsertedImageUri = null;
        }
    }



    /**
     * Returns true for every event, so the caller treats each touch as handled; multi-touch and an
     * empty crop view return early with the same result.
     */
    public boolean onTouchCropView(MotionEvent event) {

        if (event.getPointerCount() > 1 || cropView.getImageBitmap() == null) return true;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    static void autoCancel(ObjectAnimator animator) {
        // Auto-cancel is enabled only on API levels above JELLY_BEAN_MR2; older levels leave the
        // animator unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            animator.setAutoCancel(true);
        }
    }

    /**
     * Builds a new bitmap rotated about the origin by angle degrees. createBitmap sizes it to the
     * rotated bounds, so 90 turns a 4000x3000 source into 3000x4000, and the true flag filters the
     * result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * The path is used only to read EXIF data; the pixels come through the content resolver, so
     * decoding still works when getPath returns null, and the rotation is then 0. A failed decode
     * returns null. Otherwise the upright bitmap goes into the media store, and its URI is kept
     * for deletion in onDestroy.
     */
    public Uri uriToBitmap(Uri selectedFileUri) {

        Bitmap imageBmp = null ;
        String path = null ;
        try {
            path = getPath(selectedFileUri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        InputStream inputStream = null;
        try {
            // A stream that cannot be opened throws an IOException subclass, which is caught below
            // and leaves imageBmp null.
            inputStream = this.getContentResolver().openInputStream(selectedFileUri);
            imageBmp = BitmapFactory.decodeStream(inputStream);
            if (imageBmp != null) {
                imageBmp = rotateImage(imageBmp,checkImageRotation(path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (imageBmp == null) {
            return null;
        }

        Uri insertedUri = getImageUri(this,imageBmp);
        mInsertedImageUri = insertedUri;
        return insertedUri;
    }


    /**
     * insertImage stores the bitmap as a new gallery image and returns its content URI string, or
     * null on failure, which this method passes on as null. From Q onward the title is "IMG_"
     * followed by the current time in milliseconds, otherwise a fixed title.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            String TITLE = "IMG_"+ System.currentTimeMillis();
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, TITLE, null);
        }
        else{
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        }


        if (path == null) {
            return null;
        }
        Log.i("Path", path);
        return Uri.parse(path);
    }

    /**
     * Handles only the "profile_image_flag" key and ignores other keys. A "success" status sets
     * isFromCropActivity and SHOWSNACKBAR in ApiConfig, shows a confirmation and closes the
     * screen. Any other status shows the technical failure message and also closes the screen.
     */
    @Override
    public void invoke(String result, String KEYAction, String status) {

        switch (KEYAction) {

            case "profile_image_flag": {

                if (status.equals("success")) {

                    try {

                        ApiConfig.isFromCropActivity = true;
                        showPositiveMessage("\u062a\u0645 \u0625\u0631\u0633\u0627\u0644 \u0637\u0644\u0628\u0643 \u0628\u0646\u062c\u0627\u062d. \u0633\u062a\u0638\u0647\u0631 \u0627\u0644\u0635\u0648\u0631\u0629 \u0641\u064a \u0635\u0641\u062d\u062a\u0643 \u0641\u0648\u0631 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646\u0647\u0627 \u0645\u0646 \u0642\u0628\u0644 \u0644\u062c\u0646\u0629 \u0627\u0644\u0623\u0633\u0631\u0629", container,  0);
                        // LoginActivity.onResume reads this flag, shows a message and clears it.
                        ApiConfig.SHOWSNACKBAR = true;

                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {
                    ApiConfig.isFromCropActivity = true;
                    showPositiveMessage(getString(R.string.technical_request_fail_message) , container,  0);
                    finish();
                }

            }
            break;

        }

    }

}
