/*
 * Keeps a per-label list of blocked action names built from configuration entries, plus a global
 * disabled switch. The constructor fills the map from entries the ConfigDataManager has already
 * stored. downloadDataAsync later rebuilds the map once a fresh download has been persisted.
 * Rebuilding and reading the map are both synchronized on the instance, so a lookup never sees a
 * half-built map.
 */
package com.mobile.bizo.block;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class BlockManager {
	public static final String BLOCK_DISABLED_KEY = "disabled";
	public static final String BLOCK_DISABLED_TRUE_VALUE = "1";
	public static final String ACTION_SEPARATOR = ",";
	public static final String DEFAULT_BLOCK_PREFERENCES_NAME = "blockPreferences";
	
	/**
	 * Maps each label to its trimmed, lowercased action names; each updateBlockMap call replaces
	 * the whole content.
	 */
	private Map<String, List<String>> blockMap = new HashMap<String, List<String>>();
	private ConfigDataManager dataManager;
	private boolean disabled;
	
	public BlockManager(Context context, String[] configsAddresses, String blockPreferencesName) {
		dataManager = new ConfigDataManager(context, configsAddresses, blockPreferencesName);
		// Loading the stored entries here lets getBlockActions answer before any download
		// finishes.
		updateBlockMap(dataManager.fromSharedPreferences());
	}
	
	public BlockManager(Context context, String[] configsAddresses) {
		this(context, configsAddresses, DEFAULT_BLOCK_PREFERENCES_NAME);
	}
	
	public boolean downloadDataAsync(final ConfigDataListener listener) {
		// Only one download runs at a time: while one is in progress this returns false and the
		// listener is never called.
		if(!dataManager.isDownloadInProgress()) {
			dataManager.downloadConfigurationAsync(new ConfigDataListener() {

				@Override
				public List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager manager, List<Map<String, String>> entries) {
					if(listener != null) {
						return listener.onConfigEntriesObtained(manager, entries);
					}
					return entries;
				}

				@Override
				public void onConfigEntriesPersisted(ConfigDataManager manager, List<Map<String, String>> entries) {
					// The map is rebuilt before the caller is told, so the caller already sees the
					// new actions.
					updateBlockMap(entries);
					if(listener != null) {
						listener.onConfigEntriesPersisted(manager, entries);
					}
				}

				@Override
				public void onConfigDownloadingFailed(ConfigDataManager manager) {
					if(listener != null) {
						listener.onConfigDownloadingFailed(manager);
					}
				}
			});
			
			return true;
		} else {
			return false;
		}
	}
	
	protected synchronized void updateBlockMap(List<Map<String, String>> actionsList) {
		// The disabled flag is not reset here, so a list with no "disabled" entry keeps the
		// previous flag.
		blockMap.clear();
		
		for(Map<String, String> actionDataMap : actionsList) {
			for(Entry<String, String> entry : actionDataMap.entrySet()) {
				try {
					if(BLOCK_DISABLED_KEY.equals(entry.getKey())) {
						disabled = BLOCK_DISABLED_TRUE_VALUE.equals(entry.getValue());
					} else {
						String label = entry.getKey();
						// For example, "Email, SMS" under label "share" becomes ["email", "sms"],
						// and the same label in a later map appends to that list. A null value
						// throws here and is logged below, and only that entry is skipped.
						String[] actions = entry.getValue().split(ACTION_SEPARATOR);
						
						List<String> actionsForLabel = blockMap.get(label);
						if(actionsForLabel == null) {
							actionsForLabel = new ArrayList<String>(actions.length);
							blockMap.put(label, actionsForLabel);
						}
						
						for(String action : actions) {
							actionsForLabel.add(action.trim().toLowerCase(Locale.US));
						}
					}
				} catch(Throwable e) {
					Log.e(BlockManager.class.getSimpleName(), "Failed to parse downloaded data", e);
				}
			}
		}
	}
	
	public boolean isDisabled() {
		return disabled;
	}
	
	public synchronized List<String> getBlockActions(String label) {
		// Returns null, not an empty list, for a label that has no entry.
		return blockMap.get(label);
	}
	
	public static ProgressDialog createBlockingProgressDialog(Context context) {
		// Back presses and outside touches cannot dismiss this dialog, so the caller must dismiss
		// it.
		ProgressDialog result = new ProgressDialog(context);
		result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		result.setCanceledOnTouchOutside(false);
		result.setCancelable(false);
		result.setIndeterminate(true);
		result.setMessage(context.getString(R.string.loading));
		
		return result;
	}
}
