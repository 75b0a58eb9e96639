/*
 * Shows a rating dialog with no title. onCreate inflates a layout holding a message text and a
 * rating bar and exposes both, so RateActivity can set the message before showing and read the
 * rating on click.
 */
package com.mobile.bizo.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.bizo.applibrary.R;

public class RateDialog extends AlertDialog {
	private TextView messageTextView;
	private RatingBar ratingBar;
	
	protected RateDialog(Context context) {
		super(context);
	}

	/**
	 * setView and requestWindowFeature must come before super.onCreate, which builds the dialog's
	 * content from them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.rate_dialog, null);
		messageTextView = (TextView) layout.findViewById(R.id.rate_text);
		ratingBar = (RatingBar) layout.findViewById(R.id.rate_rating);
		setView(layout);

		requestWindowFeature( Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState); 
	}
	
	/**
	 * Returns null until onCreate has run, as does getRatingBar.
	 */
	public TextView getMessageTextView() {
		return messageTextView;
	}
	
	public RatingBar getRatingBar() {
		return ratingBar;
	}
}
