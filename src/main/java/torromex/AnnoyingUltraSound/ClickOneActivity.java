/*
 * Shows the widget layout as its own screen when created and briefly toasts a fixed notice naming
 * this activity. It keeps no state and does nothing else.
 */
package torromex.AnnoyingUltraSound;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class ClickOneActivity extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_layout); 
        Context context = getApplicationContext();
        CharSequence notice = "We are in ClickOneActivity";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, notice, duration);
        toast.show();
	}

}
