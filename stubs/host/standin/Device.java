/*
 * Stand-in for the device: boots the app under Robolectric (the host), with StandInServer as the
 * network, launches an activity, passes a user's taps, clicks, typing, back presses and home-screen
 * broadcasts to it, one command a line from standard input, and prints what the screen, the system
 * and the network log show after each.
 * Usage: java standin.Device SERVED_FOLDER [ACTIVITY_CLASS]
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    private static final String ACTIVITY_PROPERTY = "standin.activity";
    /** The server's request log, handed over in the system properties: the host loads this class anew. */
    private static final String REQUESTS_PROPERTY = "standin.requests";

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 1) {
            System.setProperty(ACTIVITY_PROPERTY, args[1]);
        }
        int status;
        try (StandInServer server = new StandInServer(new File(args[0])).start().installAsProxy()) {
            System.getProperties().put(REQUESTS_PROPERTY, server.getRequests());
            Result result = JUnitCore.runClasses(Device.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("device stopped: " + failure.getTrace());
            }
            status = result.wasSuccessful() ? 0 : 1;
        }
        // The app's timers and drawing thread are not daemons.
        System.exit(status);
    }

    private Application app;
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private int shownToasts;
    private int loggedRequests;
    private int widgetId;
    private long downTime;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        registerRawSounds();
        // The device's browser and store open web and market links.
        ComponentName browser = new ComponentName("device.browser", "device.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : new String[] {"http", "https", "market"}) {
            links.addDataScheme(scheme);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
        String activity = System.getProperty(ACTIVITY_PROPERTY);
        if (activity == null) {
            activity = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        }
        launch(activity);
        View decor = top().getWindow().getDecorView();
        System.out.println("screen " + decor.getWidth() + "x" + decor.getHeight());
        for (SurfaceView surface : surfaces(decor)) {
            int[] location = new int[2];
            surface.getLocationInWindow(location);
            System.out.println("surface " + surface.getClass().getSimpleName() + " at " + location[0] + "," + location[1]
                    + " size " + surface.getWidth() + "x" + surface.getHeight());
        }
        report();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                command(line.trim().split("\\s+", 2));
            } catch (Throwable t) {
                System.out.println("app error: " + t);
            }
            report();
        }
    }

    private void command(String[] words) throws Exception {
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, argument);
                touch(MotionEvent.ACTION_UP, argument);
                break;
            case "press":
                touch(MotionEvent.ACTION_DOWN, argument);
                break;
            case "release":
                touch(MotionEvent.ACTION_UP, argument);
                break;
            case "click":
                View window = focusedWindow();
                System.out.println(window != null && click(window, argument) ? "clicked" : "nothing to click shows " + argument);
                break;
            case "type":
                View focused = focusedWindow();
                EditText field = focused != null ? editField(focused) : null;
                if (field == null) {
                    System.out.println("nothing to type into");
                } else {
                    // As a keyboard types: at the cursor, which a tap on the field puts at its end.
                    field.requestFocus();
                    field.append(argument);
                }
                break;
            case "back":
                List<Dialog> dialogs = dialogs();
                if (!dialogs.isEmpty()) {
                    // Back goes straight to `onBackPressed`, with no back key event as a device
                    // sends, so `onKeyDown` or `onKeyUp` overrides for that key never see it.
                    dialogs.get(dialogs.size() - 1).onBackPressed();
                } else if (top() != null) {
                    top().onBackPressed();
                }
                break;
            case "broadcast":
                broadcast(argument);
                break;
            case "update-widget":
                // A fixed id of 1 is used here, where a device's home screen gets its widget id
                // from `AppWidgetHost.allocateAppWidgetId`.
                widgetId = 1;
                broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                break;
            case "start":
                launch(argument.startsWith(".") || !argument.contains(".") ? app.getPackageName() + "." + argument.replaceFirst("^\\.", "") : argument);
                break;
            case "screen":
                screen(new File(argument));
                break;
            default:
                System.out.println("unknown command; commands: tap X Y, press X Y, release X Y, click TEXT, type TEXT, back,"
                        + " broadcast ACTION, update-widget, start CLASS, screen FILE.png, quit");
        }
    }

    /** A device's decoder reads each raw sound's length. */
    private void registerRawSounds() throws Exception {
        for (Field field : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
            int id = field.getInt(null);
            int duration;
            try (AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(app.getResources().openRawResource(id)))) {
                // Java Sound reads only some formats, such as WAV, AIFF and AU, so raw sounds in
                // other formats that a device plays get no length here.
                duration = (int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
            } catch (Exception e) {
                // Not shipped, or not a sound the decoder reads: the app's player gets none.
                continue;
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new MediaInfo(duration, 0));
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(String className) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        if (top() != null) {
            // The previous activity is paused and stopped before the new one is created, whereas a
            // device stops it only after the new one has resumed.
            activities.peek().pause().stop();
        }
        activities.push(Robolectric.buildActivity(type, new Intent(app, type)).setup());
        settle();
        // The compositor creates the window's surfaces.
        for (SurfaceView surface : surfaces(top().getWindow().getDecorView())) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                // These two callbacks come once, at launch only; a device calls them again when
                // the activity returns to the front, and calls `surfaceDestroyed` when it leaves.
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
            }
        }
    }

    private Activity top() {
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            // The finishing activity is stopped and destroyed before the one below restarts,
            // whereas a device resumes the one below first and then stops and destroys the
            // finishing one.
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
        return activities.isEmpty() ? null : activities.peek().get();
    }

    private void touch(int action, String point) {
        String[] xy = point.split("\\s+");
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            // A dialog is modal: the touch goes to its window, which sits in the middle of the screen.
            View dialogView = dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
            View screen = top().getWindow().getDecorView();
            // The dialog window is taken to be centred on the screen, whereas a device's window
            // manager places it by its window attributes.
            event.offsetLocation(-(screen.getWidth() - dialogView.getWidth()) / 2f, -(screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogs.get(dialogs.size() - 1).dispatchTouchEvent(event);
        } else if (top() != null) {
            top().dispatchTouchEvent(event);
        }
    }

    private void broadcast(String action) {
        PrintStream err = System.err;
        // The host prints each broadcast's receivers on the error stream: not part of the screen.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            app.sendBroadcast(widgetIntent(action));
        } finally {
            System.setErr(err);
        }
    }

    private Intent widgetIntent(String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (widgetId != 0) {
            // As the home screen sends them for its widget.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        }
        return intent;
    }

    private void settle() throws InterruptedException {
        // Main-thread work runs only during these idles (four rounds 100 ms apart and one last
        // round), not continuously as a device's looper runs it.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a frame of each surface, as the app's surfaces show on a screen. */
    private Bitmap frame(SurfaceView surface) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, surface.getWidth()), Math.max(1, surface.getHeight()), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void screen(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        for (SurfaceView surface : surfaces(decor)) {
            int[] location = new int[2];
            surface.getLocationInWindow(location);
            canvas.drawBitmap(frame(surface), location[0], location[1], null);
        }
        for (Dialog dialog : dialogs()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Each dialog gets a fixed dim and is drawn centred, whereas a device dims by the
            // window's dim amount and places the dialog by its attributes.
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getAbsolutePath());
    }

    private void report() throws Exception {
        settle();
        ShadowApplication shadowApp = shadowOf(app);
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
            System.out.println("service started: " + intent.getComponent().getClassName());
            ServiceController<?> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            // `startId` is always 1 here, whereas a device passes a `startId` that grows with each
            // start of the service.
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; ) {
            System.out.println("service stopped: " + intent.getComponent().getClassName());
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
            // Requested activities are only printed, not launched, whereas a device starts them;
            // the `start` command launches one by hand.
            System.out.println("activity asked for: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
        }
        settle();
        List<?> requests = (List<?>) System.getProperties().get(REQUESTS_PROPERTY);
        for (; requests != null && loggedRequests < requests.size(); loggedRequests++) {
            System.out.println("network: " + requests.get(loggedRequests));
        }
        Activity top = top();
        System.out.println("top activity: " + (top != null ? top.getClass().getName() : "none (the app is closed)"));
        if (top != null) {
            for (SurfaceView surface : surfaces(top.getWindow().getDecorView())) {
                frame(surface);
            }
        }
        List<Toast> toasts = shadowApp.getShownToasts();
        for (; shownToasts < toasts.size(); shownToasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shownToasts)), "text"));
        }
        for (Dialog dialog : dialogs()) {
            System.out.println("dialog:" + describe(dialog.getWindow().getDecorView(), new StringBuilder()));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            System.out.println("notification " + notification.getId() + ": "
                    + notification.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
                    + notification.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        System.out.println("services running: " + services.keySet());
        System.out.println("preferences: " + new TreeMap<>(PreferenceManager.getDefaultSharedPreferences(app).getAll()));
    }

    /** An open dialog is modal: only the topmost one takes clicks and typing. */
    private View focusedWindow() {
        List<Dialog> shown = dialogs();
        return !shown.isEmpty() ? shown.get(shown.size() - 1).getWindow().getDecorView()
                : top() != null ? top().getWindow().getDecorView() : null;
    }

    private static EditText editField(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = editField(((ViewGroup) view).getChildAt(i));
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The dialog's title, message and buttons, as it shows them. */
    private static StringBuilder describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof android.widget.Button ? "button"
                    : view.getId() == android.R.id.message ? "message"
                    : view.getId() > 0 && "alertTitle".equals(view.getResources().getResourceEntryName(view.getId())) ? "title" : "text";
            out.append(" ").append(kind).append("=\"").append(((TextView) view).getText()).append("\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the first view showing TEXT that takes a click: a clickable view or a list item. */
    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())
                || text.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                if (target.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                if (target.isClickable()) {
                    // The matching view is clicked through `performClick`, not by a touch at its
                    // position, so it is clicked even where another view covers it on screen.
                    return target.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<SurfaceView> surfaces(View view) {
        List<SurfaceView> result = new ArrayList<>();
        if (view instanceof SurfaceView) {
            result.add((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(surfaces(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
