/*
 * Shows a popup at the bottom of an activity's content view, with a message and a dismiss button.
 * It remembers in shared preferences when the user dismissed it, so showIfNotHiddenPreviously can
 * skip it later. The constructor sizes the window from display metrics, inflates the layout, and
 * wires the button to set the hidden flag before closing. Showing is posted to the anchor view so
 * it runs after that view is attached, and setSize re-shows an open popup so the new size takes
 * effect. The navigation bar size is measured by comparing the usable and real display sizes.
 */
package com.mobile.bizo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.bizo.applibrary.R;

import java.lang.reflect.InvocationTargetException;

public class InfoPopup {
    
    /**
     * Popups built with different keys keep separate hidden flags in the same preferences file.
     */
    public static final String DEFAULT_PREFS_HIDDEN_KEY = "defaultPopupHidden";
    
    private static final String PREFERENCES_NAME = "InfoPopupPreferences";
    
    /**
     * Delay between retries in showDelayed.
     */
    private static final int SHOW_DELAY_MS = 500;
    /**
     * showDelayed retries while retryNumber is below this, so a first call with 0 leads to at most
     * three more attempts, numbered 1, 2 and 3.
     */
    private static final int MAX_SHOW_RETRY_COUNT = 3;

    protected SharedPreferences preferences;
    protected String hiddenKeyInPrefs;
    
    /**
     * Width is the full display width and height is a share of the display height; setSize
     * replaces both.
     */
    protected Point windowSize;
    /**
     * Gap between the real and usable display size along one axis, or a zero point when there is
     * none or on older API levels.
     */
    protected Point navBarSize;
    protected PopupWindow window;
    protected TextFitTextView textView;
    protected TextFitButton dismissButton;
    
    protected View anchorView;
    protected View popupView;
    
    public InfoPopup(Activity activity) {
        this(activity, DEFAULT_PREFS_HIDDEN_KEY);
    }
    
    public InfoPopup(Activity activity, String hiddenKeyInPrefs) {
        preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.hiddenKeyInPrefs = hiddenKeyInPrefs;        
            
        navBarSize = getNavigationBarSize(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // 20% of screen height in portrait or 15% in landscape
        height = (int)((height > width ? 0.2f : 0.15f) * height);
        windowSize = new Point(width, height);
        // Inflated without a parent because the PopupWindow itself becomes its container.
        popupView = activity.getLayoutInflater().inflate(R.layout.info_popup, null);
        
        // TODO: check on older api versions if using navBarSize is needed for width
        window = new PopupWindow(popupView, windowSize.x, windowSize.y, false);
        
        textView = (TextFitTextView)popupView.findViewById(R.id.info_text);
        // LinkMovementMethod makes links in the message text clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        setDefaultText();
        
        dismissButton = (TextFitButton)popupView.findViewById(R.id.info_dismiss);
        setDefaultDismissText();
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden flag is written before closing, so showIfNotHiddenPreviously will not
                // show this popup again until setHidden(false) is called.
                setHidden(true);
                dismiss();
            }
        });
        
        // TODO: handle dialogs, maybe add option to set anchorView by hand
        anchorView = activity.findViewById(android.R.id.content);
    }
    
    /**
     * Updates both the stored size and the window. A popup that is showing is closed and shown
     * again so the new size applies; because show posts, the reopen happens on a later pass of the
     * anchor's message queue.
     */
    public void setSize(int width, int height) {
        windowSize.set(width, height);
        window.setWidth(width);
        window.setHeight(height);
        
        if(isShowing()) {
            dismiss();
            show();
            anchorView.postInvalidate();
        }
    }
    
    public void setDefaultText() {
        setText(R.string.info_popup_message);
    }
    
    public void setText(int resId) {
        textView.setText(resId);
    }
    
    public void setDefaultDismissText() {
        setDismissText(android.R.string.ok);
    }
    
    public void setDismissText(int resId) {
        dismissButton.setText(resId);
    }
    
    /**
     * Returns true when showing was requested, or false when the user had earlier dismissed the
     * popup for this key.
     */
    public boolean showIfNotHiddenPreviously() {
        if(!isHidden()) {
            show();
            return true;
        }
        
        return false;
    }
    
    /**
     * Posting to the anchor defers showAtLocation until the anchor's queue runs, so the call
     * happens once the anchor is attached and has a window token.
     */
    public void show() {
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                window.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Log.i("test", "anchorView post");
            }
        });
    }
    
    // Retries showing while the popup ends up above its anchor
    protected void showDelayed(long delayMs, final int retryNumber) {
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The y offset of minus the popup height minus one pixel pulls the drop-down up,
                // so it covers the bottom of the anchor instead of sitting below it.
                window.showAsDropDown(anchorView, 0, -windowSize.y - 1);
                
                // If the window system placed the popup above the anchor, it is closed and tried
                // again after SHOW_DELAY_MS.
                if(window.isAboveAnchor() && retryNumber < MAX_SHOW_RETRY_COUNT) {
                    dismiss();
                    showDelayed(SHOW_DELAY_MS, retryNumber + 1);
                }
            }
        }, delayMs);
    }

    public void dismiss() {
        window.dismiss();
    }
    
    public boolean isShowing() {
        return window.isShowing();
    }
    
    protected boolean isHidden() {
        // Defaults to false, so a popup that was never dismissed counts as visible.
        return preferences.getBoolean(hiddenKeyInPrefs, false);
    }
    
    protected void setHidden(boolean hidden) {
        // apply writes to disk asynchronously, but the in-memory preferences return the new value
        // at once.
        preferences.edit().putBoolean(hiddenKeyInPrefs, hidden).apply();
    }
    
    /**
     * Returns (bar width, usable height) when the bar is at the side, or (usable width, bar
     * height) when it is at the bottom. For example, usable 1080x1794 and real 1080x1920 give
     * (1080, 126). Below API 14, or when there is no gap, it returns (0, 0).
     */
    protected Point getNavigationBarSize(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point usable = getAppUsableScreenSize(context);
            Point real = getRealScreenSize(context);

            if (usable.x < real.x)
                return new Point(real.x - usable.x, usable.y);

            if (usable.y < real.y)
                return new Point(usable.x, real.y - usable.y);
        }
        
        return new Point();
    }
    
    @SuppressLint("NewApi") 
    private Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        
        // getSize reports the area apps can use, which excludes system decorations such as the
        // navigation bar.
        display.getSize(size);

        return size;
    }

    @SuppressLint("NewApi") 
    private Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();

        // API 17 and later have getRealSize; API 14 to 16 reach getRawWidth and getRawHeight by
        // reflection. If reflection fails, the size stays 0x0, and getNavigationBarSize then finds
        // no gap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            display.getRealSize(size);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {} catch (InvocationTargetException e) {} catch (NoSuchMethodException e) {}

        return size;
    }
    
}
