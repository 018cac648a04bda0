/*
 * Refuses any insertion that contains whitespace.
 */
package com.brivavo.buyinhand.util;

import android.text.InputFilter;
import android.text.Spanned;

/** 不允许输入空格 */
public class NoSpaceInputFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			// isWhitespace also covers tabs and line breaks, so pasting "a b" inserts nothing at
			// all.
			if (Character.isWhitespace(source.charAt(i))) {
				return "";
			}
		}
		return source;
	}
}
