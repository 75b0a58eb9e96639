/*
 * Holds the shared pieces behind the text-fit widgets: the interface they implement, the listener
 * they report to, relative padding read from layout attributes, and the static fitting routine.
 * fitTextInView lowers a text size from a maximum until a StaticLayout of the text fits the inner
 * area and the line limit. It applies that size and tells the listener when it differs from the
 * maximum.
 */
package com.mobile.bizo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

public class TextFitView {

	public interface ITextFitView {
		void setMaxSize(float max);
		void setOnTextSizeChangedListener(OnTextSizeChangedListener listener);
		void setTextSize(float size);
	}

	public static void setPaddingFromRelPadding(View view, int w, int h, RelPadding relPadding) {
		// Per-side fractions take priority over the general one, which falls back to 0. For
		// example, relPadding 0.1 and relPaddingTop 0.2 on a 200x100 view give left 20, top 20,
		// right 20 and bottom 10. With no RelPadding the current padding is kept, but a RelPadding
		// with no values sets every side to 0.
		float relPad = relPadding != null && relPadding.relPadding != null ? relPadding.relPadding : 0;
		Rect padding = new Rect(
				relPadding == null ? view.getPaddingLeft() : relPadding.relPaddingLeft != null ? (int)(w * relPadding.relPaddingLeft) : (int)(w * relPad),
				relPadding == null ? view.getPaddingTop() : relPadding.relPaddingTop != null ? (int)(h * relPadding.relPaddingTop) : (int)(h * relPad),					
				relPadding == null ? view.getPaddingRight() : relPadding.relPaddingRight != null ? (int)(w * relPadding.relPaddingRight) : (int)(w * relPad),				
				relPadding == null ? view.getPaddingBottom() : relPadding.relPaddingBottom != null ? (int)(h * relPadding.relPaddingBottom) : (int)(h * relPad));						

		view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
	}

	public static void fitTextInView(TextView textView, float max, int maxLines, OnTextSizeChangedListener listener) {        
		final int viewHeight = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
		// Only 95% of the inner width is offered to the layout, so 200 px inside the padding
		// becomes 190.
		final int viewWidth = (int)((textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight()) * 0.95f);

		float prevSize = max;
		float textViewSize = max;

		// Before layout the size is zero, so nothing is changed or reported, because textViewSize
		// stays equal to max.
		if(viewHeight > 0 && viewWidth > 0) {
			TextPaint textPaint = new TextPaint();
			textPaint.setTypeface(textView.getTypeface());

			// shrink the size in 1sp steps until the text fits, down to 1sp for a text that never does
			for(; true; textViewSize--) {
				// Sizes are in sp and converted to pixels for measuring, and setTextSize(float)
				// also takes sp, so the measured and applied sizes agree.
				textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textViewSize, textView.getResources().getDisplayMetrics()));
				
				StaticLayout staticLayout = new StaticLayout(textView.getText(), textPaint, viewWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
				// Stops at the first size whose layout fits both the height and the line count;
				// for example, a maximum of 50 that first fits at 42 applies 42.
				if(staticLayout.getHeight() <= viewHeight && staticLayout.getLineCount() <= maxLines || textViewSize <= 1) {
					textView.setTextSize(textViewSize);
					break;
				}
			}
		}
		
		// Reports only when the text was shrunk, so text that fits at the maximum, or a view not
		// yet laid out, triggers no callback.
		if(listener != null && prevSize != textViewSize) {
			listener.onChange(textViewSize);
		}
	}
	
	public interface OnTextSizeChangedListener {
		void onChange(float newTextSize);
	}

	/**
	 * Each field is null when its attribute is absent, which lets setPaddingFromRelPadding tell an
	 * unset side from a zero fraction.
	 */
	public static class RelPadding {

		public final Float relPadding;
		public final Float relPaddingLeft;
		public final Float relPaddingTop;
		public final Float relPaddingRight;
		public final Float relPaddingBottom;

		public RelPadding(Float relPadding, Float relPaddingLeft,
				Float relPaddingTop, Float relPaddingRight,
				Float relPaddingBottom) {
			super();
			this.relPadding = relPadding;
			this.relPaddingLeft = relPaddingLeft;
			this.relPaddingTop = relPaddingTop;
			this.relPaddingRight = relPaddingRight;
			this.relPaddingBottom = relPaddingBottom;
		}

		public static RelPadding fromAttributeSet(Context context, AttributeSet attrs) {
			// Every widget reads from the TextFitButton styleable; recycle returns the TypedArray
			// once the values are copied out.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextFitButton);
			RelPadding relPadding = new RelPadding(
					getRelPadding(typedArray, R.styleable.TextFitButton_textRelPadding), 
					getRelPadding(typedArray, R.styleable.TextFitButton_textRelPaddingLeft), 
					getRelPadding(typedArray, R.styleable.TextFitButton_textRelPaddingTop), 
					getRelPadding(typedArray, R.styleable.TextFitButton_textRelPaddingRight), 
					getRelPadding(typedArray, R.styleable.TextFitButton_textRelPaddingBottom));
			typedArray.recycle();
			return relPadding;
		}

		private static Float getRelPadding(TypedArray typedArray, int attrIndex) {
			// The default of 0 is never used, since getFloat runs only when hasValue is true.
			return typedArray.hasValue(attrIndex) ? typedArray.getFloat(attrIndex, 0) : null;
		}
	}
}
