/*
 * Opens the app's launcher activity under Robolectric and prints the visible text of its screen.
 * Given the email and password system properties, it also logs in, opens home and prints each grid
 * row. print walks the view tree depth first, skipping hidden views.
 */
package com.evtevio.chaikitli;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (left out of the plain test run): starts the stub server, opens the
 * manifest's launcher activity under Robolectric and prints what its screen shows. Given
 * -Demail= and -Dpassword=, it then logs in and prints the home screen.
 */
public class StartApp extends Screens {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent the package manager builds from the
        // manifest, not from a fixed class.
        Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        show(screen);
        String email = System.getProperty("email"), password = System.getProperty("password");
        if (email != null && password != null) {
            ((EditText) screen.findViewById(R.id.input_email)).setText(email);
            ((EditText) screen.findViewById(R.id.input_password)).setText(password);
            screen.findViewById(R.id.btn_login).performClick();
            ActionBarActivity home = open(ActionBarActivity.class, started(screen, ActionBarActivity.class));
            AdapterView<?> grid = home.findViewById(R.id.grid);
            // Only the adapter's presence is awaited, so the loop prints as many rows as it holds
            // at that point.
            waitFor(() -> grid.getAdapter() != null);
            show(home);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                print(row(grid, i), "  ");
            }
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                // EditText content is printed in brackets to mark it as input. An empty field
                // prints its hint as "[hint: ]", and one with neither text nor hint prints
                // nothing.
                System.out.println(indent + (view instanceof EditText ? "[" + text.getText() + "]" : text.getText()));
            } else if (text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + ": ]");
            }
        }
        // AdapterView children are not walked; start prints grid rows through the adapter instead.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
