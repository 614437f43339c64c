/*
 * Lets the user pick images through an album picker, compress each one on a background task,
 * upload it, and watch progress in a three-column grid that can be reordered by dragging. The
 * picked images live in an application-wide list from BassamApplication, and Config.count counts
 * those whose upload succeeded; the confirmed exit clears both. Control runs from the add button
 * through a storage-permission check to AlbumSelectActivity, then onActivityResult, which appends
 * the picks and calls beginUpload for each. LongOperation compresses the image and hands it to
 * NetworkUtils with this fragment as callback. invoke or uploadFailed then updates the matching
 * list entry and hides the loading dialog.
 */
package com.dalsalix.albassam.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.ImageUploadAdapterV2;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.model.Gallery;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.ArabicReshape;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Config;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.SimpleItemTouchHelperCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagesUploadFragment extends BaseFragment implements ResponseCallBack {

    ImagesUploadListener mListener;
    /**
     * Only assigned here in the shown code; the submit button proceeds when coverRecordMaps is set
     * or this is false.
     */
    Boolean isCoverRequired = false, isGalleryImagesRequired = true;
    int coverPosition = -1;
    private static final int INDEX_NOT_CHECKED = -1;
    LinearLayout mCoverCell, backButton;
    private RecyclerView.LayoutManager layoutManager;
    private int uploadLimits = 0;
    ProgressBar progressBar;
    ImageButton reloadBtn;
    ImageView imageView, submitBtn, cancelUpload;
    TextView mTextViewImageCounter;
    LinearLayout reloadPanel;
    Button cancelBtn;
    TextView sortInstruction, btnAddCover, buttonAddGallery;
    Button changeCover;
    private RecyclerView recyclerView;
    View coverBorder;
    RelativeLayout coverImageContainer;
    private ItemTouchHelper mItemTouchHelper;
    HashMap<String, Object> coverRecordMaps;
    private ArrayList<Integer> sortedRecordMaps;
    ImageUploadAdapterV2 adapter;
    public static final int GENERAL_NEWS_IMAGE_UPLOAD = 1;
    public static final int WEDDING_NEWS_IMAGE_UPLOAD = 2;
    public static final int ALBUM_NEWS_IMAGE_UPLOAD = 3;
    public static final int TECHNICAL_IMAGE_UPLOAD = 4;
    public static final int JOB_REQUEST_IMAGE_UPLOAD = 5;
    public static final int ADD_CAPTION_CODE = 600;
    private static String UPLOAD_TYPE_KEY = "upload_type_key";
    private static String UPLOAD_LIMIT_KEY = "upload_limit_key";
    private static String ID = "id";
    public static final String TAG = "ImagesUploadFragment";
    Boolean isReload = false;
    /**
     * The picker requests in this fragment pass the literal 2000, and onActivityResult only
     * handles that code.
     */
    private int mRequestCode = 2000, mCoverRequestCode = 100;
    /**
     * Built in onCreateView, shown again by every upload in onPostExecute, and dismissed by invoke
     * or uploadFailed.
     */
    private AlertDialog mProcessDialog;
    /**
     * Grows by one URL on each successful upload and is handed to every Gallery that invoke
     * creates.
     */
    ArrayList<BassamImage> urlList = new ArrayList<>();
    /**
     * Incremented once per list entry matched in invoke; the shown code only logs it.
     */
    int urlSize = 0;
    /**
     * Size of the most recent picker batch, shown as the first number of the counter label.
     */
    int imageCounter = 0;
    int uploadType = 0;
    String galleryId = "0";
    private ArrayList<String> mUploadedImageUrls = new ArrayList<>();
    private ArrayList<String> mLocalImageUrls = new ArrayList<>();
    private static int coverImageId = -1;
    private Boolean isFailed = false;
    int count = 0;
    Gallery gallery = new Gallery();
    ArrayList<Gallery> galleryArrayList = new ArrayList<>();
    /**
     * Successful uploads since the last picker result; onActivityResult resets it to 0 and invoke
     * increments it.
     */
    int mImageSuccessfulCount = 0;
    View backgroundOverlay;
    int position = 0;
    HashMap<Integer, String> imagesCaptions;
    String id;
    private int checkedIndex;

    /**
     * Callback for handing picked images and a cover image to the host.
     */
    public interface ImagesUploadListener {
        void setImages(ArrayList<BassamImage> images);

        void setCover(BassamImage bassamImage);
    }

    /**
     * Stores the listener and the gallery-images flag on this instance.
     */
    public void setListener(ImagesUploadListener mListener, Boolean isCoverRequired, Boolean isGalleryImagesRequired) {
        this.mListener = mListener;
        this.isGalleryImagesRequired = isGalleryImagesRequired;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_upload_v2, container, false);
        // The dialog cannot be cancelled by the user, so it stays up until invoke or uploadFailed
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        View roomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_loader, null);
        builder.setView(roomView);
        builder.setCancelable(false);
        ImageView img = roomView.findViewById(R.id.image);
        img.setBackgroundResource(R.drawable.loader_animation);
        // The cast relies on the background set just above being an animation drawable; starting
        // it here keeps the loader animating whenever the dialog is shown.
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
        mProcessDialog = builder.create();

        backgroundOverlay = view.findViewById(R.id.background_overlay);
        mTextViewImageCounter = view.findViewById(R.id.text_view_image_uplaod_counter);
        mCoverCell = view.findViewById(R.id.general_news_cover_cell);
        LinearLayout mImagesCell = view.findViewById(R.id.general_news_images_cell);
        backButton = view.findViewById(R.id.image_button_back_container);
        // With images listed, leaving asks for confirmation. Confirming zeroes Config.count and
        // clears both shared lists, so the next open of the screen starts empty. Declining does
        // nothing. With no images the fragment leaves at once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BassamApplication.getInstance().getmImagesList().isEmpty()) {
                    WarningMessageCancelDialog warningMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_EXIT_IMAGE_UPLOAD);
                    warningMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                        @Override
                        public void positive() {
                            Config.count = 0;
                            BassamApplication.getInstance().getmImagesList().clear();
                            BassamApplication.getInstance().getDelImagesUrl().clear();
                            onFragmentBackPressed();
                        }

                        @Override
                        public void negative() {

                        }
                    });
                    warningMessageCancelDialog.show(getActivity().getFragmentManager(), "");
                } else {
                    onFragmentBackPressed();
                }
            }
        });
        // Same confirmation flow as the back container, for the back icon itself.
        view.findViewById(R.id.image_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BassamApplication.getInstance().getmImagesList().isEmpty()) {
                    WarningMessageCancelDialog warningMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_EXIT_IMAGE_UPLOAD);
                    warningMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                        @Override
                        public void positive() {
                            Config.count = 0;
                            BassamApplication.getInstance().getmImagesList().clear();
                            BassamApplication.getInstance().getDelImagesUrl().clear();
                            onFragmentBackPressed();

                        }

                        @Override
                        public void negative() {

                        }
                    });
                    warningMessageCancelDialog.show(getActivity().getFragmentManager(), "");
                } else {
                    onFragmentBackPressed();
                }
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // Three columns. The adapter below receives the shared list itself, so later changes to
        // that list show up after the notify calls.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        adapter = new ImageUploadAdapterV2(getActivity(), this);

        adapter.setSortedMaps(sortedRecordMaps);
        adapter.setImageList(BassamApplication.getInstance().getmImagesList(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        // Attaches drag-to-reorder through the adapter, and the static isDragEnable flag switches
        // dragging on.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        SimpleItemTouchHelperCallback.isDragEnable = true;

        buttonAddGallery = view.findViewById(R.id.button_add_images);
        cancelUpload = view.findViewById(R.id.cancel_upload);
        // The cancel icon runs the same confirm-then-clear flow as the back buttons.
        cancelUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BassamApplication.getInstance().getmImagesList().isEmpty()) {
                    WarningMessageCancelDialog warningMessageCancelDialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_EXIT_IMAGE_UPLOAD);
                    warningMessageCancelDialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                        @Override
                        public void positive() {
                            Config.count = 0;
                            BassamApplication.getInstance().getmImagesList().clear();
                            BassamApplication.getInstance().getDelImagesUrl().clear();
                            onFragmentBackPressed();

                        }

                        @Override
                        public void negative() {

                        }
                    });
                    warningMessageCancelDialog.show(getActivity().getFragmentManager(), "");
                } else {
                    onFragmentBackPressed();
                }
            }
        });
        // 30 is the cap on listed images; a list already full when the view is built starts with
        // the add button disabled.
        if (BassamApplication.getInstance().getmImagesList().size() == 30) {
            activeAddGalleryBtn(false);
        }
        buttonAddGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks do nothing at 30 images. If storage permission is missing, the call below
                // only requests it, and onRequestPermissionsResult opens the picker once it is
                // granted.
                if (BassamApplication.getInstance().getmImagesList().size() != 30) {
                    if (isStoragePermissionGranted()) {
                        int newLimit = photosUploadLimit();
                        Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                        // The limit extra caps how many images the picker lets the user select in
                        // this batch.
                        intent.putExtra("requestCode", 2000);

                        intent.putExtra("limit", newLimit);
                        ImagesUploadFragment.this.startActivityForResult(intent, 2000);
                    }
                }
            }
        });

        submitBtn = view.findViewById(R.id.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isCoverRequired at its default false the check passes, so submit leaves the
                // screen regardless of coverRecordMaps.
                if (coverRecordMaps != null || !isCoverRequired) {
                    customBackPress();
                }
            }
        });
        applyFont(view);
        return view;
    }

    /**
     * Picker selection cap. A limit of 0 gives 10. A list of up to 20 images gives 10 or the room
     * left under uploadLimits, whichever is smaller; above 20 it is the room left under
     * uploadLimits. The null-list branch gives 1 for a limit of 1, otherwise 10.
     */
    private int photosUploadLimit() {
        if (uploadLimits == 0) {
            return 10;

        } else {
            // Example: with uploadLimits 30 and 8 images listed, the first branch gives min(10,
            // 22) = 10. With 25 listed, the last branch gives 30 - 25 = 5.
            if (BassamApplication.getInstance().getmImagesList() != null) {

                if (BassamApplication.getInstance().getmImagesList().size() <= 10) {
                    return Math.min(10, uploadLimits - BassamApplication.getInstance().getmImagesList().size());

                } else if (BassamApplication.getInstance().getmImagesList().size() > 10 && BassamApplication.getInstance().getmImagesList().size() <= 20) {
                    return Math.min(10, uploadLimits - BassamApplication.getInstance().getmImagesList().size());

                } else {
                    // Besides returning the remaining room, this branch writes it into the picker
                    // library's static DEFAULT_LIMIT.
                    Constants.DEFAULT_LIMIT = uploadLimits - BassamApplication.getInstance().getmImagesList().size();
                    return uploadLimits - BassamApplication.getInstance().getmImagesList().size();
                }
            } else {
                if (uploadLimits == 1) {
                    return 1;
                } else {
                    return 10;

                }
            }
        }
    }

    /**
     * Applies the app's regular font to the add button and its bold font to the counter label.
     */
    private void applyFont(View view) {
        Font font = new Font(getActivity());
        font.setFontHelveReg(buttonAddGallery, "");
        font.setFontHelveBold(mTextViewImageCounter, "");
    }

    /**
     * Returns true when the picker may open now. On API 23 and up, a missing permission triggers a
     * request with code 1 and returns false, so the caller must wait for
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                // Set before the system permission dialog appears.
                ApiConfig.DONT_RUN_SPLASH = true;
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * The request code is not checked; any grant whose first result is granted opens the picker
     * with a freshly computed limit.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the permission request is interrupted, so the length check
        // guards the index below.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            int newLimit = photosUploadLimit();
            Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
            intent.putExtra("requestCode", 2000);
            intent.putExtra("limit", newLimit);
            ImagesUploadFragment.this.startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Out-of-range positions are ignored. The image's web URL goes into the delete list before
     * removal, since removing shifts the indices. The add button is re-enabled because the list is
     * now below its cap.
     */
    public void cancelUpload(int position) {
        if (position >= 0 && position < BassamApplication.getInstance().getmImagesList().size()) {
            BassamApplication.getInstance().getDelImagesUrl().add(BassamApplication.getInstance().getmImagesList().get(position).webUrl);
            activeAddGalleryBtn(true);
            Image removed = BassamApplication.getInstance().getmImagesList().remove(position);
            // Config.count holds the uploaded images that are listed, because invoke compares it
            // with the list size to decide when the batch is done. An image not uploaded is not
            // in it.
            if (!removed.webUrl.isEmpty())
                Config.count--;
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Re-runs the upload for an existing entry. isReload lets invoke dismiss the loader even when
     * Config.count has not reached the list size; it is set on the main thread before any response
     * can arrive.
     */
    public void reloadImage(int position) {
        if (position >= 0 && position < BassamApplication.getInstance().getmImagesList().size()) {
            beginUpload(BassamApplication.getInstance().getmImagesList().get(position));
            isReload = true;

        }
    }


    /**
     * A null image shows a toast and starts no task; otherwise one async task handles this image
     * alone.
     */
    private void beginUpload(Image filePath) {
        if (filePath == null) {
            Toast.makeText(getActivity(), "Could not find the filepath of the selected file",
                    Toast.LENGTH_LONG).show();
            return;
        }
        new LongOperation().execute(filePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 &&
                resultCode == Activity.RESULT_OK && data != null) {
            //The array list has the image paths of the selected images
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // An empty shared list is replaced by the picked list and the adapter is rebound to
            // it. Otherwise the picks are appended and the adapter is refreshed.
            if (BassamApplication.getInstance().getmImagesList().isEmpty()) {
                BassamApplication.getInstance().setmImagesList(images);
                adapter.setImageList(BassamApplication.getInstance().getmImagesList(), false);
            } else {
                BassamApplication.getInstance().getmImagesList().addAll(images);
                adapter.notifyDataSetChanged();
            }

            // Both counters restart per batch, so the label reflects only this pick. Example:
            // picking 4 images gives 4 and 0, which renderNumbersToAr renders before any upload
            // returns.
            imageCounter = 0;
            mImageSuccessfulCount = 0;

            imageCounter = images.size();
            mTextViewImageCounter.setText("\u062a\u0645 \u062a\u062d\u0645\u064a\u0644 " + ArabicReshape.renderNumbersToAr(imageCounter + "/" + mImageSuccessfulCount) + " \u0635\u0648\u0631");

            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0, l = images.size(); i < l; i++) {
                Log.d("images", "" + images.get(i).path);
                // Each image gets its own background task, so uploads run and finish independently
                // and in any order.
                beginUpload(images.get(i));
            }
        }
    }

    /**
     * Moves the first map whose isCover value is "1" to index 0 and leaves the others in order.
     * For example, [A, B(cover), C] becomes [B, A, C]. Every map scanned must hold an isCover
     * value, since equals is called on it.
     */
    public void sortUiRecords(ArrayList<HashMap<String, Object>> imageData) {
        HashMap<String, Object> foundMap = null;
        for (HashMap<String, Object> map : imageData) {
            if (map.get("isCover").equals("1")) {
                foundMap = map;
                Log.e("SortUIRecord", "Cover Found" + map.get("id"));
                break;
            }
        }
        if (foundMap != null) {
            Log.e("SortUIRecord", "Move Cover" + foundMap.get("id"));

            imageData.remove(foundMap);
            imageData.add(0, foundMap);
        }
    }

    /**
     * Resolves a Uri to a file-system path. External-storage documents map directly to a path.
     * Downloads and media documents are rewritten into a content query. A content Uri returns the
     * DATA column of its first row, and a file Uri returns its path. Anything else, or a failed
     * query, yields null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getPath(Uri uri) throws URISyntaxException {
        // DocumentsContract document Uris exist only from API 19, so older versions skip straight
        // to the scheme checks.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;

        if (needToCheckUri && DocumentsContract.isDocumentUri(getActivity().getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", and the second part is appended to the external storage directory.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // A media id such as "image:42" selects the images table by its prefix and queries
                // row _id = 42.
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
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // Exceptions from the query or cursor are caught and printed, so the method falls through
        // to return null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Each of these three helpers compares the Uri's authority with the given document provider's
     * authority.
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
     * Compresses one image off the main thread, then starts its upload from the main thread. The
     * image id is kept in requestId for the response tag.
     */
    private class LongOperation extends AsyncTask<Image, Void, Image> {
        private Long requestId;
        private File file;
        private File imageFile;

        @Override
        protected Image doInBackground(Image... params) {
            String path = params[0].path;
            requestId = params[0].id;
            // Sets check to -3 before compressing; invoke and uploadFailed later set it to -1.
            params[0].check = -3;
            file = new File(path);

            // calculate size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions without decoding pixels, so large images do not use bitmap
            // memory here.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            String type = options.outMimeType;


            // The target is 60% of each side, in integer math. Example: 4000x3000 becomes
            // 2400x1800, compressed at quality 40.
            int destWidth = (width * 60) / 100;
            int destHeight = (height * 60) / 100;

            try {
                imageFile = new Compressor(getActivity()).setMaxWidth(destWidth).setMaxHeight(destHeight).setQuality(40).compressToFile(file);
            } catch (java.io.IOException e) {
                // If compression fails the original file is uploaded instead.
                imageFile = file;
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(Image result) {

            // Seconds since the epoch; with the UUID it forms a name that is only logged below.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            String uuid = UUID.randomUUID().toString();
            String nameFromNetworkTimeInUrdu = uuid + "_" + ArabicReshape.renderNumbersFromAr(ts);
            // The adapter entry now points at the compressed copy as well as the original path.
            result.compressPath = imageFile.getAbsolutePath();
            BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            String url = ApiConfig.URL_POST_TAWSUL_IMAGE;
            // The tag "tawasul_image_flag" plus the image id is what uploadFailed matches to find
            // the entry, and this fragment receives the result through invoke.
            new NetworkUtils(getContext()).uploadAlbumImages(result, ImagesUploadFragment.this,
                    url, new NetworkUtils(getContext()).getMyNode().getId(), "tawasul_image_flag" + requestId, getContext(), false);

            // Every upload start shows the overlay and loader again, even if an earlier response
            // had dismissed them.
            backgroundOverlay.setVisibility(View.VISIBLE);
            mProcessDialog.show();
            Log.d("ImageName", nameFromNetworkTimeInUrdu);

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * On success, request_id in the JSON response is compared as a string with each listed image
     * id. Every match gets the returned URL and check -1. The loader closes once Config.count
     * equals the list size, or on a reload. Any parsing error, or a non-success status, goes to
     * uploadFailed with the same tag.
     */
    @Override
    public void invoke(final String response, String tag, String status) throws JSONException {
        if (status.equals("success")) {
            try {
                JSONObject jsonMain = new JSONObject(response);
                for (int j = 0; j < BassamApplication.getInstance().getmImagesList().size(); j++) {
                    if (jsonMain.getString("request_id").equals(String.valueOf(BassamApplication.getInstance().getmImagesList().get(j).id))) {
                        BassamApplication.getInstance().getmImagesList().get(j).webUrl = jsonMain.getString("url");
                        BassamApplication.getInstance().getmImagesList().get(j).check = -1;
                        urlSize++;
                    }
                }
                adapter.notifyDataSetChanged();
                // A new Gallery instance is added on every success. Its id is this response's
                // request_id, and its list holds every URL uploaded by this fragment.
                gallery = new Gallery();
                gallery.setId(jsonMain.getString("request_id"));
                urlList.add(new BassamImage(jsonMain.getString("url"), ""));
                gallery.setImagesList(urlList);
                galleryArrayList.add(gallery);
                BassamApplication.getInstance().setGalleryImages(galleryArrayList);
                mImageSuccessfulCount++;
                mTextViewImageCounter.setText("\u062a\u0645 \u062a\u062d\u0645\u064a\u0644 " + ArabicReshape.renderNumbersToAr(imageCounter + "/" + mImageSuccessfulCount) + " \u0635\u0648\u0631");

                Log.d("Size", urlSize + "");
                Config.count++;
                // Example: with 3 images listed and 2 already counted, the third success makes the
                // count 3, which equals 3, and the loader closes. While uploads are still
                // outstanding it stays up unless this was a reload.
                if (Config.count == BassamApplication.getInstance().getmImagesList().size()) {
                    if (mProcessDialog != null && mProcessDialog.isShowing()) {
                        mProcessDialog.dismiss();
                        backgroundOverlay.setVisibility(View.GONE);
                    }
                } else {
                    if (isReload) {
                        if (mProcessDialog != null && mProcessDialog.isShowing()) {
                            mProcessDialog.dismiss();
                            backgroundOverlay.setVisibility(View.GONE);
                            isReload = false;

                        }
                    }
                }
                // Uploads do not change the list size, so this only disables adding when the list
                // already holds 30.
                if (BassamApplication.getInstance().getmImagesList().size() == 30)
                    activeAddGalleryBtn(false);


            } catch (Exception e) {
                e.printStackTrace();
                uploadFailed(tag);
            }
        } else {
            uploadFailed(tag);
        }
    }

    /**
     * The response is matched through its tag, which onPostExecute built as "tawasul_image_flag"
     * plus the image id. Every listed entry is scanned.
     */
    private void uploadFailed(String tag) {
        for (int k = 0; k < BassamApplication.getInstance().getmImagesList().size(); k++) {
            if (tag.equals("tawasul_image_flag" + BassamApplication.getInstance().getmImagesList().get(k).id)) {
                // check returns to -1 as on success, but webUrl is left unchanged.
                BassamApplication.getInstance().getmImagesList().get(k).check = -1;
            }

        }
        adapter.notifyDataSetChanged();
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
            backgroundOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * true enables the button in white; false disables it and greys its text.
     */
    private void activeAddGalleryBtn(boolean isAdd) {
        if (isAdd) {
            buttonAddGallery.setEnabled(isAdd);
            buttonAddGallery.setTextColor(getResources().getColor(R.color.white));
        } else {
            buttonAddGallery.setEnabled(isAdd);
            buttonAddGallery.setTextColor(Color.parseColor("#9B9B9B"));
        }
    }


    /**
     * Packs the type, the limit and the id into arguments, which onCreate reads back.
     */
    public static ImagesUploadFragment newInstance(int uploadType, int uploadLimit, String id) {
        ImagesUploadFragment fragment = new ImagesUploadFragment();
        Bundle args = new Bundle();
        args.putInt(UPLOAD_TYPE_KEY, uploadType);
        args.putInt(UPLOAD_LIMIT_KEY, uploadLimit);
        args.putString(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults remain: uploadLimits 0, which makes the picker limit 10,
        // and galleryId "0".
        if (getArguments() != null) {
            uploadType = getArguments().getInt(UPLOAD_TYPE_KEY);
            uploadLimits = getArguments().getInt(UPLOAD_LIMIT_KEY);
            galleryId = getArguments().getString(ID);
        }
    }

    /**
     * The submit path; it delegates to BaseFragment's navigateToBack.
     */
    public void customBackPress() {
        navigateToBack();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // Set on every stop of this fragment, including when the picker activity covers it.
        ApiConfig.isFromCropActivity = true;
    }
}
