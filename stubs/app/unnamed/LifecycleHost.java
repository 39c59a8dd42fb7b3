// Stand-in for the lifecycle library's lifecycle owner.
package unnamed;

public interface LifecycleHost {
    androidx.lifecycle.a getLifecycle();
}
