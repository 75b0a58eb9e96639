package com.mobile.bizo.mail;

import com.mobile.bizo.ads.AdsWindowActivity;

/**
 * Link in the library's activity chain between KeyActivity and AdsWindowActivity, so activities
 * built on KeyActivity keep the ads window and rating features.
 */
public abstract class MailActivity extends AdsWindowActivity {
}
