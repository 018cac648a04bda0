/*
 * Packs a request's path, form parameters and reply type into one JsonReqEntity.
 */
package com.brivavo.buyinhand.util;

import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the requests of the older screens for http.ApiCaller.
 */
public class UrlBuilder {

    /**
     * The ads of one page ("home", "article", "leftSide"); the reply is an AdsResEntity.
     */
    public static JsonReqEntity buildAdRequest(String page) {
        List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
        // The page name is the only form pair, so "home" is sent as page=home.
        reqBody.add(new BasicNameValuePair("page", page));
        JsonReqEntity req = new JsonReqEntity();
        // Only a path is set. No host is added in this method.
        req.setUrl("/Ads/getPageAds");
        req.setReqBody(reqBody);
        // Names the entity type the reply is to be read into.
        req.setResClass(AdsResEntity.class);
        return req;
    }
}
