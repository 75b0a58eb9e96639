/*
 * Downloads key=value config entries through a ConfigDownloadTask, fetches any extra files those
 * entries point to, and stores the accepted entries in one SharedPreferences file under keys of
 * the form ID=<index>_<key>. downloadConfigurationAsync builds the task and starts it. On the
 * background thread, onEntriesDownloaded drops entries whose required files could not be obtained,
 * lets the caller's listener edit the rest, and then replaces everything persisted with them.
 * Downloaded files are written under a tmp_ name first and are renamed over the final file only
 * while saving. fromSharedPreferences rebuilds the list in index order.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobile.bizo.common.ConfigDownloadTask.ConfigDownloadListener;
import com.mobile.bizo.common.ConfigDownloadTask.FileDownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * Handles downloading config data.
 * Puts downloaded information into map grouping by ID's and persists in SharedPreferences.
 * Requires permission: android.permission.INTERNET
 */
public class ConfigDataManager {
    
    /**
     * Persisted keys look like ID=2_url, where this prefix marks the entry index;
     * fromSharedPreferences ignores any preference key that lacks it.
     */
    private static final String ID_PREFIX = "ID=";
    
    /**
     * On read, only the first separator splits the index from the key, so entry keys may contain
     * underscores themselves: ID=0_image_filepath reads back as key image_filepath of entry 0.
     */
    private static final String ID_SEPARATOR = "_";
    
    protected Context context;
    
    /**
     * When non-null, createConfigDownloadTask uses this instead of configAddresses; only the first
     * constructor sets it.
     */
    protected ConfigListsAddresses configListsAddresses;
    
    protected String[] configAddresses;
    
    protected String sharedPreferencesName;
    
    protected boolean disableNotification;
    
    /**
     * Each configuration names an entry key that holds a file URL. downloadAdditionalData and
     * moveTempFilesToDestinationFiles walk this list in order for every entry, so configurations
     * should be added through the returned list before a download starts.
     */
    protected List<AdditionalDataDownloadConfiguration> additionalDownloadConfigurations = new LinkedList<AdditionalDataDownloadConfiguration>();
    
    /**
     * Set to true just before the task starts and back to false in onFinished, which AsyncTask
     * calls after the background work whether it succeeded or failed.
     */
    protected boolean downloadInProgress;
    
    public ConfigDataManager(Context context, ConfigListsAddresses configListsAddresses, String sharedPreferencesName) {
        this.context = context;
        this.configListsAddresses = configListsAddresses;
        this.sharedPreferencesName = sharedPreferencesName;
    }
    
    public ConfigDataManager(Context context, String[] configAddresses, String sharedPreferencesName) {
        this(context, configAddresses, true, sharedPreferencesName);
    }
    
    public ConfigDataManager(Context context, String[] configAddresses, boolean shuffleAddresses, String sharedPreferencesName) {
        this.context = context;
        if(shuffleAddresses) {
            // The shuffle runs on a new ArrayList copy because shuffling the Arrays.asList view
            // would write through to the caller's array.
            List<String> list = new ArrayList<String>(Arrays.asList(configAddresses));
            Collections.shuffle(list);
            configAddresses = list.toArray(new String[list.size()]);
        }
        this.configAddresses = configAddresses;
        this.sharedPreferencesName = sharedPreferencesName;
    }
    
    public List<AdditionalDataDownloadConfiguration> getAdditionalDownloadConfigurations() {
        // Returns the live list, not a copy, so callers register configurations by adding to it.
        return additionalDownloadConfigurations;
    }
    
    protected SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }
    
    public void downloadConfigurationAsync(final ConfigDataListener listener) {
        // persistedEntries and downloadSuccessful belong to this one call: onEntriesDownloaded
        // sets them on the background thread, and onFinished reads them after that work has
        // completed.
        ConfigDownloadListener downloadListener = new ConfigDownloadListener() {
            
            private List<Map<String, String>> persistedEntries = new ArrayList<Map<String, String>>();
            
            private boolean downloadSuccessful;
            
            @Override
            public void onEntriesDownloaded(ConfigDownloadTask task, List<Map<String, String>> entries) {
                // An entry is kept only if every additional file is already present, is
                // downloaded, or the configuration's onDownloadingError accepts the entry anyway.
                List<Map<String, String>> correctEntries = new ArrayList<Map<String, String>>();
                for(Map<String, String> entry : entries) {
                    boolean dataDownloaded = downloadAdditionalData(task, entry);
                    if(dataDownloaded) {
                        correctEntries.add(entry);
                    }
                }
                
                if(listener != null) {
                    // The listener may filter, reorder or extend the list. What it returns is what
                    // gets persisted and later passed to onConfigEntriesPersisted, and its list
                    // positions become the persisted IDs.
                    correctEntries = listener.onConfigEntriesObtained(ConfigDataManager.this, correctEntries);
                }
                // Passing true wipes all earlier keys first, so entries missing from this download
                // also disappear from storage.
                saveInSharedPreferences(correctEntries, true);
                persistedEntries = correctEntries;
                downloadSuccessful = true;
            }
            
            @Override
            public void onConfigDownloadingFailed(ConfigDownloadTask configDownloadTask) {
                Log.e("ConfigDataManager", "Downloading config has failed");
                if(listener != null) {
                    listener.onConfigDownloadingFailed(ConfigDataManager.this);
                }
            }

            @Override
            public void onFinished(ConfigDownloadTask task) {
                downloadInProgress = false;
                // Persisted entries are reported only when onEntriesDownloaded ran; the failure
                // path reports through onConfigDownloadingFailed alone.
                if(listener != null && downloadSuccessful)
                    listener.onConfigEntriesPersisted(ConfigDataManager.this, persistedEntries);
            }

            @Override
            public boolean onConfigDownloaded(ConfigDownloadTask task, String config) {
                // Returning false makes the task parse the config text itself and then call
                // onEntriesDownloaded.
                return false;
            }
        };
        
        ConfigDownloadTask downloadTask = createConfigDownloadTask(downloadListener);
        
        downloadInProgress = true;
        // The flag is raised before the task starts, so isDownloadInProgress already reads true
        // when this method returns.
        AsyncTaskHelper.executeAsyncTaskParallel(downloadTask);
    }
    
    private ConfigDownloadTask createConfigDownloadTask(ConfigDownloadListener downloadListener) {
        // List-file addresses win when both are set; otherwise the fixed address array is used.
        return (configListsAddresses != null ? new ConfigDownloadTask(context, configListsAddresses, downloadListener) : 
            new ConfigDownloadTask(context, configAddresses, downloadListener));
    }

    public boolean isDownloadInProgress() {
        return downloadInProgress;
    }

    public void setDownloadInProgress(boolean downloadInProgress) {
        this.downloadInProgress = downloadInProgress;
    }
    
    public boolean isDisableNotification() {
        return disableNotification;
    }
    
    public void setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
    }
    
    /**
     * Returns false as soon as one configuration fails and its onDownloadingError rejects the
     * entry; configurations after it are then skipped. On success the entry gains <key>_filepath,
     * so key image gives image_filepath.
     */
    private boolean downloadAdditionalData(ConfigDownloadTask downloadTask, Map<String, String> entry) {
        for(AdditionalDataDownloadConfiguration config : additionalDownloadConfigurations) {
            final String address = entry.get(config.keyWithAddress);
            File outputFile = config.getDownloadDestinationFile(address);
            
            boolean downloadingSuccess = false;
            // With predownloadCheckEnabled and a checksum under <key>hashmd5 in the entry, an
            // existing final file whose MD5 matches is used with no network access.
            if(config.isExistingFileUpToDateBeforeConnection(outputFile, config.getFileToDownloadedChecksum(entry))) {
                downloadingSuccess = true;
            } else if(address != null) {
                // Downloading into the tmp_ file leaves the current final file untouched until
                // saveInSharedPreferences renames the new one over it.
                outputFile = config.getTempDownloadDestinationFile(address);
                downloadingSuccess = downloadTask.downloadFile(address, outputFile, new FileDownloadListener() {
                    
                    @Override
                    public boolean onConnectionOpened(ConfigDownloadTask task, URLConnection connection) {
                        // If the sizes match, downloadFile returns true without writing the tmp_
                        // file. The path recorded below then names a file that does not exist, but
                        // moveTempFilesToDestinationFiles later replaces it with the final file's
                        // path.
                        return !config.isExistingFileUpToDate(connection, config.getDownloadDestinationFile(address));
                    }
                    
                });
            }
            
            if(downloadingSuccess) {
                entry.put(config.getDownloadFilePersistanceLabel(), outputFile.getAbsolutePath());
            } else {
                boolean entryValidOnError = config.onDownloadingError(entry);
                if(!entryValidOnError) {
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public void clearPersistedData() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // commit writes synchronously, so the clear is on disk before saveInSharedPreferences
        // opens its own editor.
        editor.clear();
        editor.commit();
    }

    /**
     * Synchronized with fromSharedPreferences, so a read through this same instance never sees the
     * state between the clear and the refill.
     */
    protected synchronized void saveInSharedPreferences(List<Map<String, String>> entries, boolean removePreviousEntries) {
        if(removePreviousEntries)
            clearPersistedData();
        
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        
        for(int i = 0; i < entries.size(); i++) {
            // Files are moved before the keys are written, so the persisted _filepath values point
            // at final files rather than tmp_ ones.
            moveTempFilesToDestinationFiles(i, entries.get(i));
            
            saveInSharedPreferences(editor, i, entries.get(i));
        }
        
        editor.commit();
    }
    
    protected void moveTempFilesToDestinationFiles(int id, Map<String, String> entry) {
        for(AdditionalDataDownloadConfiguration config : additionalDownloadConfigurations) {
            String address = entry.get(config.keyWithAddress);
            File tempFile = config.getTempDownloadDestinationFile(address);
            File outputFile = config.getDownloadDestinationFile(address);
            // A tmp_ file exists only if downloadFile wrote it. The old final file is deleted
            // first so the rename target is free.
            if(tempFile.exists()) {
                outputFile.delete();
                tempFile.renameTo(outputFile);
            }
            // Checking the final file after the move also records the path of files that were kept
            // by the checksum or size checks.
            if(outputFile.exists()) {
                entry.put(config.getDownloadFilePersistanceLabel(), outputFile.getAbsolutePath());
            }
        }
    }
    
    protected void saveInSharedPreferences(SharedPreferences.Editor editor, int id, Map<String, String> entry) {
        for(Entry<String, String> pair : entry.entrySet()) {
            // Entry 1 holding url=x becomes the preference ID=1_url with value x.
            editor.putString(ID_PREFIX + id + ID_SEPARATOR + pair.getKey(), pair.getValue());
        }
    }
    
    public synchronized List<Map<String, String>> fromSharedPreferences() {
        Map<Integer, Map<String, String>> entries = new HashMap<Integer, Map<String, String>>();
        
        int maxId = -1;
        for(Entry<String, ?> prefEntry : getSharedPreferences().getAll().entrySet()) {
            // Split with limit 2, for example ID=3_image_filepath gives ID=3 and image_filepath.
            String[] idKeySplit = prefEntry.getKey().split(ID_SEPARATOR, 2);
            
            if(prefEntry.getValue() instanceof String && idKeySplit.length >= 2 && idKeySplit[0].startsWith(ID_PREFIX)) {
                int id = Integer.parseInt(idKeySplit[0].substring(ID_PREFIX.length()));
                
                Map<String, String> entry = entries.containsKey(id) ? entries.get(id) : new HashMap<String, String>();
                entry.put(idKeySplit[1], prefEntry.getValue().toString());
                
                entries.put(id, entry);
                
                maxId = Math.max(maxId, id);
            }
        }
        
        // Any index missing between 0 and the highest one found comes back as an empty map, so a
        // list position always equals its persisted ID. With no stored entries, maxId stays -1 and
        // the list is empty.
        List<Map<String, String>> result = new ArrayList<Map<String, String>>(maxId+1);
        for(int i=0; i<=maxId; i++) {
            result.add(entries.containsKey(i) ? entries.get(i) : new HashMap<String, String>());
        }
        
        return result;
    }

    /**
     * Addresses of list files, each naming config URLs one per line. ConfigDownloadTask uses the
     * first list that yields addresses and otherwise falls back to defaultConfigAddresses. The
     * shorter constructors shuffle both levels.
     */
    public static class ConfigListsAddresses {

        public final String[] listsAddresses;
        public final boolean shuffleListsAddresses;
        public final boolean shuffleConfigAddresses;
        public final String[] defaultConfigAddresses;
        
        public ConfigListsAddresses(String[] listsAddresses) {
            this(listsAddresses, true, true, new String[0]);
        }
        
        public ConfigListsAddresses(String[] listsAddresses, String[] defaultConfigAddresses) {
            this(listsAddresses, true, true, defaultConfigAddresses);
        }
        
        public ConfigListsAddresses(String[] listsAddresses, boolean shuffleListsAddresses, boolean shuffleConfigAddresses, String[] defaultConfigAddresses) {
            this.listsAddresses = listsAddresses;
            this.shuffleListsAddresses = shuffleListsAddresses;
            this.shuffleConfigAddresses = shuffleConfigAddresses;
            this.defaultConfigAddresses = defaultConfigAddresses;
        }
        
    }
    
    public static class AdditionalDataDownloadConfiguration {
        
        /**
         * Lower-cased because ConfigDownloadTask lower-cases every parsed key; for keyWithAddress
         * image, the checksum is read from imagehashmd5.
         */
        public static final String CHECKSUM_SUFFIX = "HashMd5".toLowerCase(Locale.US);
        
        public final String keyWithAddress;
        
        public final File downloadDirectory;
        
        public final boolean predownloadCheckEnabled;

        public AdditionalDataDownloadConfiguration(String keyWithAddress, File downloadDirectory, boolean predownloadCheckEnabled) {
            // Lower-cased so that it matches the keys of parsed entries.
            this.keyWithAddress = keyWithAddress.toLowerCase(Locale.US);
            this.downloadDirectory = downloadDirectory;
            this.predownloadCheckEnabled = predownloadCheckEnabled;
        }
        
        /**
         * Names the file after the URL's last path segment, so a URL ending in /a/pic.png gives
         * pic.png inside downloadDirectory. An empty, "." or ".." segment is replaced by a
         * name-based UUID of the address, which stays the same across calls. Any exception, such
         * as one from a null address, falls back to a random UUID name that differs on each call;
         * null is returned only if that fallback also throws.
         */
        public File getDownloadDestinationFile(String address) {
            File file = null;
            try {
                String[] splitted = address.split("/");
                String name = splitted[splitted.length - 1];
                if(name.isEmpty() || name.equals(".") || name.equals("..")) {
                    name = UUID.nameUUIDFromBytes(address.getBytes()).toString() + ".tmp";
                }
                
                downloadDirectory.mkdirs();
                file = new File(downloadDirectory, name);
            } catch(Throwable e) {
                try {
                    file = new File(downloadDirectory, UUID.randomUUID().toString() + ".tmp");
                } catch(Throwable e2) {
                }
            }
            return file;
        }
        
        public File getTempDownloadDestinationFile(String address) {
            File dstFile = getDownloadDestinationFile(address);
            // Keeps the tmp_ file in the same directory as the final file, so the later renameTo
            // stays within one directory.
            return dstFile == null ? null : new File(dstFile.getParentFile(), "tmp_" + dstFile.getName());
        }
        
        public String getDownloadFilePersistanceLabel() {
            return keyWithAddress + "_filepath";
        }
        
        public String getFileToDownloadedChecksum(Map<String, String> entry) {
            return entry.get(getFileToDownloadedChecksumLabel());
        }
        
        protected String getFileToDownloadedChecksumLabel() {
            return keyWithAddress + CHECKSUM_SUFFIX;
        }
        
        /**
         * The default rejects the entry. An override can return true to keep an entry whose file
         * could not be obtained.
         */
        public boolean onDownloadingError(Map<String, String> entry) {
            return false;
        }
        
        public boolean isExistingFileUpToDateBeforeConnection(File currentFile, String fileToDownloadChecksum) {
            if(predownloadCheckEnabled && fileToDownloadChecksum != null && currentFile != null && currentFile.exists()) {
                String currentChecksum = null;
                
                try {
                    currentChecksum = HashHelper.calculateMD5(currentFile);
                } catch(IOException e) {
                    Log.e("AdditionalDataDownloadConfiguration", "Calculating checksum has failed", e);
                }
                
                // If computing the MD5 failed, currentChecksum stays null and equalsIgnoreCase
                // returns false, so the file is fetched again.
                return fileToDownloadChecksum.equalsIgnoreCase(currentChecksum);
            }
            
            return false;
        }
        
        public boolean isExistingFileUpToDate(URLConnection connection, File currentFile) {
            if(predownloadCheckEnabled) {
                // Compares byte counts only. Content-Length is -1 when unknown, and no file length
                // equals that, so an unknown size always triggers a download.
                long currentFileSize = currentFile.length();
                long downloadFileSize = connection.getContentLength();
                
                return currentFileSize == downloadFileSize;
            }
            
            return false;
        }
    }
    
    /**
     * onConfigEntriesObtained and onConfigDownloadingFailed are called on the task's background
     * thread, while onConfigEntriesPersisted comes from onFinished on the thread that runs
     * onPostExecute.
     */
    public interface ConfigDataListener {
        /**
         * Receives list of Entries, and returns list with possible modifications.
         * @param entries Entries downloaded from config
         * @return List of entries with possible modifications
         */
        List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager configDataManager, List<Map<String, String>> entries);
        
        void onConfigEntriesPersisted(ConfigDataManager configDataManager, List<Map<String, String>> entries);
        
        void onConfigDownloadingFailed(ConfigDataManager configDataManager);
    }
}
