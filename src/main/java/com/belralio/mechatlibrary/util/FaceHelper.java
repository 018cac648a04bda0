/*
 * Builds, once per process, the list of expression faces whose drawables exist in the host app,
 * pairing each drawable id with the emoji character it stands for. The panel reads the two lists
 * by the same index. parseFaces scans text for each character and overlays its drawable as an
 * image span, leaving the text itself unchanged.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression panel: each face is an emoji character, drawn from the drawable emoji_&lt;code point&gt;.
 * Text keeps the plain characters; parseFaces shows them as the pictures.
 */
public class FaceHelper {
    /**
     * Each entry is a hex code point, optionally followed by an underscore and a suffix that only
     * selects the drawable name.
     */
    private static final String[] FACE_NAMES = {
            "1f601", "1f602", "1f603", "1f604", "1f605", "1f606", "1f609", "1f60a", "1f60d", "1f60e",
            "1f60f", "1f611", "1f61b", "1f61c", "1f61d_bz", "1f61f", "1f620", "1f62d", "1f630", "1f631",
            "1f633", "1f634", "1f637", "1f645", "1f64f", "1f44a", "1f44c", "1f44d", "1f44e", "1f44f",
            "1f47d", "1f48b", "1f494", "1f4a2", "1f4a4", "1f4aa", "270c", "2753", "2757", "2764", "2b50"
    };
    private static FaceHelper instance;

    private final Context context;
    private final List<Integer> faceImages = new ArrayList<Integer>();
    private final String[] faceCodes;

    private FaceHelper(Context context) {
        // The application context is kept because the instance is a process-wide singleton and
        // outlives any screen.
        this.context = context.getApplicationContext();
        List<String> codes = new ArrayList<String>();
        for (String name : FACE_NAMES) {
            int id = ResourceHelper.getResourceId(this.context, "drawable", "emoji_" + name);
            // Faces without a drawable are skipped for both lists, so faceImages and faceCodes
            // keep the same length and order.
            if (id == 0) {
                continue;
            }
            // For 1f61d_bz the drawable is emoji_1f61d_bz but the character comes from 1f61d.
            String hex = name.contains("_") ? name.substring(0, name.indexOf('_')) : name;
            faceImages.add(id);
            // Character.toChars gives a surrogate pair for code points above FFFF, so a code may
            // be two chars long, and the span below covers code.length() chars.
            codes.add(new String(Character.toChars(Integer.parseInt(hex, 16))));
        }
        faceCodes = codes.toArray(new String[codes.size()]);
    }

    /**
     * The context of the first call builds the instance; contexts passed later are ignored.
     */
    public static synchronized FaceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FaceHelper(context);
        }
        return instance;
    }

    /**
     * Drawable ids of the faces, in panel order.
     */
    public List<Integer> getFaceImages() {
        return faceImages;
    }

    /**
     * The characters of the faces, same order as getFaceImages.
     */
    public String[] getFaceCodes() {
        return faceCodes;
    }

    /**
     * The text with every face character drawn as its picture, at the text's line height.
     */
    public CharSequence parseFaces(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int size = DensityHelper.dipToPx(context, 20);
        for (int i = 0; i < faceCodes.length; i++) {
            String code = faceCodes[i];
            int start = text.indexOf(code);
            while (start >= 0) {
                // Each occurrence gets its own drawable with 20 dp bounds, e.g. 40 px at density
                // 2.
                Drawable drawable = context.getResources().getDrawable(faceImages.get(i));
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + code.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the match, so adjacent repeats each get a span, and the
                // loop ends when indexOf returns -1.
                start = text.indexOf(code, start + code.length());
            }
        }
        return spannable;
    }
}
