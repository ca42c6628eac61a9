/*
 * The framework calls filter on each edit. filter measures the text that stays, then admits
 * inserted code points one at a time while they still fit.
 */
package com.zendania.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a field's whole text within a number of UTF-8 bytes, cutting inserted text at a character
 * boundary.
 */
public class CustomByteLengthFilter implements InputFilter {

	private final int maxBytes;

	public CustomByteLengthFilter(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// Bytes of the existing text outside the range being replaced, dstart to dend.
		int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
		int keep = start;
		while (keep < end) {
			// This steps by whole code points so a surrogate pair is never split. For example,
			// with a limit of 5, "ab" kept and "中文" typed: 中 makes 5 bytes in total and is kept,
			// while 文 would make 8, so it is cut.
			int next = Character.offsetByCodePoints(source, keep, 1);
			int size = bytes(source.subSequence(keep, next));
			if (kept + size > maxBytes) {
				break;
			}
			kept += size;
			keep = next;
		}
		// Returning null accepts the source unchanged; otherwise the fitting prefix replaces it.
		return keep == end ? null : source.subSequence(start, keep);
	}

	private static int bytes(CharSequence text) {
		return text.toString().getBytes(StandardCharsets.UTF_8).length;
	}
}
