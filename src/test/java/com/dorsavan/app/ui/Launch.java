package com.dorsavan.app.ui;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.RequestApi;

/** The start, not a test: launches MainActivity as the launcher does and prints the screen.
 * -Dapi=URL uses a running server. */
public class Launch extends RobolectricBase {
    @Test public void launch() {
        if (System.getProperty("api") != null) RequestApi.baseUrl = System.getProperty("api");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> activity.homeData != null);
        System.out.println(String.join("\n", texts(activity.binding.root)));
    }
}
