/*
 * Carries a payload to a player's internal handler. postMessage may be called once and sends the
 * message as what 14 to the playback thread. If the player is released or its thread has died, it
 * logs that instead and wakes any thread waiting on this message.
 */
package unnamed;

import android.os.Looper;

public final class PlayerMessage {
    public final PlayerInternal target;
    public final MessageTarget messageTarget;
    public final Looper looper;
    public int windowIndex;
    public Object payload;
    public boolean sent;

    public PlayerMessage(PlayerInternal player, MessageTarget messageTarget, TimeSource clock, int windowIndex,
            Looper looper) {
        this.target = player;
        this.messageTarget = messageTarget;
        this.windowIndex = windowIndex;
        this.looper = looper;
    }

    public final synchronized void notifyWaiters(boolean processed) {
        notifyAll();
    }

    public final void postMessage() {
        // A second post fails this checkState.
        Checks.checkState(!this.sent);
        this.sent = true;
        if (!target.released && target.playbackThread.getThread().isAlive()) {
            target.handler.obtainMessage(14, this).sendToTarget();
            return;
        }
        Logger.info("ExoPlayerImplInternal", "Ignoring messages sent after release.");
        notifyWaiters(false);
    }
}
