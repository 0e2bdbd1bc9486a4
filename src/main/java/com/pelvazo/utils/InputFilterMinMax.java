package com.pelvazo.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects typing that would make the text no number or a number outside min..max.
 */
public class InputFilterMinMax implements InputFilter {

	private final double min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Double.parseDouble(min);
		this.max = Double.parseDouble(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
			double value = Double.parseDouble(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			// not a number: rejected below
		}
		return "";
	}
}
