package com.telrivan.videoplayer;

/**
 * Process-wide switches of the video player. The screens set them before a player is made.
 */
public final class PlayerFlags {
    /**
     * Turns on debug logging of the player's events (opening, preparing, errors, options).
     */
    public static boolean enabled;

    /**
     * No instances; only the static flag is used.
     */
    private PlayerFlags() {
    }
}
