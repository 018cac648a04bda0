/*
 * Keeps an insertion only when every inserted character is an ASCII digit.
 */
package com.brivavo.buyinhand.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** 只允许输入数字 */
public class DigitInputFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The class admits only 0–9, so full-width digits and the digits of other scripts are
		// refused too. For example, pasting "12a" inserts nothing.
		Pattern p = Pattern.compile("[0-9]");
		for (int i = start; i < end; i++) {
			if (!p.matcher(String.valueOf(source.charAt(i))).matches()) {
				// As in AlnumInputFilter, one bad character rejects the whole inserted chunk.
				return "";
			}
		}
		// Returning source accepts the insertion unchanged.
		return source;
	}
}
