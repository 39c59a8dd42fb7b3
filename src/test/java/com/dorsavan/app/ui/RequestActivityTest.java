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
    static RequestActivity open(String query) {
        return Robolectric.buildActivity(RequestActivity.class, new Intent().putExtra("query", query)).setup().get();
    }

    static void waitForStatus(RequestActivity a, String status) {
        waitFor(() -> a.binding.statusText.getText().toString().equals(status));
    }

    @Test public void aRequestedTitleIsCountedAndListedInMyRequests() {
        waitForStatus(open(null), "Belum ada request. Cari judul melalui TMDB untuk membuat request.");
        RequestActivity a = open("pulau");
        waitForStatus(a, "1 kandidat TMDB \u2022 pilih judul yang tepat");
        a.binding.list.items.getChildAt(0).performClick();
        waitForStatus(a, "Request tersimpan \u2022 1 peminat");
        RequestActivity mine = open(null);
        waitForStatus(mine, "1 request Anda \u2022 status diperbarui dari server");
        assertEquals("Pulau Kaca Merunda (2022)\npending \u2022 1 peminat", texts(mine.binding.list).get(0));
    }

    @Test public void aTitleTheCatalogHasIsReportedAvailable() {
        RequestActivity a = open("tavrel");
        waitForStatus(a, "1 kandidat TMDB \u2022 pilih judul yang tepat");
        a.binding.list.items.getChildAt(0).performClick();
        waitForStatus(a, "Gema Lembah Tavrel ternyata sudah tersedia di DorsaVan.");
    }

    @Test public void searchNeedsTextAndReportsNoCandidates() {
        RequestActivity a = open(null);
        a.binding.queryInput.setText("  ");
        a.binding.searchButton.performClick();
        assertEquals("Ketik judul yang dicari.", a.binding.messageText.getText().toString());
        a.binding.queryInput.setText("zzz");
        a.binding.searchButton.performClick();
        waitForStatus(a, "TMDB tidak menemukan judul yang cocok.");
    }

    @Test public void theServerErrorTextIsShown() throws Exception {
        RequestActivity a = open(null);
        a.request(new JSONObject().put("title", " "));
        waitFor(() -> a.binding.messageText.getText().toString().equals("Gagal: Judul wajib diisi."));
    }

    @Test public void aRefusedSessionOpensActivation() {
        ActivityUtils.saveToken(RuntimeEnvironment.getApplication(), "revoked-token");
        RequestActivity a = open(null);
        waitFor(a::isFinishing);
        assertEquals("Sesi berakhir, silakan aktivasi ulang.",
                shadowOf(a).getNextStartedActivity().getStringExtra("auth_error"));
    }

    @Test public void activationRefusesAnEmptyCodeAndTheServerRefusesTheRest() {
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class,
                new Intent().putExtra("auth_error", "Sesi habis")).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("Sesi habis"));
        a.activateButton.performClick();
        assertEquals("Masukkan kode aktivasi.", a.statusText.getText().toString());
        a.codeInput.setText("ABCD-1234");
        a.activateButton.performClick();
        waitFor(() -> a.statusText.getText().toString().equals("Kode aktivasi tidak dikenal."));
        assertEquals("test-token", ActivityUtils.getToken(a));
    }
}
