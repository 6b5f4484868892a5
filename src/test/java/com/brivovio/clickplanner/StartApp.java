/*
 * Prints the started main screen as text. After permissions are granted and MainActivity is
 * launched, print walks the view tree from the root. It writes each shown EditText as its hint and
 * text in brackets, each TextView as its text, and a recorded slot's icon as (recorded). Views
 * inside a horizontal LinearLayout share one line, while other views end their line, and the
 * drawer and hidden views are skipped. flush prints and clears the shared StringBuilder.
 */
package com.brivovio.clickplanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app's start under Robolectric (run with -Dtest=StartApp): the host grants what a set-up
 * phone has granted, launches MainActivity as a phone would (created, started, resumed) and
 * prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Host.grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("=== " + activity.getString(R.string.app_name) + " ===");
        print(activity.findViewById(R.id.drawer_layout).getRootView(), new StringBuilder());
    }

    /** Prints each shown text; a horizontal row of views is printed on one line. */
    static void print(View view, StringBuilder line) {
        // isShown is false when the view or any ancestor is hidden, so one hidden parent stops the
        // walk for its whole subtree.
        if (!view.isShown() || view.getId() == R.id.drawer) {
            return;
        }
        if (view instanceof EditText) {
            line.append('[').append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("] ");
        } else if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.recording_36) {
            line.append("(recorded)  ");
        } else if (view instanceof ViewGroup) {
            // Children of a horizontal row add to the same line; elsewhere the line is flushed
            // before each child. For example, a row holding the texts 0 and Lunch prints as one
            // line, 0  Lunch.
            boolean row = view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), row ? line : flush(line));
            }
        }
        // A leaf or a LinearLayout ends its line unless it sits in a horizontal row, so a row's
        // shared line is printed once, after its last child.
        if (!(view instanceof ViewGroup) || view instanceof LinearLayout) {
            if (!(view.getParent() instanceof LinearLayout) || ((LinearLayout) view.getParent()).getOrientation() != LinearLayout.HORIZONTAL) {
                flush(line);
            }
        }
    }

    private static StringBuilder flush(StringBuilder line) {
        // A line of only whitespace is not printed, but the builder is always cleared.
        if (line.toString().trim().length() > 0) {
            System.out.println(line.toString().trim());
        }
        line.setLength(0);
        return line;
    }
}
