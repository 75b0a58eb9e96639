/*
 * Works as an AsyncTask. In the background it resolves the config URLs, downloads the first one
 * that answers, and splits the text into entries separated by blank lines, each entry a map from
 * lower-cased key to value. It then hands the result to the ConfigDownloadListener, whose
 * onFinished follows from onPostExecute. The listener can take over the raw text through
 * onConfigDownloaded to skip the built-in parsing. downloadFile is a blocking helper that
 * ConfigDataManager's listener calls during onEntriesDownloaded on the same background thread.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.bizo.common.ConfigDataManager.ConfigListsAddresses;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Downloads config file in first available address, then parses String into Entries.
 * Entry is a Map containing pair of String with key=value lines.
 * Doesn't handle detailed data.
 */
public class ConfigDownloadTask extends AsyncTask<Void, Void, Void> {
    
    /**
     * A leading byte order mark would otherwise stay attached to the first key or address.
     */
    private static final String UTF8_BOM = "\uFEFF";

    private Context context;
    
    private String[] configAdresses;
    
    private ConfigListsAddresses configListsAddresses;
    
    private ConfigDownloadListener listener;
    
    public ConfigDownloadTask(Context context, String[] configAdresses, ConfigDownloadListener listener) {
        this(context, listener);
        this.configAdresses = configAdresses;
    }
    
    public ConfigDownloadTask(Context context, ConfigListsAddresses configListsAddresses, ConfigDownloadListener listener) {
        this(context, listener);
        this.configListsAddresses = configListsAddresses;
    }
    
    private ConfigDownloadTask(Context context, ConfigDownloadListener listener) {
        this.context = context;
        this.listener = listener;
        // The listener is required because doInBackground and onPostExecute call it
        // unconditionally.
        if(listener == null) {
            throw new IllegalArgumentException("ConfigDownloadListener cannot be null");
        }
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        
        String configString = null;
        // Addresses are tried in order, and the first non-null text wins even if it is empty. If
        // none answers, onConfigDownloadingFailed is called instead of onEntriesDownloaded.
        for(String address : obtainConfigAddresses()) {
            configString = downloadConfigAsString(address);
            if(configString != null) break;
        }
        
        if(configString != null) {
            
            boolean configAlreadyParsed = listener.onConfigDownloaded(this, configString);
            
            if(!configAlreadyParsed) {
                List<Map<String, String>> entries = parseConfigString(configString);
                
                listener.onEntriesDownloaded(this, entries);
            }
        } else {
            listener.onConfigDownloadingFailed(this);
        }
        
        return null;
    }
    
    /**
     * With lists configured, the first list whose text splits into at least one line supplies the
     * config URLs; a\nb\n gives a and b because split drops trailing empty strings. Without a
     * usable list, defaultConfigAddresses is used, or no addresses at all. Without lists, the
     * constructor's array is returned as given.
     */
    private String[] obtainConfigAddresses() {
        if(configListsAddresses != null) {
            String[] configAddresses = null;
            
            List<String> listAddresses = new ArrayList<String>(Arrays.asList(configListsAddresses.listsAddresses));
            if(configListsAddresses.shuffleListsAddresses) {
                Collections.shuffle(listAddresses);
            }
            
            for(String listAddress : listAddresses) {
                // removeUTF8Bom passes null through, so a failed list download yields no addresses
                // and the next list is tried.
                String addressesStr = removeUTF8Bom(downloadConfigAsString(listAddress));
                String[] adrs = addressesStr != null ? addressesStr.split("\n") : new String[0];
                if(adrs.length > 0) {
                    configAddresses = adrs;
                    break;
                }
            }
            
            if(configAddresses == null) {
                configAddresses = configListsAddresses.defaultConfigAddresses;
            }
            
            if(configAddresses == null) {
                configAddresses = new String[0];
            }
            
            List<String> configsList = new ArrayList<String>(Arrays.asList(configAddresses));
            if(configListsAddresses.shuffleConfigAddresses) {
                Collections.shuffle(configsList);
            }
            return configsList.toArray(new String[configsList.size()]);
        } else {
            return configAdresses;
        }
    }
    
    /**
     * Returns the body with every line ended by \n, or null on any IOException, including a
     * malformed URL or a timeout. Decoding uses the platform default charset.
     */
    private String downloadConfigAsString(String urlString) {
        URL url;
        String line;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        
        try {
            url = new URL(urlString);

            URLConnection uc = url.openConnection();

            // Connecting and each read wait at most 5000 ms.
            uc.setConnectTimeout(5000);
            uc.setReadTimeout(5000);
            uc.connect();

            reader = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            
            do {
                line = reader.readLine();
                if(line != null) {
                    builder.append(line + "\n");
                }
            } while (line != null);
            
            return builder.toString();
        } catch (IOException e) {
            Log.d("getConfigAsString", "error: " + e.getMessage());
            return null;
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }            
        }
    }

    /**
     * Text such as a=1\nb=2\n\nc=3 gives two entries, {a=1, b=2} and {c=3}. If an exception
     * occurs, the entries parsed so far are returned.
     */
    protected List<Map<String, String>> parseConfigString(String config) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        
        try {
            // In multiline mode this matches empty or whitespace-only lines, so each run of them
            // separates two entries.
            final String EMPTY_LINE_REGEX = "(?m)^\\s*$";
            
            String[] splittedConfig = removeUTF8Bom(config).split(EMPTY_LINE_REGEX);
            
            for(String entry : splittedConfig) {
                // Skips empty pieces, such as one left by blank lines at the very start of the
                // text.
                if(!entry.isEmpty()) {
                    result.add(parseEntry(entry));
                }
            }
        }
        catch (Exception e) {
        	Log.d("parseConfigString", "general error: " + e);
        }
        
        return result;
    }
    
    private Map<String, String> parseEntry(String entry) {
        // Splitting on runs of \r and \n handles both line-ending styles and drops the leading
        // newline that the blank-line split leaves behind.
        String[] lines = entry.split("[\r\n]+");
        
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        for(String line : lines) {
            if(!line.isEmpty()) {
                try {
                    // Limit 2 keeps later equals signs in the value, so url=a?b=c gives key url
                    // and value a?b=c. A line without = throws here and is skipped.
                    String[] splitted = line.split("=", 2);
                    String key = splitted[0].trim().toLowerCase(Locale.US);
                    String value = splitted[1].trim();
                    // For a repeated key the later value wins, while LinkedHashMap keeps the key's
                    // first position.
                    attributes.put(key, value);
                }
                catch (Throwable t) {
                    Log.d("parseConfigString", "cannot parse line: " + line, t);
                }
            }
        }
        
        return attributes;
    }
    
    private String removeUTF8Bom(String str) {
        if(str != null && str.startsWith(UTF8_BOM)) {
            return str.substring(1);
        } else {
            return str;
        }
    }
    
    /**
     * Blocks the calling thread. Returns true when the file was written or the listener declined
     * it, and false on any exception, with 5-second connect and read timeouts.
     */
    public boolean downloadFile(String fullAddress, File outputFile, FileDownloadListener downloadListener) {
        boolean result = true;
        
    	InputStream input = null;
        OutputStream output = null;
        URLConnection uc = null;

        try {

            URL url = new URL(fullAddress);

            uc = url.openConnection();

            uc.setConnectTimeout(5000);
            uc.setReadTimeout(5000);
            uc.connect();
            
            // Download skipped by listener is treated as success
            if(downloadListener != null && !downloadListener.onConnectionOpened(this, uc)) {
                return true;
            }

            // The body is read through url.openStream(); uc serves only for the listener's check
            // of response headers and is disconnected in finally.
            input = new BufferedInputStream(url.openStream());
            output = new FileOutputStream(outputFile);

            // Copies the body in 10240-byte chunks until read returns -1.
            byte data[] = new byte[10240];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("ConfigDownloadTask", "downloadFile exception " + e.toString());
            result = false;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if(uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }
        
        // Only a file this call began to write is deleted.
        if(!result && output != null) {
            outputFile.delete();
        }
        
        return result;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        // Runs after doInBackground on both the success and failure paths, so onFinished always
        // closes a run.
        super.onPostExecute(result);
        if(listener != null) {
            listener.onFinished(this);
        }
    }

    /**
     * Per run, onConfigDownloaded and then onEntriesDownloaded, or onConfigDownloadingFailed
     * alone, are called on the background thread, followed by onFinished.
     */
    public interface ConfigDownloadListener {
        void onEntriesDownloaded(ConfigDownloadTask task, List<Map<String, String>> entries);
        
        void onConfigDownloadingFailed(ConfigDownloadTask task);
        
        void onFinished(ConfigDownloadTask task);
        
        /**
         * You can parse full config on your own
         * @param config downloaded config
         * @return true - parsed sucessfully<br/>false - continue parsing as default
         */
        boolean onConfigDownloaded(ConfigDownloadTask task, String config);
    }
    
    /**
     * Consulted after the connection is opened and before any bytes are written.
     */
    public interface FileDownloadListener {
        /**
         * Check file downloading based on connection info
         * @return true - download file<br/>false - don't download file
         */
        boolean onConnectionOpened(ConfigDownloadTask task, URLConnection connection);
    }
    
}
