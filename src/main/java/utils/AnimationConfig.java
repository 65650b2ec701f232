package utils;

/**
 * Shared flags and constants of the screens and the service.
 */
public class AnimationConfig {

    /**
     * True while an interstitial ad is on screen (set by ActivityHelper.showInterstitial, cleared
     * when the ad closes), so that leaving the app for the ad does not ask for the splash on
     * return.
     */
    public static boolean isAdShowing = false;

    /** Result code ExitActivity finishes with when the user confirms leaving the app. */
    public static final int EXIT_RESULT_CODE = 123;

    /** Id of the foreground service's notification. */
    public static final int NOTIFICATION_ID = 1001;

    /** Number of charging animations the carousel offers. */
    public static final int TOTAL_ANIMATION_COUNT = 6;
}
