/*
 * Describes one promoted app entry, with a banner URL, type, link, package name, banner file and
 * text, plus optional per-language overrides. fromConfigDataManager turns stored configuration
 * maps into instances. It uses createLanguageMap to split prefixed keys into per-language maps.
 * The getters for banner URL, banner file and text then choose a value through getLocalizedString.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AppData {

	public enum Type {
		MARKET, WEBPAGE, INVALID
	}

	public static final String BANNER_LABEL = "banner";
	public static final String TYPE_LABEL = "type";
	public static final String LINK_LABEL = "link";
	public static final String BANNER_FILEPATH_LABEL = "banner_filepath";
	public static final String PACKAGE_LABEL = "package";
	public static final String TEXT_LABEL = "text";

	private int id;
	private String bannerUrl;
	private Type type;
	private String link;
	private String packageName;
	private String bannerFilepath;
	private String text;
	
	/**
	 * These maps are keyed by language, and the "" key holds the value of the label with no
	 * suffix. They stay empty unless a setter replaces them.
	 */
	private Map<String, String> textPerLanguage = new HashMap<String, String>();
	private Map<String, String> bannerUrlPerLanguage = new HashMap<String, String>();
	private Map<String, String> bannerFilepathPerLanguage = new HashMap<String, String>();

	public AppData(int id, String bannerUrl, Type type, String link) {
		this.id = id;
		this.bannerUrl = bannerUrl;
		this.type = type;
		this.link = link;
	}

	/**
	 * Leaves the type, banner URL and link null, so isValid returns false for such an instance.
	 */
	public AppData(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getBannerUrl() {
		return getLocalizedString(bannerUrlPerLanguage, bannerUrl);
	}

	public Type getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getBannerFile() {
		return getLocalizedString(bannerFilepathPerLanguage, bannerFilepath);
	}

	public void setDefaultBannerFile(String bannerFile) {
		this.bannerFilepath = bannerFile;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getText(Context context) {
		return getLocalizedString(textPerLanguage, text);
	}

	public void setDefaultText(String text) {
		this.text = text;
	}
	
	public void setTextPerLanguage(Map<String, String> textPerLanguage) {
		this.textPerLanguage = textPerLanguage;
	}
	
	public void setBannerUrlPerLanguage(Map<String, String> bannerUrlPerLanguage) {
		this.bannerUrlPerLanguage = bannerUrlPerLanguage;
	}
	
	public void setBannerFilepathPerLanguage(Map<String, String> bannerFilepathPerLanguage) {
		this.bannerFilepathPerLanguage = bannerFilepathPerLanguage;
	}

	public boolean isValid() {
		// Checks only the default banner URL; banner URLs given per language do not make an entry
		// valid.
		return !(bannerUrl == null || type == null
				|| type == Type.INVALID || link == null);
	}
	
	private String getLocalizedString(Map<String, String> languageMap, String defaultString) {
		// Falls back from the current language to the "" key, then to the default field. With
		// {"":"Hi","de":"Hallo"}, the result is "Hallo" when the language is de and "Hi" when it
		// is fr.
		String localized = languageMap.get(LocaleHelper.getCurrentLanguage());
		if(localized == null) {
			localized = languageMap.get("");
		}
		if(localized == null) {
			localized = defaultString;
		}
		
		return localized;
	}

	/**
	 * Returns the drawable loaded from the (localized) banner file.
	 * 
	 * @param context
	 *            The application's environment.
	 * @return The resultant Drawable object, or null if the drawable could not
	 *         be loaded.
	 */
	public Drawable getBannerDrawable(Context context) {
		return Drawable.createFromPath(getBannerFile());
	}

	public static List<AppData> fromConfigDataManager(ConfigDataManager configDataManager, Set<String> blackList) {
		List<AppData> result = new ArrayList<AppData>();

		List<Map<String, String>> configEntries = configDataManager.fromSharedPreferences();
		
		// Only entries that pass the blacklist advance this counter. Kept entries get ids 0, 1, 2
		// and so on without gaps, even when blacklisted or failing entries lie between them.
		int packageNotFilteredIndex = 0;
		for (Map<String, String> entryMap : configEntries) {
			try {
				String banner = entryMap.get(AppData.BANNER_LABEL);
				// Case does not matter here: "market" becomes MARKET. A missing type throws
				// NullPointerException and an unknown one throws IllegalArgumentException. The
				// catch below logs the error and skips that entry.
				Type type = Type.valueOf(entryMap.get(AppData.TYPE_LABEL).toUpperCase(Locale.US));
				String link = entryMap.get(AppData.LINK_LABEL);
				String filepath = entryMap.get(AppData.BANNER_FILEPATH_LABEL);
				String packageName = entryMap.get(AppData.PACKAGE_LABEL);
				String text = entryMap.get(AppData.TEXT_LABEL);

				AppData appData = new AppData(packageNotFilteredIndex, banner, type, link);
				appData.setDefaultBannerFile(filepath);
				appData.setPackageName(packageName);
				appData.setDefaultText(text);

				appData.setBannerUrlPerLanguage(createLanguageMap(AppData.BANNER_LABEL, entryMap));
				appData.setTextPerLanguage(createLanguageMap(AppData.TEXT_LABEL, entryMap));
				appData.setBannerFilepathPerLanguage(createLanguageMap(AppData.BANNER_FILEPATH_LABEL, entryMap));

				if (!blackList.contains(packageName)) {
					result.add(appData);
					packageNotFilteredIndex++;
				}
			} catch (Throwable t) {
				Log.e(AppData.class.getSimpleName(), "Failed to create downloaded app data", t);
			}
		}
		
		return result;
	}
	
	public static Map<String, String> createLanguageMap(String labelPrefix, Map<String, String> entryMap) {
		Map<String, String> result = new HashMap<String, String>();
		
		for(Entry<String, String> entry : entryMap.entrySet()) {
			// Keeps every key that starts with the prefix and strips the prefix. With the prefix
			// "text", the keys "text" and "textde" become "" and "de".
			if(entry.getKey().startsWith(labelPrefix)) {
				result.put(entry.getKey().substring(labelPrefix.length()), entry.getValue());
			}
		}
		
		return result;
	}
}
