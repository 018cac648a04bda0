/*
 * Blocks an inserted or pasted chunk outright unless each of its characters is an ASCII letter,
 * digit or underscore. Returning source lets the edit through unchanged.
 */
package com.brivavo.buyinhand.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** 限制其他字符输入 */
public class AlnumInputFilter implements InputFilter {

	public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
		Pattern p = Pattern.compile("[A-Z_a-z0-9]");
		for (int i = start; i < end; i++) {
			if (!p.matcher(String.valueOf(source.charAt(i))).matches()) {
				return "";
			}
		}
		return source;
	}
}
