/*
 * Declares three no-argument video callbacks: play, pause and restart.
 */
package com.evmeTia.Interface;

public interface Playable {
    void onPlayVideo();

    void onPauseVideo();

    void onRestartVideo();
}
