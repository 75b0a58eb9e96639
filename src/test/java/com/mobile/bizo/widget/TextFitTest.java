/*
 * Tests the text-fitting views when laid out in a 200 by 60 box with native graphics, so text
 * widths are measured for real. The tests check that a long text shrinks until it fits the width
 * inside the padding and grows again for short text, and that fitting text that can never fit
 * stops at 1sp. They also check that relative padding is taken from the view's size, and that a
 * TextFitAggr group gives every member the size of its longest text.
 */
package com.mobile.bizo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFitTest {

	private static final String LONG_TEXT = "A label far too long for this small button";
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Converts sp to pixels with the test display's metrics, as the views do.
	 */
	private float sp(float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
	}

	/**
	 * Layout triggers the fitting, so text is set first.
	 */
	private static <T extends TextView> T laidOut(T view, String text) {
		view.setText(text);
		view.layout(0, 0, 200, 60);
		return view;
	}

	@Test
	public void textShrinksToFitAndGrowsBackWhenShorter() throws InterruptedException {
		TextFitButton button = laidOut(new TextFitButton(context), LONG_TEXT);
		float fitted = button.getTextSize();
		// The fitted size is below 50sp.
		assertTrue(fitted < sp(50));
		// The room for text is the width minus both paddings; the text measured at the fitted size
		// must fit in it.
		float width = button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
		assertTrue(button.getPaint().measureText(LONG_TEXT) <= width);
		button.setText("OK");
		assertTrue(button.getTextSize() > fitted);
		// Two lines never fit on one: the smallest size is as far as it goes.
		Thread fitting = new Thread(() -> button.setText("Two\nlines"));
		fitting.setDaemon(true);
		fitting.start();
		fitting.join(10000);
		assertFalse(fitting.isAlive());
		// Fitting ends at exactly 1sp.
		assertEquals(sp(1), button.getTextSize(), 0);
	}

	@Test
	public void relativePaddingFollowsTheSize() {
		TextFitToggleButton view = new TextFitToggleButton(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.textRelPadding, "0.1")
				.addAttribute(R.attr.textRelPaddingLeft, "0.25").build());
		// Horizontal padding follows the width and vertical padding the height: left 0.25 × 400 =
		// 100, right 0.1 × 400 = 40, top and bottom 0.1 × 100 = 10.
		view.layout(0, 0, 400, 100);
		assertEquals(100, view.getPaddingLeft());
		assertEquals(10, view.getPaddingTop());
		assertEquals(40, view.getPaddingRight());
		assertEquals(10, view.getPaddingBottom());
	}

	@Test
	public void aGroupSharesTheSizeOfItsLongestText() {
		TextFitButton shortButton = new TextFitButton(context);
		TextFitToggleButton longToggle = new TextFitToggleButton(context);
		TextFitTextView shortView = new TextFitTextView(context);
		// The group is set up before layout, so each member's fit counts toward the shared size.
		new TextFitAggr().addViews(shortButton, longToggle, shortView);
		laidOut(shortButton, "OK");
		laidOut(longToggle, LONG_TEXT);
		laidOut(shortView, "Fine");
		float size = longToggle.getTextSize();
		assertTrue(size < sp(30));
		// The short texts take the long text's smaller size rather than their own.
		assertEquals(size, shortButton.getTextSize(), 0);
		assertEquals(size, shortView.getTextSize(), 0);
	}
}
