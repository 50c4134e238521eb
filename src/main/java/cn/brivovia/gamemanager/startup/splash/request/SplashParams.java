package cn.brivovia.gamemanager.startup.splash.request;

/**
 * Keys of the splash update request (1701) and of its answer bundle.
 */
public final class SplashParams {
    /** Request parameter: the app channel. */
    public static final String KEY_CHANNEL = "channel";
    /** Answer bundle: the SplashResult. */
    public static final String KEY_RESULT = "splash_result";
}
