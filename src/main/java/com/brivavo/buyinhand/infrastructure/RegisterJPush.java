/*
 * Registers the device with JPush under one alias and a single tag, then logs the status code the
 * SDK reports back.
 */
package com.brivavo.buyinhand.infrastructure;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brivavo.buyinhand.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class RegisterJPush {

    public static void onRegister(Context context, String tag, String alias) {
        // A one-element set is built because the SDK call takes a set of tags.
        Set<String> tags = new HashSet<>();
        tags.add(tag);

        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Logger.log("JPush", "Status->" + i);
            }
        });
    }
}
