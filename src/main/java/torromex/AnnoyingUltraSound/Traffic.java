/*
 * Full-screen, portrait-only activity that places a Panel inside the mylayout container and loads
 * an ad into adView. On a fresh start it first shows the library's cookie dialog when consent is
 * required and not yet given. The widget's notification opens this screen.
 */
package torromex.AnnoyingUltraSound;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobile.bizo.common.AppLibraryActivity;

public class Traffic extends Activity {
	
	private int screen_width = 0;
	private int screen_height = 0;    
	public  Panel p;
	public  AdView adView;
	private static Context CONTEXT;
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);

		// Portrait is requested again after every configuration change that this activity handles
		// itself.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds any content, so this comes
		// ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);

	    // savedInstanceState is null only on a fresh start, so a recreated activity does not show
	    // the dialog again.
	    if (savedInstanceState == null && AppLibraryActivity.isCookiesRequired(this) && !AppLibraryActivity.isCookiesAccepted(this)) {
			AppLibraryActivity.createCookiesInfoDialog(this).show();
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	    LinearLayout ll = (LinearLayout) findViewById(R.id.mylayout);
	    p = new Panel(this);
	    ll.addView(p);

	    screen_width = p.getWidth();
	    screen_height = p.getHeight();	    
	    
	    adView = (AdView)this.findViewById(R.id.adView);
        
        AdRequest adRequest = new AdRequest.Builder().build();
		
	    adView.loadAd(adRequest);
	    // The application context is kept in a static field, so it outlives this activity
	    // instance.
	    CONTEXT = getApplicationContext();
	}
}
