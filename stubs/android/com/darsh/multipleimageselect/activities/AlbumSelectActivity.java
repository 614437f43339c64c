// A small working replacement for com.darsh.multipleimageselect.activities.AlbumSelectActivity
// (MultipleImageSelect library), not the library: a grid of the device's images (MediaStore, newest first)
// where the user ticks up to the "limit" extra; "Done" returns them as the "images" extra (ArrayList<Image>).
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsalix.albassam.R;
import com.darsh.multipleimageselect.helpers.Constants;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * In this stub the grid shows every device image at once, unlike the library's
 * AlbumSelectActivity, which first lists albums and opens a separate image screen for the album
 * chosen.
 */
public class AlbumSelectActivity extends Activity {

    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private int limit;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_album_select);
        limit = getIntent().getIntExtra(Constants.INTENT_EXTRA_LIMIT, Constants.DEFAULT_LIMIT);
        countView = (TextView) findViewById(R.id.stub_album_count);
        loadImages();

        final ImageAdapter adapter = new ImageAdapter();
        GridView grid = (GridView) findViewById(R.id.stub_album_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = images.get(position);
                if (image.isSelected) {
                    image.isSelected = false;
                    selected.remove(image);
                } else if (selected.size() < limit) {
                    image.isSelected = true;
                    selected.add(image);
                } else {
                    Toast.makeText(AlbumSelectActivity.this, "You can select up to " + limit + " images", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        findViewById(R.id.stub_album_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        showCount();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(2);
                if (path != null && new File(path).exists()) {
                    images.add(new Image(cursor.getLong(0), cursor.getString(1), path, false));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void showCount() {
        countView.setText(selected.size() + " / " + limit);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return images.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.stub_album_select_item, parent, false);
            Image image = images.get(position);
            Glide.with(AlbumSelectActivity.this).load(new File(image.path)).centerCrop()
                    .into((ImageView) view.findViewById(R.id.stub_album_image));
            ((CheckBox) view.findViewById(R.id.stub_album_check)).setChecked(image.isSelected);
            return view;
        }
    }
}
