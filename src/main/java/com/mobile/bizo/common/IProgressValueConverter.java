package com.mobile.bizo.common;

/**
 * Converts between a progress value (0..maxProgress, as of a SeekBar) and a value of type T.
 */
public interface IProgressValueConverter<T> {
	T progressToValue(int progress, int maxProgress);

	int valueToProgress(T value, int maxProgress);
}
