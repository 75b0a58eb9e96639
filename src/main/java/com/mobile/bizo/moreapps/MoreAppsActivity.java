package com.mobile.bizo.moreapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.DefaultAppData;
import com.mobile.bizo.widget.TextFitTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreAppsActivity extends Activity {
	
	//Key for getIntent().getExtra() with string value for displaying in more apps title
	public static final String MORE_APPS_TITLE_KEY = "more_apps_title_key";
	
	//Default title of more apps screen
    public static final String DEFAULT_MORE_APPS_TITLE = "More apps";
    
    //Array of more apps config addresses used when additional config addresses wasn't provided by Application
	public static final String[] DEFAULT_CONFIG_ADDRESSES = new String[] {"http://apps-server.example/more_apps/config.txt", "http://apps-server.example/more_apps/config.txt"};
    
    private static final int LANDSCAPE_PERCENTAGE_WIDTH = 50;
    private static final int PORTRAIT_PERCENTAGE_WIDTH = 80;
    
    private static final String MORE_APPS_BANNERS_DIRECTORY_NAME = "more_apps";
    
    protected static final String MORE_APPS_PREFERENCES_NAME = "more_apps_preferences_2";
    
    protected static ConfigDataManager moreAppsDataManager;
    
    protected LinearLayout mainLayout;
    protected TextFitTextView titleTextView;
    protected LinearLayout bannersLayout;
    
    /**
     * Starts downloading the more apps config file using the default config addresses.
     * @deprecated Use {@link #downloadMoreAppsAsync(Application, ConfigDataManager.ConfigDataListener)} in Application's onCreate() instead.
     * @param context
     */
    @Deprecated
    public static void downloadData(Context context) {
    	downloadMoreAppsAsync(createMoreAppsDataManager(context), null);
    }
	
	/**
	 * Initializes more apps data manager
	 * 
	 * @param app
	 *            Current application - config addresses from this object will
	 *            be used, if this object is instance of
	 *            {@link AppLibraryApp}<br />
	 * <br />
	 *            Data manager is created only once (singleton pattern) so if
	 *            you intend to create this application instance more than once
	 *            you should know that only first declared app will be used as
	 *            config addresses source. Because of this other data managers
	 *            returned by this method will use firstly available config
	 *            addresses.
	 * @param downloadListener
	 *            Config download listener used directly as
	 *            {@link ConfigDataManager#downloadConfigurationAsync(com.mobile.bizo.common.ConfigDataManager.ConfigDataListener)}
	 *            parameter
	 * @return true if the download was started, false if a download is already in progress
	 */
    public static boolean downloadMoreAppsAsync(Application app, ConfigDataManager.ConfigDataListener downloadListener) {
    	ConfigDataManager dataManager = createMoreAppsDataManager(app);
		return downloadMoreAppsAsync(dataManager, downloadListener);
    }
    
    private static boolean downloadMoreAppsAsync(ConfigDataManager dataManager, ConfigDataManager.ConfigDataListener downloadListener) {
    	if(!dataManager.isDownloadInProgress()) {
    		dataManager.downloadConfigurationAsync(downloadListener);
    		return true;
    	} else {
    		return false;
    	}
    }
    
    private static ConfigDataManager createMoreAppsDataManager(Application app) {
        String[] configAddresses;
    	if(app instanceof AppLibraryApp) {
    		configAddresses = ((AppLibraryApp)app).getMoreAppsConfigAddresses();
    	}
    	else {
    		configAddresses = DEFAULT_CONFIG_ADDRESSES;
    	}

    	return createMoreAppsDataManager(app.getApplicationContext(), configAddresses);
    }
    
    private static ConfigDataManager createMoreAppsDataManager(Context context) {
    	return createMoreAppsDataManager(context, DEFAULT_CONFIG_ADDRESSES);
    }
    
    private static ConfigDataManager createMoreAppsDataManager(Context context, String[] configAddresses) {
		if(moreAppsDataManager == null) {
			moreAppsDataManager = new ConfigDataManager(context, configAddresses, MORE_APPS_PREFERENCES_NAME);
	    	
	    	File bannersDirectory = new File(context.getFilesDir(), MORE_APPS_BANNERS_DIRECTORY_NAME);
	    	ConfigDataManager.AdditionalDataDownloadConfiguration dataConfig = new ConfigDataManager.AdditionalDataDownloadConfiguration("banner", bannersDirectory, true) {
				@Override
				public String getDownloadFilePersistanceLabel() {
					return "banner_filepath";
				}
			};
	    	
	    	moreAppsDataManager.getAdditionalDownloadConfigurations().add(dataConfig);
		}
		
		return moreAppsDataManager;
    }
    
    //Method used when no more apps data is found on disc
    protected List<DefaultAppData> createDefaultMoreAppsData() {
    	List<DefaultAppData> result = new ArrayList<DefaultAppData>();
        result.add(new DefaultAppData(0, "", AppData.Type.MARKET, "market://details?id=com.karamba.labs.et", R.drawable.eteacher));
        result.add(new DefaultAppData(1, "", AppData.Type.MARKET, "market://details?id=bizo.eye.colorBooth", R.drawable.eyecolor));
        result.add(new DefaultAppData(2, "", AppData.Type.MARKET, "market://details?id=com.mobile.bizo.coloreffect", R.drawable.coloreffect));
        return result;
    }
    
    //Method used when more apps data is found on disc
    protected List<AppData> createDownloadedMoreAppsData() {
    	return AppData.fromConfigDataManager(createMoreAppsDataManager(getApplication()), createMoreAppsFilterPackages());
    }

    protected Set<String> createMoreAppsFilterPackages() {
    	Set<String> result = new HashSet<String>();
    	result.add(getPackageName());
    	return result;
    }

    private void showPage(String webpage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webpage));
		if(getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.more_apps);
		
		mainLayout = (LinearLayout) findViewById(R.id.more_apps_layout);
		
		//Obtain data
		String title = null;
		
		//Get title from intent if provided
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			title = extras.getString(MORE_APPS_TITLE_KEY);
		}
		
		if(title == null) {
			title = DEFAULT_MORE_APPS_TITLE;
		}
		
		//Set title text
		titleTextView = (TextFitTextView) findViewById(R.id.more_apps_title);
		titleTextView.setText(title);
		
		//Create banners
		bannersLayout = (LinearLayout) findViewById(R.id.more_apps_bannersLayout);
		
		//Check if data is available on disc
		List<? extends AppData> data = createDownloadedMoreAppsData();
		
		if(data == null || data.isEmpty()) {
			data = createDefaultMoreAppsData();
		}
		
		//Calculate percentage banner space
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int percentageWidth = landscape ? LANDSCAPE_PERCENTAGE_WIDTH : PORTRAIT_PERCENTAGE_WIDTH;
		
		for(final AppData appData: data) {
			LinearLayout bannerLayout = new LinearLayout(this);
			bannersLayout.addView(bannerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
			bannerLayout.setGravity(Gravity.CENTER);
			bannerLayout.setWeightSum(100);
			
			StrechableImageView imageView = new StrechableImageView(this);
			bannerLayout.addView(imageView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, percentageWidth));
			
			imageView.setImageDrawable(appData.getBannerDrawable(getApplicationContext()));
			
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(appData.getLink());
				}
			});
		}
	}
}
