/*
 * Keeps a group of text-fit views at one shared text size. Each added view gets the current
 * maximum and a shared listener. Whenever any view has to shrink below that size, the whole group
 * is lowered to match, so the smallest fitting size wins.
 */
package com.mobile.bizo.widget;

import com.mobile.bizo.widget.TextFitView.ITextFitView;

import java.util.HashSet;
import java.util.Set;

public class TextFitAggr {

	public static final float DEFAULT_TEXT_SIZE = 50f;
	
	private Set<ITextFitView> views = new HashSet<ITextFitView>();
	
	private float textSize;
	
	/**
	 * Only decreases spread to the group; a view reporting a larger size is ignored, so the group
	 * size never grows on its own.
	 */
	private TextFitView.OnTextSizeChangedListener listener = new TextFitView.OnTextSizeChangedListener() {
		@Override
		public void onChange(float newTextSize) {
			if(newTextSize < textSize) {
				setMaxTextSize(newTextSize);
			}
		}
	};
	
	public TextFitAggr(float textSize) {
		this.textSize = textSize;
	}
	
	public TextFitAggr() {
		this(DEFAULT_TEXT_SIZE);
	}
	
	public void addView(ITextFitView view) {
		views.add(view);
		view.setMaxSize(textSize);
		view.setOnTextSizeChangedListener(listener);
	}

	public void addViews(ITextFitView... views) {
		for(ITextFitView view : views) {
			addView(view);
		}
	}
	
	/**
	 * Both the cap and the current size are set, so views already laid out shrink now instead of
	 * waiting for their next fit.
	 */
	public void setMaxTextSize(float textSize) {
		this.textSize = textSize;
		for(ITextFitView view : views) {
			view.setMaxSize(this.textSize);
			view.setTextSize(this.textSize);
		}
	}
	
}
