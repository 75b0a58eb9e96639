package com.mobile.bizo.example;

import android.os.Bundle;

import com.mobile.bizo.common.AppLibraryActivity;

/**
 * The library's example: a caller's screen that turns on in-app billing and Batch unlocking and
 * offers the upgrade to the full version with the unlock option. The keys are made up, so neither
 * a purchase nor an unlock goes through.
 */
public class UpgradeExampleActivity extends AppLibraryActivity {

	private static final String FULL_VERSION_ITEM_ID = "full_version";

	@Override
	protected String getBillingEncodedPublicKey() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmadeUpExampleKey";
	}

	@Override
	protected String getBatchKey() {
		return "MADE-UP-BATCH-API-KEY";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBilling();
		// With an app name, a code that Batch refuses is tried on the key server next.
		showUpgradeToFullVersionWithUnlockDialog(FULL_VERSION_ITEM_ID, true, null, "UpgradeExample");
	}

	@Override
	protected void onItemBought(String itemId, boolean restore) {
		super.onItemBought(itemId, restore);
		// Unlock the full version here.
	}
}
