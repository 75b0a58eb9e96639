package com.mobile.bizo.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocaleHelper {
	/**
	 * @return the current language as a suffix of config keys and file names, e.g. "_de"
	 */
	public static String getCurrentLanguage() {
		return "_" + Locale.getDefault().getLanguage();
	}

	/**
	 * @return lowercase ISO country code of the SIM, else of the network, or null when unknown
	 */
	public static String getUserCountryFromTelephony(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return null;
		}
		String country = telephony.getSimCountryIso();
		if (country == null || country.length() != 2) {
			country = telephony.getNetworkCountryIso();
		}
		return country != null && country.length() == 2 ? country.toLowerCase(Locale.US) : null;
	}
}
