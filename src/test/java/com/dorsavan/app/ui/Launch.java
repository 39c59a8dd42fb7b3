/*
 * Entry point run through the test runner rather than a check. It starts the main screen as the
 * launcher would, waits for the home data and prints every text on the root view. The api property
 * points RequestApi at another server.
 */
package com.dorsavan.app.ui;

import android.content.Intent;

import org.junit.Test;

import unnamed.RequestApi;

/** The start, not a test: launches MainActivity as the launcher does and prints the screen; -Dapi=URL uses a server. */
public class Launch extends RobolectricBase {
    @Test public void launch() {
        if (System.getProperty("api") != null) RequestApi.baseUrl = System.getProperty("api");
        MainActivity activity = MainActivityTest.start(new Intent());
        waitFor(() -> activity.homeData != null);
        // texts gathers the strings shown under the root view, one per output line.
        System.out.println(String.join("\n", texts(activity.binding.root)));
    }
}
