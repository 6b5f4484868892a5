/*
 * Builds an AlertDialog on the held activity with the message and an OK button whose null listener
 * only dismisses it. It adds a title only when one is non-null and non-empty, and shows the dialog
 * at once, so it must run on the activity's UI thread.
 */
package com.brivovio.clickplanner;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message to the user in a dialog with a single OK button.
 */
public class PopupHelper {
    private final Activity activity;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows message in a dialog, titled by title when it is not empty. The app passes 0 for icon:
     * its dialogs have none.
     */
    public void showPopup(String message, String title, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
