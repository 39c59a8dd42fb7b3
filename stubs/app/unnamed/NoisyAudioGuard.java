// Stand-in for the media engine's becoming-noisy guard: only its switch.
package unnamed;

public final class NoisyAudioGuard {
    public boolean enabled;

    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
}
