/*
 * Accepts an inserted chunk only when each character matches the set of ASCII letters, digits and
 * listed punctuation. A single other character, such as a space or a CJK character, drops the
 * whole chunk.
 */
package com.brivavo.buyinhand.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 
 * @ClassName: AsciiSymbolFilter
 * @Description: 限制符号的过滤
 * 
 */
public class AsciiSymbolFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Pattern p = Pattern.compile("[A-Za-z0-9~!@#$%^&*()`_+-={}|\\[\\]\\\\:\"<>?,./]");;
		for (int i = start; i < end; i++) {
			if (!p.matcher(String.valueOf(source.charAt(i))).matches()) {
				return "";
			}
		}
		return source;		
	}
	

}
