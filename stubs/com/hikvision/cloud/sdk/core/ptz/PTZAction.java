package com.hikvision.cloud.sdk.core.ptz;

/**
 * Stand-in for the cloud SDK's start and stop of a pan/tilt/zoom/focus move.
 */
public enum PTZAction {
    START, STOP
}
