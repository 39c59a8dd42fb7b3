/*
 * Shows one title read from the intent's movie extra, starts PlayerActivity with the same title,
 * and toggles the title in My List. The My List label always mirrors the stored state: it is read
 * once on create and then set from toggleMyList's return value after each tap.
 */
package com.dorsavan.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsavan.app.model.Movie;
import com.dorsavan.media.R;

import unnamed.ActivityUtils;
import unnamed.BaseActivity;
import unnamed.ImageLoader;

public final class MovieDetailActivity extends BaseActivity {
    public Movie movie;
    public Button myListButton;

    @Override public final void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_detail);
        // movieFrom throws IllegalArgumentException if the extra is not valid JSON.
        movie = ActivityUtils.movieFrom(getIntent());
        ((TextView) findViewById(R.id.detailTitle)).setText(movie.getTitle());
        ((TextView) findViewById(R.id.detailMeta)).setText(movie.metaLine());
        ((TextView) findViewById(R.id.detailGenres)).setText(movie.getGenres());
        ((TextView) findViewById(R.id.detailOverview)).setText(movie.getOverview());
        ImageLoader.load((ImageView) findViewById(R.id.detailPoster), movie.getPosterUrl(), movie.getTitle(), 0f);
        findViewById(R.id.detailPlayButton).setOnClickListener(view -> {
            Intent intent = new Intent(this, PlayerActivity.class);
            ActivityUtils.putMovie(intent, movie);
            startActivity(intent);
        });
        myListButton = findViewById(R.id.detailMyListButton);
        // toggleMyList both saves the change and reports the new state, so no second read is
        // needed.
        showMyList(ActivityUtils.isInMyList(this, movie));
        myListButton.setOnClickListener(view -> showMyList(ActivityUtils.toggleMyList(this, movie)));
    }

    public final void showMyList(boolean inList) {
        myListButton.setText(inList ? "\u2713 Di Daftar Saya" : "+ Daftar Saya");
    }
}
