/*
 * Starts the picker chosen in the avatar source dialog through the fragment. Because the fragment
 * starts it, the result comes back to ProfileFragment's onActivityResult under request 9 or 8.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Item listener of the avatar source dialog. The items follow ProfileFragment.chooserItems: 0 is the
 * gallery (request 9) and 1 the camera (request 8), which writes its photo to avatarPath.
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {

    final ProfileFragment fragment;

    AvatarSourceListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                fragment.startActivityForResult(intent, 9);
                break;
            }
            case 1: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera stores its full photo in the file at avatarPath
                // instead of returning it in the result intent. avatarPath must therefore be set
                // before this item is picked.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.avatarPath)));
                fragment.startActivityForResult(intent, 8);
                break;
            }
            default:
                break;
        }
    }
}
