/*
 * Handles the choice from an attachment dialog: item 0 starts the camera with an output file in
 * the picture directory, and item 1 opens the gallery picker. Each request code equals the item
 * index, so results from the two can be told apart. Any other index does nothing.
 */
package com.belralio.mechatlibrary.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.ResourceHelper;

import java.io.File;

class AttachPickListener implements DialogInterface.OnClickListener {

	final ConversationActivity activity;

	AttachPickListener(
					   ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case 0:{

			Logger.d("ConversationActivity","cccccccccccc  =  camera");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The directory is created first so the camera app has a place to write the file named
			// in EXTRA_OUTPUT.
			new File(AppUtil.getPicDirPath(activity)).mkdirs();
			String picPath = AppUtil.getPicDirPath(activity)
					+ "/" + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
			// Kept on the activity so the photo can be found once the camera returns;
			// OnlineInitListener restores this field from a saved bundle.
			activity.cameraPicPath = picPath;
			Logger.d("ConversationActivity","cccccccccccc = "+picPath);
			try {
				// A failed launch, such as no app handling the intent, is caught and shown as a
				// toast rather than ending the activity.
				activity.startActivityForResult(intent, 0);
			} catch (Exception e) {
				Toast.makeText(activity, ResourceHelper.getActivityNotFoundResId(activity), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 1:{
			Logger.d("ConversationActivity","cccccccccccc  =  photo");
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				Toast.makeText(activity, ResourceHelper.getActivityNotFoundResId(activity), Toast.LENGTH_SHORT).show();
			}
			break;
		}
			default:
				break;
		}
	}

}
