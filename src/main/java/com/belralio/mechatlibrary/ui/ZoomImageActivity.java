/*
 * Shows one picture full screen. onCreate looks up its layout, views and messages by name through
 * ResourceHelper and loads the "picUrl" extra with ImageLoader. The listeners it installs add
 * zoom, close the screen or save the picture. saveBitmap writes the image view's drawing cache as
 * a JPEG into a folder on external storage and reports problems with toasts.
 */
package com.belralio.mechatlibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.belralio.mechatlibrary.util.ResourceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZoomImageActivity extends Activity
{

    ImageView imageView;
    PhotoViewAttacher imageAttacher;
    private ImageLoader imageLoader;
    private View backButton;
    private View saveButton;
    /**
     * This and the next two fields are string ids looked up by name in onCreate; a value of 0 is
     * treated as missing and its toast is skipped.
     */
    int savedMsgRes;
    private int failedMsgRes;
    private int unmountedMsgRes;
    private final String relativePicDir = "/Pictures/MeChat";
    /**
     * Built once when the activity is constructed, from the external storage root plus
     * "/Pictures/MeChat". SavePicClickListener appends the same relative path to its message.
     */
    private final String picDir = Environment.getExternalStorageDirectory() + relativePicDir;

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getResourceId(this,"layout", "mc_zoom_image_activity"));
        savedMsgRes = ResourceHelper.getResourceId(this,"string", "mc_save_pic_suc");
        failedMsgRes = ResourceHelper.getResourceId(this,"string", "mc_save_pic_failed");
        unmountedMsgRes = ResourceHelper.getResourceId(this,"string", "mc_no_sdcard");
        imageView = (ImageView)findViewById(ResourceHelper.getResourceId(this,"id", "pic_iv"));
        // The save button reads the picture back from the drawing cache.
        imageView.setDrawingCacheEnabled(true);
        backButton = findViewById(ResourceHelper.getResourceId(this,"id","chat_back"));
        saveButton = findViewById(ResourceHelper.getResourceId(this,"id","save_btn"));
        backButton.setOnClickListener(new BackClickListener(this));
        // The save button is wired only when the layout has it; the back button is used without a
        // check.
        if(saveButton != null)
        	saveButton.setOnClickListener(new SavePicClickListener(this));
        imageLoader = ImageLoader.getInstance();
        final String picUrl = getIntent().getStringExtra("picUrl");
        imageLoader.displayImage(picUrl, imageView,new ImageLoadListener(this));
    }
    
    /**
     * Writes a JPEG at quality 100, named by the current time in milliseconds, e.g.
     * "1400000000000.jpg". Returns whether the picture was written.
     */
    final boolean saveBitmap(final Bitmap bitmap) {
        String state = Environment.getExternalStorageState();
        // Any other state, such as removed or read-only storage, shows the no-storage toast
        // instead.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            final File pictureFileDir = new File(picDir);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            final File picFile = new File(pictureFileDir, System.currentTimeMillis() + ".jpg");
            try {
                // createNewFile returns false if the file already exists; the stream then opens it
                // anyway and overwrites it.
                picFile.createNewFile();
                final FileOutputStream picOutputStream = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picOutputStream);
                picOutputStream.flush();
                picOutputStream.close();
                return true;
            } catch(final FileNotFoundException e) {
                e.printStackTrace();
                if (failedMsgRes != 0) {
                    Toast.makeText(this, failedMsgRes, Toast.LENGTH_LONG).show();
                }
            } catch(final IOException e) {
                e.printStackTrace();
                if (failedMsgRes != 0) {
                    Toast.makeText(this, failedMsgRes, Toast.LENGTH_LONG).show();
                }
            } catch (final Exception e) {
                if (failedMsgRes != 0) {
                    Toast.makeText(this, failedMsgRes, Toast.LENGTH_LONG).show();
                }
            }
        } else if (unmountedMsgRes != 0) {
            Toast.makeText(this, unmountedMsgRes, Toast.LENGTH_LONG).show();
        }
        // Reached after any failure, or when storage is not mounted.
        return false;
    }
}
