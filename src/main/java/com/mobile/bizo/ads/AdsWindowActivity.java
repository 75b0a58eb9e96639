/*
 * Offers a crosspromotion dialog of app banners, either directly or as the fullscreen ad of
 * AbstractAdManager, limited by a history of show timestamps kept in SharedPreferences. A single
 * static ConfigDataManager downloads the ad config plus a generic and a language-specific banner
 * into the app's files directory. showAdsWindow checks the limit, records a timestamp and calls
 * showDialog. onCreateDialog builds the views once, and onPrepareDialog picks a banner, sizes the
 * dialog and wires listeners on every showing. A callback given to showFullscreenAd is held until
 * the next onPrepareDialog consumes it.
 */
package com.mobile.bizo.ads;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.DefaultAppData;
import com.mobile.bizo.common.LocaleHelper;
import com.mobile.bizo.rating.RateActivity;
import com.mobile.bizo.widget.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdsWindowActivity extends RateActivity implements AbstractAdManager {
	/**
	 * Allows at most frequency windows within the last timeValue units of the Calendar field
	 * timeField; the default below means at most 2 per 10 minutes.
	 */
	public static class AdsSettings {
		public final int frequency;
		public final int timeField;
		public final int timeValue;
		
		public AdsSettings(int frequency, int timeField, int timeValue) {
			this.frequency = frequency;
			this.timeField = timeField;
			this.timeValue = timeValue;
		}	
	} 
	
	/**
	 * Config sources used when the application is not an AppLibraryApp or only a Context is
	 * available.
	 */
	public final static String[] DEFAULT_CONFIG_ADDRESSES = new String[] {"http://ads-config.example/more_apps/ads_config.txt",
																		  "http://ads-config.example/more_apps/config_alt.txt"};
	
	private static final String ADS_DIALOG_ONLY_DEFAULT_KEY = "ads_dialog_only_default";
	/**
	 * Passed to showDialog and dismissDialog; other ids fall through to the superclass handlers.
	 */
	protected static final int ADS_DIALOG_ID = 1723948104;
	protected static final String ADS_PREFERENCES_NAME = "ads_preferences_2";
	protected static final String ADS_BANNERS_DIR_NAME = "ads";
	
	private ViewGroup adDialogMainLayout;
	private ImageView adDialogImageView;
	private TextFitTextView adDialogTextView;
	private Dialog adDialog;
	private AdsSettings adsSettings = new AdsSettings(2, Calendar.MINUTE, 10);
	/**
	 * Created by the first createAdsDataManager call and reused after, so the context and
	 * addresses of that first call stay in effect.
	 */
	private static ConfigDataManager adsDataManager;
	
	/**
	 * Set by showFullscreenAd and cleared by the next onPrepareDialog, which ties it to that one
	 * showing of the dialog.
	 */
	private AdCallback adCallback;
	
	private static final String ADS_SETTINGS_PREFERENCES_NAME = "ads_settings"; 
	private static final String ADS_SETTINGS_HISTORY_KEY = "history";
	
	@Deprecated
	public static void downloadData(Context context) {
		ConfigDataManager adsDataManager = createAdsDataManager(context);
		downloadAdsAsync(adsDataManager, null);
	}
	
	public static boolean downloadAdsAsync(Application app, ConfigDataManager.ConfigDataListener listener) {
		ConfigDataManager adsDataManager = createAdsDataManager(app); 
		return downloadAdsAsync(adsDataManager, listener);
	}
	
	/**
	 * Starts a download only when none is running and returns whether one was started.
	 */
	private static boolean downloadAdsAsync(ConfigDataManager adsDataManager, ConfigDataManager.ConfigDataListener listener) {
		boolean downloaded = false;
		if (!adsDataManager.isDownloadInProgress()) {
			adsDataManager.downloadConfigurationAsync(listener);
			downloaded = true;
		}
		
		return downloaded;
	}

	private static ConfigDataManager createAdsDataManager(Application app) {
		String[] adsConfigAddresses;
		if (app instanceof AppLibraryApp) {
			adsConfigAddresses = ((AppLibraryApp)app).getAdsConfigAddresses(); 
		} else {
			adsConfigAddresses = DEFAULT_CONFIG_ADDRESSES;
		}
		
		return createAdsDataManager(app.getApplicationContext(), adsConfigAddresses);
	}	

	private static ConfigDataManager createAdsDataManager(Context context) {
		return createAdsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
	}
	
	private static ConfigDataManager createAdsDataManager(Context context, String[] adsConfigAddresses) {
		if (adsDataManager == null) {
			adsDataManager = new ConfigDataManager(context, adsConfigAddresses, ADS_PREFERENCES_NAME);
			
			final File adsFilesDir = new File(context.getFilesDir(), ADS_BANNERS_DIR_NAME);
			adsDataManager.getAdditionalDownloadConfigurations().add(new ConfigDataManager.AdditionalDataDownloadConfiguration("banner", adsFilesDir, true) {
				@Override
				public String getDownloadFilePersistanceLabel() {
					return "banner_filepath";
				}
			});
			
			final String currentLanguage = LocaleHelper.getCurrentLanguage();
			// The language is read once when the manager is created, so a later language change
			// keeps the old key and label.
			final String currentBannerName = "banner"+currentLanguage;
			adsDataManager.getAdditionalDownloadConfigurations().add(new ConfigDataManager.AdditionalDataDownloadConfiguration(currentBannerName, adsFilesDir, true) {
				@Override
				public String getDownloadFilePersistanceLabel() {
					return "banner_filepath"+currentLanguage;
				}
				
				@Override
				public File getDownloadDestinationFile(String downloadLink) {
					File downloadFile = super.getDownloadDestinationFile(downloadLink);
					// Prefixes the file name with the language, so a localized banner named like
					// the generic one, e.g. ad.png stored as the language, an underscore and
					// ad.png, does not overwrite it in the same directory.
					return downloadFile == null ? null : new File(downloadFile.getParentFile(), currentLanguage+"_"+downloadFile.getName());
				}
				
				@Override
				public boolean onDownloadingError(Map<String, String> configData) {
					return true;
				}
			});
		}
		
		return adsDataManager;
	}
	
	/**
	 * Bundled entries that onPrepareDialog always appends after the downloaded ones; subclasses
	 * override this to supply their own.
	 */
	protected List<DefaultAppData> createDefaultAdsData() {
		List<DefaultAppData> list = new ArrayList<DefaultAppData>();
		
		list.add(new DefaultAppData(0, "", AppData.Type.MARKET, "market://details?id=com.karamba.labs.et", R.drawable.et));
		
		return list;
	}
	
	protected List<AppData> createDownloadedAdsData() {
		return AppData.fromConfigDataManager(createAdsDataManager(getApplication()), createAdsFilterPackages());
	}

	/**
	 * By default the filter holds only this app's package name; subclasses can add more.
	 */
	protected Set<String> createAdsFilterPackages() {
		Set<String> set = new HashSet<String>();
		set.add(getPackageName());
		
		return set;
	}	
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		final Dialog dialog;
		if(id == ADS_DIALOG_ID) {
			adDialogMainLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.ads_window, null);
			adDialogImageView = (ImageView) adDialogMainLayout.findViewById(R.id.ads_image);
			adDialogTextView = (TextFitTextView) adDialogMainLayout.findViewById(R.id.ads_text);
			ImageView howToClose = (ImageView) adDialogMainLayout.findViewById(R.id.ads_close_button);			
			
			howToClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing instead of removing keeps the dialog for reuse by later
					// showDialog calls.
					dismissDialog(ADS_DIALOG_ID);
				}
			});
			
			dialog = adDialog = new Dialog(this);
			adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog = super.onCreateDialog(id, args);
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog, Bundle args) {
		if (id == ADS_DIALOG_ID) {
			boolean onlyDefaultAds;
			if (args != null) {
				onlyDefaultAds = args.getBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, false);
			} else { 
				onlyDefaultAds = false;
			}			
			
			List<AppData> adsList;
			if (!onlyDefaultAds) {
				adsList = createDownloadedAdsData();
			} else {
				adsList = new ArrayList<AppData>();
			}
			// Each list is shuffled on its own and the defaults appended, so downloaded banners
			// are tried first in random order and defaults only after them.
			Collections.shuffle(adsList);
			
			List<? extends AppData> defaultsList = createDefaultAdsData();
			Collections.shuffle(defaultsList);
			adsList.addAll(defaultsList);
			
			Drawable banner = null;
			AppData chosenAdsData = null;
			// Takes the first entry with a banner whose app is not installed; if every app with a
			// banner is installed, the last such entry stays chosen. Example: banners for
			// installed A, missing B and installed C, in that order, end at B.
			for (AppData adsData : adsList) {
				Drawable adBanner = adsData.getBannerDrawable(this);
				if (adBanner != null) {
					chosenAdsData = adsData;
					banner = adBanner;
					if (!isAppInstalled(this, adsData.getPackageName())) {
						break;
					}
				}
			}
			final String appLink = chosenAdsData.getLink();
			String text = chosenAdsData.getText(this);
			boolean hasText = (text != null);			
			
			// The banner is scaled to fit 80% of the screen width and 70% of its height with text
			// or 90% without, and never beyond twice its own size. Example: 1000x1600 screen,
			// 300x200 banner with text: maxWidth min(800, 600) = 600, maxHeight min(1120, 400) =
			// 400, scale 2, giving 600 by 1.25*2*200 = 500, the extra quarter of height leaving
			// room for the text.
			float maxWidth = Math.min(0.8f * getResources().getDisplayMetrics().widthPixels, banner.getIntrinsicWidth() * 2);
			float maxHeight = Math.min((hasText ? 0.7f : 0.9f) * getResources().getDisplayMetrics().heightPixels, banner.getIntrinsicHeight() * 2);
			float scale = Math.min(maxWidth/banner.getIntrinsicWidth(), maxHeight/banner.getIntrinsicHeight());

			int scaledWidth = (int)(banner.getIntrinsicWidth()*scale);
			int scaledHeight = (int)((hasText ? 1.25f : 1)*scale*banner.getIntrinsicHeight());
			
			adDialogImageView.setImageDrawable(banner);
			
			adDialogMainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
					// Starts the link only if some activity can handle it, avoiding
					// ActivityNotFoundException; the dialog closes either way.
					if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
						startActivity(intent);
					}
					
					dismissDialog(ADS_DIALOG_ID);
				}
			});
			
			final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					adDialogImageView.setImageDrawable(null);
				}
			};
			dialog.setOnDismissListener(dismissListener);
			
			// Callback listeners are one-shot: on dismiss they report onAdClosed, then restore the
			// plain dismiss listener and drop the show listener. The field is cleared so a later
			// showAdsWindow call does not report to this callback.
			if (adCallback != null) {
				final AdCallback callback = adCallback;
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface v) {
						callback.onAdOpened(AdsWindowActivity.this);
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface v) {
						dismissListener.onDismiss(v);
						callback.onAdClosed(AdsWindowActivity.this);
						
						dialog.setOnShowListener(null);
						dialog.setOnDismissListener(dismissListener);
					}
				});
				
				adCallback = null;
			}
			
			adDialogTextView.setMaxSize(50f);
			adDialogTextView.setText(text);
			adDialogTextView.setVisibility(hasText ? View.VISIBLE : View.GONE);
			
			dialog.setContentView(adDialogMainLayout, new ViewGroup.LayoutParams(scaledWidth, scaledHeight));		
		}
		
		super.onPrepareDialog(id, dialog, args);
	}
	
	/**
	 * A NameNotFoundException from the package manager means the package is not installed.
	 */
	private boolean isAppInstalled(Context context, String name) {
		boolean installed = true;
		try {
			context.getPackageManager().getApplicationInfo(name, 0);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		
		return installed;
	}
	
	public AdsSettings getAdsSettings() {
		return adsSettings;
	}
	
	public void setAdsSettings(AdsSettings settings) {
		adsSettings = settings;
	}
	
	private SharedPreferences getAdsSettingsSharedPreferences() {
		return getSharedPreferences(ADS_SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Parses the comma-separated millisecond timestamps; pieces that do not parse are logged and
	 * skipped, so with no stored history the result has no entries.
	 */
	private Long[] getAdsSettingsHistoryEntries() {
		String strHistory = getAdsSettingsSharedPreferences().getString(ADS_SETTINGS_HISTORY_KEY, "");
		String[] split = strHistory.split(",");
		List<Long> entries = new LinkedList<Long>();
		for (int i = 0; i < split.length; ++i) {
			try {
				long entry = Long.parseLong(split[i]);
				entries.add(entry);
			} catch (NumberFormatException nfe) {
				Log.e("AdsWindowActivity", "Invalid ads settings history entry: "+split[i]);
			}
		}
		return entries.toArray(new Long[entries.size()]);
	}
	
	private void addAdsSettingsHistoryEntry(int maxHistoryEntries) {
		Long[] entries = getAdsSettingsHistoryEntries();
		StringBuilder sb = new StringBuilder();
		// Keeps the newest maxHistoryEntries - 1 old entries and appends the current time, so at
		// most maxHistoryEntries are stored. Example: max 2 and entries a, b, c: the loop starts
		// at 3 - 2 + 1 = 2, storing c and now.
		for (int i = Math.max(0, entries.length - maxHistoryEntries + 1); i < entries.length; ++i) {
			sb.append(entries[i]).append(",");
		}
		sb.append(System.currentTimeMillis());
		
		// apply updates the in-memory preferences at once and writes to disk in the background.
		getAdsSettingsSharedPreferences().edit().putString(ADS_SETTINGS_HISTORY_KEY, sb.toString()).apply();
	}

	public boolean showAdsWindow() {
		return showAdsWindow(false);
	}	
	
	public boolean showAdsWindow(boolean onlyDefaultAds) {
		Bundle args = new Bundle();
		args.putBoolean(ADS_DIALOG_ONLY_DEFAULT_KEY, onlyDefaultAds);
		return showAdsWindow(args);
	}
	
	private boolean showAdsWindow(Bundle args) {
		boolean res;
		// The entry is recorded before the dialog shows, so it counts even if the dialog is
		// dismissed at once; with null settings there is no limit and no history is kept.
		if (isAdsEnabled() && canAdBeShowed(adsSettings)) {
			if (adsSettings != null) {
				addAdsSettingsHistoryEntry(adsSettings.frequency);
			}
			showDialog(ADS_DIALOG_ID, args);
			
			res = true;
		} else {
			res = false;
		}
		
		return res;
	}

	/**
	 * Counts history entries newer than now minus the window and refuses once the count reaches
	 * frequency. Example with 2 per 10 minutes: entries 3 and 8 minutes old reach 2, so false; one
	 * 12 minutes old does not count. A frequency of 0 or less always refuses.
	 */
	protected boolean canAdBeShowed(AdsSettings adsSettings) {
		if (adsSettings != null) {
			Long[] entries = getAdsSettingsHistoryEntries();
			
			Calendar calendar = Calendar.getInstance();
			calendar.add(adsSettings.timeField, -adsSettings.timeValue);
			int times = 0;
			for (long entry : entries) {
				if (entry > calendar.getTimeInMillis()) {
					++times;
					if (times >= adsSettings.frequency) {
						return false;
					}
				}
			}
			
			return times < adsSettings.frequency;
		} else {
			return true;
		}
	}	
	
	@Override
	protected void onDestroy() {
		try {
			// dismissDialog throws if this dialog was never shown, which is ignored here.
			dismissDialog(ADS_DIALOG_ID);
		} catch (Throwable t) {}
		
		super.onDestroy();
	}

	@Override
	public boolean isAdReady() {
		// Only the rate limit is checked; isAdsEnabled is checked separately by showFullscreenAd.
		return canAdBeShowed(adsSettings);
	}

	@Override
	public boolean showFullscreenAd() {
		return showFullscreenAd(null);
	}

	@Override
	public boolean showFullscreenAd(AdCallback callback) {
		boolean res;
		if (!isAdsEnabled()) {
			if (callback != null) {
				callback.onAdsDisabled(this);
			}
			
			res = false;
		} else if (isAdReady()) {
			adCallback = callback;
			res = showAdsWindow();
		} else {
			if (callback != null) {
				callback.onAdFailedToLoad(this);
			}
			
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Hook overridden to turn off both the window and the fullscreen path.
	 */
	protected boolean isAdsEnabled() {
		return true;
	}
}
