/*
 * Part of the host, not of the app: Robolectric's own ShadowActivity builds a managed dialog with
 * onCreateDialog(int) alone and prepares it only once, while a device calls
 * onCreateDialog(int, Bundle) (whose default calls the one-argument form), then the dialog's
 * dispatchOnCreate, and onPrepareDialog before every show. The library builds its managed dialogs
 * in the two-argument forms; this shadow, named in robolectric.properties, shows them as a device
 * does.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
					from(int.class, id), from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			ReflectionHelpers.callInstanceMethod(dialog, "dispatchOnCreate", from(Bundle.class, null));
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog",
				from(int.class, id), from(Dialog.class, dialog), from(Bundle.class, args));
		ReflectionHelpers.setField(this, "lastShownDialogId", id);
		dialog.show();
		return true;
	}
}
