// Stand-in for the media engine's internal player: its thread delivers PlayerMessages (message 14).
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PlayerInternal implements Handler.Callback {
    public boolean released;
    public final Looper playbackThread;
    public final Handler handler;

    public PlayerInternal(Looper playbackThread) {
        this.playbackThread = playbackThread;
        this.handler = new Handler(playbackThread, this);
    }

    @Override public boolean handleMessage(Message message) {
        // Other kinds go unhandled here; the engine's internal player handles each of them.
        if (message.what != 14) return false;
        PlayerMessage playerMessage = (PlayerMessage) message.obj;
        playerMessage.messageTarget.handleMessage(playerMessage.payload);
        playerMessage.notifyWaiters(true);
        return true;
    }
}
