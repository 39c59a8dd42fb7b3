/*
 * Takes an activation code and posts it to the server on a background thread. When the answer
 * holds a token, the token is saved with ActivityUtils.saveToken and MainActivity opens. Any
 * failure, including an answer without a token, leaves nothing stored and shows the error text. An
 * auth_error extra, when present, is shown above the form.
 */
package com.dorsavan.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsavan.media.R;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityUtils;
import unnamed.BaseActivity;
import unnamed.RequestApi;
import unnamed.TextUtils;

/** Activation: the code goes to the server, and only a token the server answers with is stored. */
public final class ActivationActivity extends BaseActivity {
    /**
     * A single thread keeps network work off the main thread and runs requests one at a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public EditText codeInput;
    public Button activateButton;
    public TextView statusText;

    @Override public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_activation);
        codeInput = findViewById(R.id.activationCode);
        activateButton = findViewById(R.id.activationButton);
        statusText = findViewById(R.id.activationStatus);
        String error = getIntent().getStringExtra("auth_error");
        if (error != null) {
            TextView message = findViewById(R.id.activationMessage);
            message.setText(error);
            message.setVisibility(View.VISIBLE);
        }
        activateButton.setOnClickListener(view -> activate());
    }

    @Override public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    public final void activate() {
        String code = TextUtils.trim(codeInput.getText()).toString();
        if (TextUtils.isBlank(code)) {
            statusText.setText("Masukkan kode aktivasi.");
            return;
        }
        statusText.setText("Memeriksa kode\u2026");
        // Disabled until the request ends so a second tap cannot send the code twice; it is
        // re-enabled only on failure.
        activateButton.setEnabled(false);
        executor.execute(() -> {
            try {
                // There is no token yet, so the slot that other screens fill with the stored token
                // is null.
                JSONObject answer = RequestApi.request("POST", "/api/v1/activate", null,
                        new JSONObject().put("code", code));
                // getString throws when the answer has no token, which lands in the catch below.
                ActivityUtils.saveToken(this, answer.getString("token"));
                runOnUiThread(() -> {
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing keeps Back from returning to activation.
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    statusText.setText(e.getMessage());
                    activateButton.setEnabled(true);
                });
            }
        });
    }
}
