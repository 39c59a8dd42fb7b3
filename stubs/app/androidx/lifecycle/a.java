// Stand-in for the lifecycle library's Lifecycle: it keeps the observers added with d(observer).
package androidx.lifecycle;

import java.util.ArrayList;

public class a {
    public final ArrayList<Object> observers = new ArrayList<>();

    public final void d(Object observer) { observers.add(observer); }
}
