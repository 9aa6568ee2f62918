/*
 * Ruler gesture phases: idle, drag, fling, pinch zoom.
 */
package com.zensalia.library.rulers;

enum ScrollState {
    NONE,
    SCROLL,
    FLING,
    ZOOM
}
