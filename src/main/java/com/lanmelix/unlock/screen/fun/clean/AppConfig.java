package com.lanmelix.unlock.screen.fun.clean;

/**
 * App-wide settings made at start-up.
 */
public final class AppConfig {
    /**
     * Publisher name, set by MainActivity; the "more apps" store search uses it.
     */
    public static String appKey;
}
