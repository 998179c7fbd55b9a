/*
 * Drives JuniorKG until it opens another screen, shows an alert dialog or reveals its text view,
 * then prints the visible texts and list items of whichever screen it reached; print labels the
 * screen and show walks its views.
 */
package com.garnobex.photo.effect.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, not a test: launches JuniorKG under Robolectric (the host) against the server
 * that assets/error_log.json names and prints the screen it reaches. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        JuniorKG start = Robolectric.buildActivity(JuniorKG.class).setup().get();
        View message = start.findViewById(R.id.text);
        // Waits for the first of three outcomes; peekNextStartedActivity leaves the intent queued
        // so the next step can still take it.
        JuniorKGTest.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null || message.getVisibility() == View.VISIBLE);
        // The checks below run in priority order: a started screen is printed even if a dialog
        // also appeared, and a dialog before JuniorKG's own view.
        Intent next = shadowOf(start).getNextStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (next != null) {
            // The intent is built into SeniorKG whatever component it names.
            Activity screen = Robolectric.buildActivity(SeniorKG.class, next).setup().get();
            print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        } else if (dialog != null) {
            print("JuniorKG, dialog " + shadowOf(dialog).getTitle(), dialog.getWindow().getDecorView());
        } else {
            print("JuniorKG", start.getWindow().getDecorView());
        }
    }

    static void print(String screen, View root) {
        System.out.println("Screen: " + screen);
        show(root);
    }

    /**
     * Depth first; a hidden view ends the walk for its whole subtree. Adapter views print every
     * adapter item through its toString, including items not laid out, and their child views are
     * not visited.
     */
    static void show(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                System.out.println("  item: " + list.getAdapter().getItem(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i));
        }
    }
}
