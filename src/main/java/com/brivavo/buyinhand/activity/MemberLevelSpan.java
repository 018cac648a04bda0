/*
 * Makes part of the profile text clickable, opening NormalWebViewActivity with intent_key1 set to
 * "dengji".
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class MemberLevelSpan extends ClickableSpan {
    final NewProfileFragment fragment;

    MemberLevelSpan(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), NormalWebViewActivity.class)
                .putExtra("intent_key1", "dengji"));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // These calls come after super, which applies the default link color and underline, so the
        // span is drawn as plain white text.
        ds.setUnderlineText(false);
        ds.setColor(Color.WHITE);
    }
}
