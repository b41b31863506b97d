package com.videogo.openapi;

/**
 * Stand-in for the EZVIZ SDK's constants: the playback rates, from 1/16 up to 32 times speed.
 */
public class EZConstants {

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_16_1, EZ_PLAYBACK_RATE_8_1, EZ_PLAYBACK_RATE_4_1, EZ_PLAYBACK_RATE_2_1,
        EZ_PLAYBACK_RATE_1, EZ_PLAYBACK_RATE_2, EZ_PLAYBACK_RATE_4, EZ_PLAYBACK_RATE_8,
        EZ_PLAYBACK_RATE_16, EZ_PLAYBACK_RATE_32
    }
}
