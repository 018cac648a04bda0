/*
 * Lets the user pick photos for a comment from a three-column grid. shouldInit lists the media
 * store's pictures into PhotoSelectAdapter, which also gets the count view and the number already
 * attached, and which calls back here when its camera tile is tapped. takePhoto keeps the target
 * path in currentPhotoPath, and onActivityResult adds that file to the adapter as chosen. The
 * confirm button returns the adapter's selection.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.PhotoSelectAdapter;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.ErrorToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos for a comment from the device's pictures, or takes a new one with the camera. The
 * number of photos already attached comes under intent_key1 (an int); the chosen paths go back as a
 * JSON array of strings under intent_key1 with RESULT_OK.
 */
public class ChooseImageActivity extends HeaderBaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 2;

    private PhotoSelectAdapter adapter;
    private String currentPhotoPath;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before super.shouldInit, so any view lookups the base setup makes find
        // this layout's views.
        setContentView(R.layout.actvt_choose_image);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        TextView countView = (TextView) findViewById(R.id.number);
        countView.setText("0");
        // The number already attached, or 0 when the extra is missing, goes to the adapter
        // together with the counter view.
        adapter = new PhotoSelectAdapter(countView, getIntent().getIntExtra("intent_key1", 0));
        adapter.setOnTakePhotoListener(new PhotoSelectAdapter.OnTakePhotoListener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }
        });
        adapter.setPhotos(queryPhotos());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.confirm).setOnClickListener(this);
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getString(R.string.choose_image));
    }

    /**
     * Paths of the pictures in the media store, newest first. Without permission to read them the
     * list is empty and only the camera tile is offered.
     */
    private List<String> queryPhotos() {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty. Rows whose path is null or whose file no longer
            // exists are skipped, so pictures deleted from disk are not offered.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Only SecurityException is caught. It shows a toast and returns whatever was
            // collected, which is empty when the query itself was refused.
            ErrorToast.showAtBottom(this, "没有读取图片的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void takePhoto() {
        File dir = new File(StoragePaths.TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond clock makes each shot's file name distinct, in the form TEMP_DIR plus
        // <millis>_picture.jpg.
        currentPhotoPath = StoragePaths.TEMP_DIR + System.currentTimeMillis() + "_picture.jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPhotoPath)));
        // resolveActivity checks that some app handles the capture intent, so a device without one
        // gets a toast instead of an ActivityNotFoundException.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            ErrorToast.showAtBottom(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold. A cancelled capture, or one that left no file at the path,
        // adds nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && currentPhotoPath != null
                && new File(currentPhotoPath).exists()) {
            // A new picture is listed first and already chosen.
            adapter.addPhoto(currentPhotoPath);
            adapter.selectPhoto(currentPhotoPath);
            // The grid is redrawn to include the new tile, and the counter is set from the
            // selection size. For example, two photos chosen before plus the new shot shows 3.
            adapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.number)).setText(String.valueOf(adapter.getSelectedPhotos().size()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            Intent result = new Intent();
            // The selected paths go back as a JSON array such as ["/a.jpg","/b.jpg"]. With nothing
            // chosen, the result is "[]".
            result.putExtra("intent_key1", new Gson().toJson(adapter.getSelectedPhotos()));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
