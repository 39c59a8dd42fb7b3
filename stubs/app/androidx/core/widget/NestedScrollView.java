// Stand-in for the support library's nested scroll view: a ScrollView with the scroll call the app uses.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Scrolls by dx, dy; smoothly when smooth is true. */
    public void u(int dx, int dy, boolean smooth) {
        if (smooth) smoothScrollBy(dx, dy); else scrollBy(dx, dy);
    }
}
