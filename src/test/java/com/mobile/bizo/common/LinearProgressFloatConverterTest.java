/*
 * Checks that LinearProgressFloatConverter maps seek-bar progress onto two linear halves. With (0,
 * 1, 10), the first half of the progress covers 0..1 and the second half covers 1..10; with two
 * arguments the middle value is their mean. Values outside the range are clamped to the ends of
 * the progress.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinearProgressFloatConverterTest {

	@Test
	public void seekBarHalvesMapOntoTheirOwnRanges() {
		IProgressValueConverter<Float> converter = new LinearProgressFloatConverter(0f, 1f, 10f);
		SeekBar seekBar = new SeekBar(RuntimeEnvironment.getApplication());
		seekBar.setMax(100);
		// 5.5 is halfway from 1 to 10, so it sits halfway through the upper half: 50 + 25 = 75 of
		// 100.
		seekBar.setProgress(converter.valueToProgress(5.5f, seekBar.getMax()));
		assertEquals(75, seekBar.getProgress());
		assertEquals(5.5f, converter.progressToValue(seekBar.getProgress(), seekBar.getMax()), 1e-5f);
		assertEquals(1f, converter.progressToValue(50, 100), 1e-5f);
		// 0.5 is halfway from 0 to 1, so it maps to 25, halfway through the lower half.
		assertEquals(0.5f, converter.progressToValue(25, 100), 1e-5f);
		assertEquals(25, converter.valueToProgress(0.5f, 100));
	}

	@Test
	public void valuesOutsideTheRangeAreClampedAndTheMiddleDefaultsToTheMean() {
		IProgressValueConverter<Float> converter = new LinearProgressFloatConverter(0f, 1f, 10f);
		// -3 is below the minimum and clamps to 0; 20 is above the maximum and clamps to max
		// progress, 100.
		assertEquals(0, converter.valueToProgress(-3f, 100));
		assertEquals(100, converter.valueToProgress(20f, 100));
		// With (0, 10) the middle is 5, so progress 25 gives 2.5.
		assertEquals(2.5f, new LinearProgressFloatConverter(0f, 10f).progressToValue(25, 100), 1e-5f);
	}
}
