package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import listeners.PhoneCallListener;

/**
 * Receives PHONE_STATE: a ringing or answered call starts a call; going idle after one ends it.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private PhoneCallListener listener;

    /** True from a RINGING or OFFHOOK state until the next IDLE. */
    private boolean inCall = false;

    public void setListener(PhoneCallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            inCall = true;
            listener.onCallStarted();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && inCall) {
            inCall = false;
            listener.onCallEnded();
            listener.onPhoneIdle();
        }
    }
}
