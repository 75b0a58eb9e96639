package com.mobile.bizo.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AsyncTaskHelper;

/**
 * Activity with rate dialog, you must use one of {@link RateActivity#showRateDialog(boolean) showRateDialog} method after creating this activity.
 * 
 */
public abstract class RateActivity extends FragmentActivity {
	
	public static interface FeedbackCallback {
		public void onFeedbackObtained(String feedback, Integer optionalRating);
	}
	
	public static class LowRateDialogInfo {
		public final int titleResId;
		public final int messageResId;
		public final int contactButtonResId;
		public final int cancelButtonResId;
		
		public final String mailAddress;
		public final String mailSubject;
		
		public LowRateDialogInfo(int titleResId, int messageResId, int contactButtonResId, int cancelButtonResId, String mailAddress, String mailSubject) {
			this.titleResId = titleResId;
			this.messageResId = messageResId;
			this.contactButtonResId = contactButtonResId;
			this.cancelButtonResId = cancelButtonResId;
			this.mailAddress = mailAddress;
			this.mailSubject = mailSubject;
		}
		
		public LowRateDialogInfo(String mailAddress, String mailSubject) {
			this(R.string.rate_contact_title, R.string.rate_contact_message, R.string.rate_contact_contact, android.R.string.cancel, mailAddress, mailSubject);
		}
	}
	
	private static final String RATING_PREFERENCES = "rating_preferences";
	private static final String RATING_HIDE_KEY = "rating_hide";
	private static final String RATING_EVER_SHOWN_KEY = "rating_ever_shown";
	private static final String RATING_FIRST_RUN_TIME_KEY = "rating_first_run_time";
	
	private RateDialog rateDialog;

	private OnRateListener ratingListener = null;
	private String text = RATING_DEFAULT_TEXT;
	private int lowRateLimit = RATING_DEFAULT_LOW_RATE_UPPER_LIMIT;
	private String lowRateText = RATING_DEFAULT_LOW_RATE_TEXT;
	private boolean finishActivity = true;
	private int lowRateDelayMs = RATING_DEFAULT_LOW_RATE_DELAY_MS;
	private String dontShowText = RATING_DEFAULT_DONT_SHOW_TEXT;
	private String rateButtonText = RATING_DEFAULT_RATE_BUTTON_TEXT;
	
	private FeedbackCallback feedbackCallback;
	private LowRateDialogInfo contactDialogInfo;
	
	//Code for feedback for ContactDialog startActivityForResult
	public static final int RATE_CONTACT_REQUEST_CODE = 1913;
	public static final int RATE_DIALOG_ID = 1723948103;
	
	public static final int RATING_DEFAULT_LOW_RATE_UPPER_LIMIT = 3;
	public static final int RATING_DEFAULT_LOW_RATE_DELAY_MS = 2000;
	public static final String RATING_DEFAULT_TEXT = "Please rate this application. Thank you!";
	public static final String RATING_DEFAULT_LOW_RATE_TEXT = "Thank you!";
	public static final String RATING_DEFAULT_DONT_SHOW_TEXT = "Don't show it again";
	public static final String RATING_DEFAULT_RATE_BUTTON_TEXT = "Rate";
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		//Close rate activity after feedback e-mail if isFinishActivity == true
		if(requestCode == RATE_CONTACT_REQUEST_CODE) {
			if(finishActivity) finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		asyncTaskNoClassDefFoundWorkaround();
		
		setRateFirstRunTime();
	}

	/**
	 * AsyncTask NoClassDefFoundError workaround
	 */
	private void asyncTaskNoClassDefFoundWorkaround() {
		try {
		    Class.forName("android.os.AsyncTask");
		}    
		catch (final Throwable ignore) {}
	}
	
	/**
	 * Workaround for bug 19917
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState != null) outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog result;
		//Define dialog view
		switch(id) {
			case RATE_DIALOG_ID:
				rateDialog = new RateDialog(RateActivity.this);
				
				rateDialog.setButton(AlertDialog.BUTTON_POSITIVE, " ", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						//Rate button click
						
						int rate = (int)rateDialog.getRatingBar().getRating();
						
						if(ratingListener != null) ratingListener.onRate(rate, finishActivity);
						
						if(rate > lowRateLimit) {
							//If good rate send to market and finish activity, if finish activity is set
							Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							if(getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
								startActivity(intent);
							}
							if(finishActivity) finish();
						} else {
							if(contactDialogInfo != null) {
								//Send through email
								showContactDialog(contactDialogInfo, finishActivity);
							} else if(feedbackCallback != null) {
								//Send through command
								showRateFeedbackDialog(rate, finishActivity);
							} else {
								//Show "Thank you" toast
								Toast.makeText(getApplication(), lowRateText, Toast.LENGTH_SHORT).show();
								if(finishActivity) finish();
							}
						}
		
						//Set "don't show it again" flag
						setRateDialogHideFlag(true);
						
						dismissDialog(RATE_DIALOG_ID);
					}
				});
				
				rateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//Cancel button click
						
						//Set "don't show it again" flag
						setRateDialogHideFlag(true);
						
						dismissDialog(RATE_DIALOG_ID);
						if(finishActivity) finish();
					}
				});
				
				rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if(finishActivity) finish();
					}
				});
				
				result = rateDialog;
				break;
			default:
				result = super.onCreateDialog(id, args);
				break;
		}
		return result;
	}
	
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch(id) {
			case RATE_DIALOG_ID:
				rateDialog.getMessageTextView().setText(text);
				rateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(rateButtonText);
				rateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(dontShowText);
				break;
			default:
				break;
		}
		super.onPrepareDialog(id, dialog, args);
	}
	
	protected void showRateFeedbackDialog(int rate, final boolean isFinishActivity) {
		showFeedbackDialog(rate, feedbackCallback, getString(R.string.feedback_title), getString(R.string.feedback_rate_hint), getString(R.string.feedback_confirm), lowRateText, isFinishActivity);
	}
	
	public void showFeedbackDialog(final int rate, final FeedbackCallback feedbackCallback, final String title, final String hint, final String confirm, final String confirmToast, final boolean isFinishActivity) {
		final EditText feedbackView = new EditText(this);
		feedbackView.setMinLines(4);
		feedbackView.setHint(hint);
		AlertDialog dialog = new AlertDialog.Builder(RateActivity.this)
			.setTitle(title)
			.setView(feedbackView)
			.setPositiveButton(confirm, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String feedback = feedbackView.getText().toString();
					feedbackCallback.onFeedbackObtained(feedback, rate);
					Toast.makeText(getApplication(), confirmToast, Toast.LENGTH_SHORT).show();
				}
			}).setNegativeButton(android.R.string.cancel, null).create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if(isFinishActivity) finish();
			}
		});
		dialog.show();
	}
	
	protected void showContactDialog(final LowRateDialogInfo info, final boolean isFinishActivity) {
		AlertDialog dialog = new AlertDialog.Builder(RateActivity.this)
			.setTitle(info.titleResId)
			.setMessage(info.messageResId)
			.setPositiveButton(info.contactButtonResId, new OnClickListener() {
	            @Override
				public void onClick(DialogInterface dialog, int which) {
	            	Intent i = new Intent(Intent.ACTION_SEND);
	            	i.setType("message/rfc822");
	            	i.putExtra(Intent.EXTRA_EMAIL  , new String[]{info.mailAddress});
	            	i.putExtra(Intent.EXTRA_SUBJECT, info.mailSubject);
	            	try {
	            	    startActivityForResult(Intent.createChooser(i, "Send mail..."), RATE_CONTACT_REQUEST_CODE);
	            	} catch (ActivityNotFoundException ex) {
	            	    Toast.makeText(RateActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
	            	    if(isFinishActivity) finish();
	            	}
				}
			}).setNegativeButton(info.cancelButtonResId, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(isFinishActivity) finish();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if(isFinishActivity) finish();
				}
			}).create();

		dialog.show();
	}

	protected void scheduleActivityFinishing(int timeMs) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, timeMs);
	}
		
	/**
	 * Set rate dialog hide flag which is used with {@link RateActivity#isHideFlagSet()}
	 * @param hide
	 */
	public void setRateDialogHideFlag(boolean hide) {
		SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(RATING_HIDE_KEY, hide);
		editor.commit();
	}
	
	/**
	 * Returns value of hide flag previously set by {@link RateActivity#setRateDialogHideFlag(boolean)}
	 * @return
	 */
	public boolean isHideFlagSet() {
		SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getBoolean(RATING_HIDE_KEY, false);
	}
	
	/**
	 * Returns boolean if rate dialog was ever shown.
	 * @return
	 */
	public boolean isRateDialogEverShown() {
		SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getBoolean(RATING_EVER_SHOWN_KEY, false);
	}

	private void setRateDialogEverShownFlag() {
		SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(RATING_EVER_SHOWN_KEY, true);
		editor.commit();
	}
	

	private long getRateFirstRunTime() {
		SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getLong(RATING_FIRST_RUN_TIME_KEY, -1L);
	}
	
	/**
	 * Set app first run time. If time was already set earlier than nothing happen and false is returned
	 * @return true if first run time was set, false otherwise
	 */
	private boolean setRateFirstRunTime() {
		boolean result = false;
		if(getRateFirstRunTime() < 0L) {
			SharedPreferences settings = getSharedPreferences(RATING_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(RATING_FIRST_RUN_TIME_KEY, System.currentTimeMillis());
			editor.commit();
			result = true;
		}
		return result;
	}

	public long getSecondsSinceFirstAppRun() {
		return (System.currentTimeMillis() - getRateFirstRunTime()) / 1000L;
	}
	
	/**
	 * Set listener that is called when user rate app with dialog.
	 * @param listener
	 */
	public void setOnRateListener(OnRateListener listener) {
		ratingListener = listener;
	}
	
	public FeedbackCallback createRateFeedbackAnalyticsCallback(final Tracker tracker) {
		return createFeedbackAnalyticsCallback(tracker, "Rating");
	}
	
	public FeedbackCallback createFeedbackAnalyticsCallback(final Tracker tracker, final String action) {
		return new FeedbackCallback() {
			@Override
			public void onFeedbackObtained(String feedback, Integer optionalRating) {
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Feedback")
						.setAction(action)
						.setLabel(feedback)
						.setValue(optionalRating != null ? optionalRating : 0)
						.build());
			}
		};
	}
	
	public FeedbackCallback createFeedbackDatabaseCallback(final String appName, final SendFeedbackDBTask.FeedbackSendCallback callback) {
		return new FeedbackCallback() {
			@Override
			public void onFeedbackObtained(String feedback, Integer optionalRating) {
				SendFeedbackDBTask task = new SendFeedbackDBTask(getApplicationContext(), appName, feedback, callback);
				AsyncTaskHelper.executeAsyncTaskParallel(task);
			}
		};
	}

	/**
	 * Shows rate dialog hiding it on further calls of app, if "don't show it again" button is clicked, with default values of dialog. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 */
	public void showRateDialog(boolean isFinishActivity) {
		showRateDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, isFinishActivity);
	}

	/**
	 * Shows rate dialog with custom texts hiding it on further calls of app, if "don't show it again" button is clicked. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 */
	public void showRateDialog(String text, String lowRateText, int lowRateLimit, boolean isFinishActivity) {
		showRateDialog(text, lowRateText, lowRateLimit, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, isFinishActivity);
	}
	
	/**
	 * Shows rate dialog with custom texts hiding it on further calls of app, if "don't show it again" button is clicked. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 * 
	 */
	public void showRateDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean isFinishActivity) {
		showRateAndFeedbackDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, isFinishActivity, null);
	}
	
	/**
	 * Shows rate and feedback dialog with default values of dialog. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 * 
	 */
	public void showRateAndFeedbackDialog(boolean isFinishActivity, FeedbackCallback feedbackCallback) {
		showRateAndFeedbackDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, isFinishActivity, feedbackCallback);
	}
	
	/**
	 * Shows rate dialog with feedback with custom texts hiding it on further calls of app, if "don't show it again" button is clicked. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 * 
	 */
	public void showRateAndFeedbackDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean isFinishActivity, FeedbackCallback feedbackCallback) {
		showRateAndOtherDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, isFinishActivity, feedbackCallback, null);
	}
	
	/**
	 * Shows rate dialog with contact form with default values of dialog. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 * 
	 */
	public void showRateAndContactDialog(boolean isFinishActivity, LowRateDialogInfo contactDialogInfo) {
		showRateAndContactDialog(RATING_DEFAULT_TEXT, RATING_DEFAULT_LOW_RATE_TEXT, RATING_DEFAULT_LOW_RATE_UPPER_LIMIT, RATING_DEFAULT_LOW_RATE_DELAY_MS, RATING_DEFAULT_DONT_SHOW_TEXT, RATING_DEFAULT_RATE_BUTTON_TEXT, isFinishActivity, contactDialogInfo);
	}
	
	/**
	 * Shows rate dialog with contact form with custom texts hiding it on further calls of app, if "don't show it again" button is clicked. If provided listener is not null it will be called when user rate app or uses "don't show it again" button check.
	 * 
	 */
	public void showRateAndContactDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean isFinishActivity, LowRateDialogInfo contactList) {
		showRateAndOtherDialog(text, lowRateText, lowRateLimit, lowRateDelayMs, dontShowText, rateButtonText, isFinishActivity, null, contactList);
	}
	
	private void showRateAndOtherDialog(String text, String lowRateText, int lowRateLimit, int lowRateDelayMs, String dontShowText, String rateButtonText, boolean isFinishActivity, FeedbackCallback feedbackCallback, LowRateDialogInfo contactDialogInfo) {
		this.text = text;
		this.lowRateText = lowRateText;
		this.lowRateLimit = lowRateLimit;
		this.lowRateDelayMs = lowRateDelayMs;
		this.dontShowText = dontShowText;
		this.rateButtonText = rateButtonText;
		this.finishActivity = isFinishActivity;
		this.feedbackCallback = feedbackCallback;
		this.contactDialogInfo = contactDialogInfo;
		
		showDialog(RATE_DIALOG_ID);
		setRateDialogEverShownFlag();
	}
}
