/*
 * Shrinks the text of a TextView to fit by calling TextFitView.fitTextInView with its own size
 * limit, line limit and listener whenever the text or the view's size changes. On a size change
 * the padding is first recomputed from the relative padding read from XML attributes, so the
 * fitting uses the new padding.
 */
package com.mobile.bizo.widget;

import static com.mobile.bizo.widget.TextFitView.setPaddingFromRelPadding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.bizo.widget.TextFitView.ITextFitView;
import com.mobile.bizo.widget.TextFitView.OnTextSizeChangedListener;
import com.mobile.bizo.widget.TextFitView.RelPadding;

/**
 * A TextView that shrinks its text to fit, like TextFitButton.
 */
public class TextFitTextView extends TextView implements ITextFitView {

	private float maxSize = 50;
	// A text view fits its text over as many lines as its height holds.
	private int maxLines = Integer.MAX_VALUE;
	private OnTextSizeChangedListener listener;
	private RelPadding relPadding;

	/**
	 * No attributes are read here, so relPadding stays null when the view is created from code.
	 */
	public TextFitTextView(Context context) {
		super(context);
	}

	public TextFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readRelPaddingFromAttrs(context, attrs);
	}

	public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readRelPaddingFromAttrs(context, attrs);
	}

	private void readRelPaddingFromAttrs(Context context, AttributeSet attrs) {
		relPadding = RelPadding.fromAttributeSet(context, attrs);
	}

	@Override
	public void setMaxSize(float maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	@Override
	public void setOnTextSizeChangedListener(OnTextSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		fitTextInView();
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The padding is set before fitting, so the text is fitted to the space left inside the
		// new padding.
		setPaddingFromRelPadding(this, w, h, relPadding);
		fitTextInView();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void fitTextInView() {
		TextFitView.fitTextInView(this, maxSize, maxLines, listener);
	}
}
