/*
 * Home-screen widget that switches the repellent on and off. A tap on TextView01 sends a broadcast
 * back to this provider. onReceive then flips the "uruchomiono" preference between "0" and "1",
 * starts or stops MyService to match, swaps the button image and posts a notification. Panel reads
 * and writes the same preference key, so the widget and the main screen agree on whether the
 * service was started. Standard widget broadcasts go on to the superclass, which routes update
 * broadcasts to onUpdate.
 */
package torromex.AnnoyingUltraSound;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

public class HelloWidget extends AppWidgetProvider {
	public int uruchomiony = 0; //0 – ikona OFF, 1 – ikona ON
	public AppWidgetManager appWM = null;
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	/**
	 * These action strings tag this provider's own intents. onReceive compares incoming intents
	 * against ACTION_WIDGET_RECEIVER to recognise a tap on the widget.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int []appWidgetIds) {		
		appWM = appWidgetManager;
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			
		// Intent to the Configure
		Intent intentClick = new Intent(context, ClickOneActivity.class);
		intentClick.setAction(ACTION_WIDGET_CONFIGURE);

		// klikniecie na przycisk
		Intent active = new Intent(context, HelloWidget.class);
		active.setAction(ACTION_WIDGET_RECEIVER);
		// The label follows uruchomiony. onReceive overwrites msg with its own text on both toggle
		// branches, so this extra only reaches the notification if that path throws before the
		// overwrite.
		active.putExtra("msg", uruchomiony == 0 ? "Repellent ON" : "Repellent OFF");
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
		remoteViews.setOnClickPendingIntent(R.id.TextView01, actionPendingIntent);
    	
            	
    	// Updates widget
        try
        {            
            String fakeUpdate = "Random: ";
            fakeUpdate += (new Random().nextInt(100));
            ComponentName thisClockWidget = new ComponentName(context, HelloWidget.class);
            new Random().nextInt(100);
            // The update goes through a ComponentName, so it reaches every instance of this
            // provider rather than only the ids passed in appWidgetIds.
            appWidgetManager.updateAppWidget(thisClockWidget, remoteViews);   
        } catch (Exception e) {;}
	}

	
	public void onReceive(Context context, Intent intent)
	{         
		final String action = intent.getAction();
        
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // The deleted broadcast is handled here and never reaches super. A missing id reads as
            // INVALID_APPWIDGET_ID and is ignored.
            final int appWidgetId = intent.getExtras().getInt( AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID); 
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        } else { 
		
        	if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
			     String msg = "null";
			     try {
				    msg = intent.getStringExtra("msg");
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
					String  nazwaBin = settings.getString("uruchomiono","0");
			
					RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
					// Only "0", which is also the default when the key is unset, turns the
					// repellent on. Any other stored value turns it off.
					if ("0".equals(nazwaBin)){
						uruchomiony = 1;
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("uruchomiono","1");
						remoteViews.setImageViewResource(R.id.TextView01, R.drawable.ikona2);  				
						// commit() writes synchronously before the service call, so a Panel
						// created afterwards reads "1" and opens in the running state.
						editor.commit();								    	
						Intent intent1 = new Intent(context,MyService.class);				
				    	context.startService(intent1);
				    	msg= "Sound ON";
					}else {
						uruchomiony = 0;
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("uruchomiono","0");
						remoteViews.setImageViewResource(R.id.TextView01, R.drawable.ikona1);  				
						editor.commit();								    	
						Intent intent1 = new Intent(context,MyService.class);				    
				    	context.stopService(intent1);
						msg= "Sound OFF"; 
					}
					
					// A freshly built RemoteViews replaces the whole widget, so the tap is bound again.
					Intent active = new Intent(context, HelloWidget.class);
					active.setAction(ACTION_WIDGET_RECEIVER);
					remoteViews.setOnClickPendingIntent(R.id.TextView01, PendingIntent.getBroadcast(context, 0, active, 0));
					ComponentName thisWidget = new ComponentName(context, HelloWidget.class);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					appWidgetManager.updateAppWidget(thisWidget, remoteViews);
				} catch (NullPointerException e) {
					Log.e("Error", "msg = null");
				}
				// A tap on the notification opens the main screen.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Traffic.class), 0);
			    NotificationManager notificationManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			    // The icon is ikona2 whichever way the toggle went. Only the text changes between
			    // "Sound ON" and "Sound OFF".
			    Notification noty = new Notification(( R.drawable.ikona2 ), String.valueOf(msg), System.currentTimeMillis());
			    noty.setLatestEventInfo( context, "Mosquito Repellent", msg, contentIntent);
				// Because the id is fixed at 1, each toggle replaces the previous notification
				// instead of adding another one.
				notificationManager.notify(1, noty);
			}	
        	  // Only the non-deleted path calls super, which dispatches update broadcasts to
        	  // onUpdate.
        	  super.onReceive(context, intent);
        }
	}
}
