/*
 * Progress listener given to the avatar's CustomMultipartEntity in ApiSender.send; it holds that
 * sender, and its transferred callback is empty.
 */
package com.brivavo.buyinhand.http;

import com.brivavo.buyinhand.entity.CustomMultipartEntity;

class AvatarProgressListener implements CustomMultipartEntity.ProgressListener {
    AvatarProgressListener(ApiSender apiSender) {
        sender  =apiSender;
    }

    @Override
    public void transferred(long num) {

    }
    final ApiSender sender;
}
