package listeners;

/**
 * What PhoneStateReceiver tells the service about calls.
 */
public interface PhoneCallListener {
    void onCallStarted();

    void onCallEnded();

    void onPhoneIdle();
}
