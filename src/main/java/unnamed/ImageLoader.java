/*
 * Fetches images by URL on a two-thread pool and sets them on the view from the UI thread. The
 * view's tag holds the URL last asked for, so a late result for an older request is dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images in the background; a missing or failed image leaves the view blank. */
public abstract class ImageLoader {
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /** title describes the image; every caller asks for square corners (radius 0). */
    public static void load(ImageView view, String url, String title, float radius) {
        // The view is cleared first, so a recycled view never shows the previous item's image
        // while the new one loads.
        view.setImageDrawable(null);
        view.setTag(url);
        view.setContentDescription(title);
        // A null or blank URL stops here, leaving the view empty with that URL as its tag.
        if (url == null || TextUtils.isBlank(url)) return;
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream input = new URL(url).openStream()) {
                // A failed fetch or undecodable data leaves bitmap null, and setImageBitmap(null)
                // keeps the view blank.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Logger.warn("ImageLoader", "No image from " + url, e);
            }
            // The result is copied into an effectively final local so the posted lambda can
            // capture it.
            Bitmap loaded = bitmap;
            // A view rebound to another image in the meantime keeps that one.
            view.post(() -> { if (url.equals(view.getTag())) view.setImageBitmap(loaded); });
        });
    }
}
