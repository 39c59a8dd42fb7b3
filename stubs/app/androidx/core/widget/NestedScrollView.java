// Stand-in for the support library's nested scroll view: a ScrollView with the scroll call the app uses.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Scrolls by deltaX, deltaY; smoothly when smooth is true. */
    public final void u(int deltaX, int deltaY, boolean smooth) {
        if (smooth) smoothScrollBy(deltaX, deltaY);
        else scrollBy(deltaX, deltaY);
    }
}
