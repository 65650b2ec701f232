/*
 * Forwards screen-on and screen-off broadcasts to one listener and drops any other action.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import listeners.CompletionListener;

/**
 * Receives SCREEN_ON and SCREEN_OFF and tells the listener.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private CompletionListener listener;

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setListener are lost, not queued.
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        // Android delivers these two actions only to receivers registered in code.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        }
    }
}
