/*
 * Replaces Toast.makeText under Robolectric: the shadow's own makeText builds the toast, then the
 * platform's text toast view is attached, so code that reads the toast's view gets a view instead
 * of null.
 */
package com.brivovio.clickplanner;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: gives a text toast the platform's text view, as a phone does for an app that
 * targets SDK 28 (Robolectric's own makeText leaves getView() null).
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
