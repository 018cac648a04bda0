/*
 * Progress listener given to the photos' CustomMultipartEntity in ApiSender.send; it holds that
 * sender, and its transferred callback is empty.
 */
package com.brivavo.buyinhand.http;

import com.brivavo.buyinhand.entity.CustomMultipartEntity;

class PhotoProgressListener implements CustomMultipartEntity.ProgressListener {
    PhotoProgressListener(ApiSender apiSender) {
        sender = apiSender;
    }

    @Override
    public void transferred(long num) {

    }


    final ApiSender sender;
}
