package com.mobile.bizo.common;

import android.app.Application;
import android.util.Log;

import com.mobile.bizo.ads.AdsWindowActivity;
import com.mobile.bizo.moreapps.MoreAppsActivity;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConfigurationException;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class AppLibraryApp extends Application {
	
	public String[] getAdsConfigAddresses() {
		return AdsWindowActivity.DEFAULT_CONFIG_ADDRESSES;
	}

	public String[] getMoreAppsConfigAddresses() {
		return MoreAppsActivity.DEFAULT_CONFIG_ADDRESSES;
	}
	
	protected String getAcraFormUri() {
		// Subclasses are expected to override this with their own collector address.
		return "https://collector.tracepot.com/YOUR_FORM_ID";
	}
	
	/**
	 * Subclasses return false to skip all ACRA setup.
	 */
	protected boolean isACRAEenabled() {
		return true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Load AsyncTask early to work around "NoClassDefFoundError" crashes
		asyncTaskNoClassDefFoundWorkaround();
		
		if(isACRAEenabled()) {
			initACRA();
		}
	}
	
	/**
	 * Loads AsyncTask early to work around "NoClassDefFoundError" crashes
	 */
	private void asyncTaskNoClassDefFoundWorkaround() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
	}
		
	protected void initACRA() {
		// Built from the @ReportsCrashes annotation on this class, so subclasses can override
		// createACRAConfiguration to alter it first.
		ACRAConfiguration config = createACRAConfiguration();
		config.setFormUri(getAcraFormUri());
		// Don't use that key, use setFormUri instead
		config.setFormKey("");
		
		try {
			// SILENT sends reports without any user prompt.
			config.setMode(ReportingInteractionMode.SILENT);
		} catch (ACRAConfigurationException e) {
			Log.e("AppLibraryApp", "acra config set mode exception", e);
		}

		ACRA.setConfig(config);
		// The config must be set before init so that init uses it.
		ACRA.init(this);
	}
	
	protected ACRAConfiguration createACRAConfiguration() {
		// Before init, ACRA's current config would be an empty one without the annotation's values.
		return ACRA.getNewDefaultConfig(this);
	}

}
