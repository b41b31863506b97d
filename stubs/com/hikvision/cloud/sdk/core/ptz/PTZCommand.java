package com.hikvision.cloud.sdk.core.ptz;

/**
 * Stand-in for the cloud SDK's pan/tilt/zoom/focus moves.
 */
public enum PTZCommand {
    UP, DOWN, LEFT, RIGHT, LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN, ZOOMIN, ZOOMOUT, NEAR_FOCUS, FAR_FOCUS
}
