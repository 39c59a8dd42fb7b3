/*
 * Drives RequestActivity against the ApiServer that RobolectricBase starts for each test, and
 * checks the status and message texts it shows. The query extra chooses what it does: a null query
 * lists the user's own requests, and a text searches TMDB candidates. Clicking a candidate saves a
 * request, or reports that the catalog already has the title. Results come back from background
 * calls and the main looper is paused, so assertions on them go through waitFor. The last two
 * tests cover a refused token leading to ActivationActivity, and that activity rejecting codes.
 */
package com.dorsavan.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityUtils;

public class RequestActivityTest extends RobolectricBase {
    /**
     * Builds the activity through create, start and resume with the extra set. A null query opens
     * the list of the user's own requests, as the first test shows.
     */
    static RequestActivity open(String query) {
        return Robolectric.buildActivity(RequestActivity.class, new Intent().putExtra("query", query)).setup().get();
    }

    /**
     * Compares the whole status string, so changed wording or a changed bullet character shows up
     * as a timeout, not as a mismatch.
     */
    static void waitForStatus(RequestActivity activity, String status) {
        waitFor(() -> activity.binding.statusText.getText().toString().equals(status));
    }

    @Test public void aRequestedTitleIsCountedAndListedInMyRequests() {
        waitForStatus(open(null), "Belum ada request. Cari judul melalui TMDB untuk membuat request.");
        RequestActivity activity = open("pulau");
        waitForStatus(activity, "1 kandidat TMDB \u2022 pilih judul yang tepat");
        activity.binding.list.items.getChildAt(0).performClick();
        waitForStatus(activity, "Request tersimpan \u2022 1 peminat");
        // Opening again without a query reads from the same server, which now holds the request
        // saved by the click. Each test gets a fresh server, so the count starts at zero.
        RequestActivity mine = open(null);
        waitForStatus(mine, "1 request Anda \u2022 status diperbarui dari server");
        assertEquals("Pulau Kaca Merunda (2022)\npending \u2022 1 peminat", texts(mine.binding.list).get(0));
    }

    @Test public void aTitleTheCatalogHasIsReportedAvailable() {
        RequestActivity activity = open("tavrel");
        waitForStatus(activity, "1 kandidat TMDB \u2022 pilih judul yang tepat");
        activity.binding.list.items.getChildAt(0).performClick();
        waitForStatus(activity, "Gema Lembah Tavrel ternyata sudah tersedia di DorsaVan.");
    }

    @Test public void searchNeedsTextAndReportsNoCandidates() {
        RequestActivity activity = open(null);
        // Whitespace alone counts as empty. The message is read right away, without waitFor,
        // because this check makes no server call.
        activity.binding.queryInput.setText("  ");
        activity.binding.searchButton.performClick();
        assertEquals("Ketik judul yang dicari.", activity.binding.messageText.getText().toString());
        activity.binding.queryInput.setText("zzz");
        activity.binding.searchButton.performClick();
        waitForStatus(activity, "TMDB tidak menemukan judul yang cocok.");
    }

    @Test public void theServerErrorTextIsShown() throws Exception {
        RequestActivity activity = open(null);
        // Calls request directly with a blank title, skipping search, so the server's refusal
        // arrives behind the Gagal prefix.
        activity.request(new JSONObject().put("title", " "));
        waitFor(() -> activity.binding.messageText.getText().toString().equals("Gagal: Judul wajib diisi."));
    }

    @Test public void aRefusedSessionOpensActivation() {
        // Overwrites the test-token saved before each test. The server refuses this token, so the
        // activity finishes and starts activation, passing the error text as auth_error.
        ActivityUtils.saveToken(RuntimeEnvironment.getApplication(), "revoked-token");
        RequestActivity activity = open(null);
        waitFor(activity::isFinishing);
        assertEquals("Sesi berakhir, silakan aktivasi ulang.",
                shadowOf(activity).getNextStartedActivity().getStringExtra("auth_error"));
    }

    @Test public void activationRefusesAnEmptyCodeAndTheServerRefusesTheRest() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class,
                new Intent().putExtra("auth_error", "Sesi habis")).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Sesi habis"));
        // An empty code is refused without a server call, so the status can be read at once.
        activity.activateButton.performClick();
        assertEquals("Masukkan kode aktivasi.", activity.statusText.getText().toString());
        activity.codeInput.setText("ABCD-1234");
        activity.activateButton.performClick();
        waitFor(() -> activity.statusText.getText().toString().equals("Kode aktivasi tidak dikenal."));
        // A refused code leaves the stored token as it was.
        assertEquals("test-token", ActivityUtils.getToken(activity));
    }
}
