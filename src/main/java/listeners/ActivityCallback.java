package listeners;

/**
 * A screen's answer to BaseActivity: called once the purchase check at start has ended.
 */
public interface ActivityCallback {
    void onComplete();
}
