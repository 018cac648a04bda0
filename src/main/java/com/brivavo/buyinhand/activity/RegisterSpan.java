/*
 * Makes a span of the login-screen text clickable. A tap opens NewRegisterActivity for a result
 * with request code 19, and drawing removes the underline and paints the text in the
 * brivavo_main_content color.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brivavo.buyinhand.R;

class RegisterSpan extends ClickableSpan {
        final NewLoginActivity owner;

        RegisterSpan(NewLoginActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View widget) {
            Intent regIntent = new Intent(owner.context, NewRegisterActivity.class);
            owner.startActivityForResult(regIntent, 19);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass applies the link color and underline first; the two calls below then
            // override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            int color = owner.getResources().getColor(R.color.brivavo_main_content);
            ds.setColor(color);
        }
    }
