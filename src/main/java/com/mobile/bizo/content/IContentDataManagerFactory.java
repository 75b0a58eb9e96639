package com.mobile.bizo.content;

import android.app.Application;

import com.mobile.bizo.common.ConfigDataManager;

import java.io.Serializable;

/**
 * Creates the ConfigDataManager used by ContentDownloadingService. Serializable, since
 * ContentHelper carries it to the service in an intent.
 */
public interface IContentDataManagerFactory extends Serializable {
	ConfigDataManager getConfigDataManager(Application application);
}
