/*
 * Lets a signed-in user search for titles and request one. Network work runs on a single
 * background thread, and results or errors come back to the main thread through DispatchRunnable
 * and ErrorRunnable, which are handed this activity. Without a stored token the screen hands off
 * to ActivationActivity and closes. A query extra fills the field and searches at once; otherwise
 * a DispatchRunnable of kind 6 is queued with the token while the spinner shows.
 */
package com.dorsavan.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorsavan.media.R;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.BaseActivity;
import unnamed.DispatchRunnable;
import unnamed.ErrorRunnable;
import unnamed.RequestApi;
import unnamed.RequestBinding;
import unnamed.RequestItems;
import unnamed.RequestListAdapter;
import unnamed.RequestStatus;
import unnamed.SearchResult;
import unnamed.TextUtils;

/** Title requests: the user's requests, or candidates for a title; a "query" extra searches at once. */
public final class RequestActivity extends BaseActivity {
    public RequestBinding binding;
    public RequestListAdapter adapter;
    public final RequestItems items = new RequestItems();
    /**
     * Single thread: a request tapped during a search runs after the search, never alongside it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String token;

    @Override public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_request);
        binding = new RequestBinding(this);
        adapter = new RequestListAdapter(items, this::request);
        binding.list.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        binding.list.setAdapter(adapter);
        binding.searchButton.setOnClickListener(view -> search());
        // Checked before any network call; the return skips the query handling, so nothing is sent
        // without a token.
        token = ActivityUtils.getToken(this);
        if (token == null) {
            startActivity(new Intent(this, ActivationActivity.class));
            finish();
            return;
        }
        String query = getIntent().getStringExtra("query");
        if (query != null && !TextUtils.isBlank(query)) {
            binding.queryInput.setText(query);
            search();
        } else {
            showMessage(null, true);
            executor.execute(new DispatchRunnable(token, 6, this));
        }
    }

    @Override public final void onDestroy() {
        // shutdownNow interrupts a running call and drops queued ones, so no work starts after the
        // screen is gone.
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void search() {
        // Trimmed first, so a query of only spaces counts as blank and sends nothing.
        String query = TextUtils.trim(binding.queryInput.getText()).toString();
        if (TextUtils.isBlank(query)) {
            showMessage("Ketik judul yang dicari.", false);
            return;
        }
        showMessage(null, true);
        executor.execute(() -> {
            try {
                // The query is encoded before it is appended, so spaces or an ampersand in a title
                // cannot break the URL.
                JSONObject answer = RequestApi.request("GET", "/api/v1/requests/search?q=" + RequestApi.encode(query),
                        token, null);
                // Parsing happens on the background thread; only the parsed list crosses to the
                // main thread.
                runOnUiThread(new DispatchRunnable(this, 4,
                        new SearchResult(RequestApi.parseItems(answer.optJSONArray("results")))));
            } catch (Exception e) {
                runOnUiThread(new ErrorRunnable(this, e, 2));
            }
        });
    }

    /** Requests a candidate title; a row of the user's own requests does nothing. */
    public final void request(JSONObject item) {
        // The status key is what marks those rows; a candidate row must not have one.
        if (item.has("status")) return;
        showMessage(null, true);
        executor.execute(() -> {
            try {
                // opt gives null for a missing tmdbId or year, and org.json drops null values, so
                // those keys are left out of the body instead of being sent as null.
                JSONObject body = new JSONObject().put("tmdbId", item.opt("tmdbId"))
                        .put("title", item.optString("title")).put("year", item.opt("year"));
                runOnUiThread(new DispatchRunnable(this, 7,
                        new RequestStatus(RequestApi.request("POST", "/api/v1/requests", token, body))));
            } catch (Exception e) {
                runOnUiThread(new ErrorRunnable(this, e, 2));
            }
        });
    }

    /** A null message hides the message line; loading shows the spinner. */
    public final void showMessage(String message, boolean loading) {
        binding.messageText.setText(message);
        binding.messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        // The message and the spinner are set independently: (null, true) shows the spinner alone
        // and (text, false) shows the message alone.
        binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * After this or showEmptyState, exactly one of the list and the empty text is visible.
     */
    public final void showList() {
        binding.list.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.GONE);
    }

    public final void showEmptyState() {
        binding.list.setVisibility(View.GONE);
        binding.emptyText.setVisibility(View.VISIBLE);
    }
}
