/*
 * Drives the video player component as a script would: the component is created by its registered
 * name before each test, and the host view's CloudVideoPlayer is read after each call to check
 * what reached it. Most calls answer a plain boolean through the callback; capturePicture answers
 * a Base64 PNG or null. Live and playback listeners receive events tagged by type. createPlayer
 * releases the player it replaces, while releasePlayer and onActivityDestroy release and clear it.
 * Surface callbacks from the host view's SurfaceView decide when the player gets its holder and
 * whether live play resumes.
 */
package com.velrotor.hikcloud;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.core.CloudVideoPlayer;
import com.velrotor.hikcloud.videoplayer.HikCloudVideoPlayerComponent;
import com.videogo.openapi.EZConstants.EZPlaybackRate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HikCloudVideoPlayerComponentTest extends PluginTestBase {

    private HikCloudVideoPlayerComponent component;

    @Before
    public void createComponent() throws Exception {
        component = create("hikcloud_video_palyer");
    }

    /**
     * Read through the host view on every call, since createPlayer, releasePlayer and
     * onActivityDestroy change or clear the player.
     */
    private CloudVideoPlayer player() {
        return component.getHostView().getCloudVideoPlayer();
    }

    /**
     * Runs one call with a fresh recorder and returns its answer, so each assertion checks that
     * call alone.
     */
    private Object answer(Consumer<Recorder> call) {
        Recorder answer = new Recorder();
        call.accept(answer);
        return answer.answer();
    }

    /**
     * After initSdk, startRealPlay with serial, channel and verify code must answer true.
     */
    private void startLive() {
        assertEquals(true, answer(a -> component.startRealPlay(DEVICE, 1, "ABCDEF", a)));
    }

    /**
     * Builds a record-file object holding both times in milliseconds under the keys that the
     * playback calls read.
     */
    private static JSONObject range(long startTime, long stopTime) {
        JSONObject file = new JSONObject();
        file.put("startTime", startTime);
        file.put("stopTime", stopTime);
        return file;
    }

    @Test
    public void livePlayWithEvents() throws Exception {
        Recorder events = new Recorder();
        component.setOnRealPlayListener(events);
        // Without initialisation live play answers false, and the listener first gets
        // onRealPlayFailed, whose data carries these four keys, the last spelled as it stands.
        assertEquals(false, answer(a -> component.startRealPlay(DEVICE, 1, "ABCDEF", a)));
        JSONObject failure = events.events.get(0).getJSONObject("data");
        assertEquals("onRealPlayFailed", events.eventTypes().get(0));
        assertTrue(failure.keySet().containsAll(Arrays.asList("errorCode", "moduleCode", "description", "sulution")));

        initSdk();
        // Cleared so that the event order below covers only the successful session.
        events.events.clear();
        startLive();
        assertEquals("ABCDEF", player().getPlayVerifyCode());
        assertEquals(DEVICE, player().getDeviceSerial());
        // The first event after a successful start is the size change, with the width (1280 here)
        // in its data.
        assertEquals(1280, events.events.get(0).getJSONObject("data").getIntValue("videoWidth"));
        assertEquals(true, answer(a -> component.stopRealPlay(a)));
        assertEquals(Arrays.asList("onVideoSizeChanged", "onRealPlaySuccess", "onStopRealPlaySuccess"), events.eventTypes());

        CloudVideoPlayer live = player();
        // createPlayer for another channel must release the live player it replaces.
        component.createPlayer(DEVICE, 2);
        assertTrue(live.isReleased());
        component.setPlayVerifyCode("GHIJKL");
        assertEquals("GHIJKL", player().getPlayVerifyCode());
        // startRealPlay2 plays on the player that createPlayer made, using the verify code set
        // separately.
        assertEquals(true, answer(a -> component.startRealPlay2(a)));
        CloudVideoPlayer created = player();
        // releasePlayer releases the player and clears it, so the next read through the host view
        // is null.
        component.releasePlayer();
        assertNull(player());
        assertTrue(created.isReleased());

        startLive();
        CloudVideoPlayer destroyed = player();
        // Destroying the activity releases and clears the player the same way.
        component.onActivityDestroy();
        assertNull(player());
        assertTrue(destroyed.isReleased());
    }

    @Test
    public void videoLevel() throws Exception {
        initSdk();
        startLive();
        // Level 3 is accepted; 4 answers false and leaves the level at 3.
        assertEquals(true, answer(a -> component.setVideoLevel(3, a)));
        assertEquals(3, player().getVideoLevel());
        assertEquals(false, answer(a -> component.setVideoLevel(4, a)));
        assertEquals(3, player().getVideoLevel());
    }

    @Test
    public void localRecordToAFile() throws Exception {
        initSdk();
        startLive();
        File file = File.createTempFile("record", ".mp4");
        // After recording into the given path and stopping, the player reports that file, and its
        // content is expected to mention the device serial. A second stop, with nothing recording,
        // answers false.
        assertEquals(true, answer(a -> component.startLocalRecordWithFile(file.getPath(), a)));
        assertEquals(true, answer(a -> component.stopLocalRecord(a)));
        assertEquals(file, player().getRecordFile());
        assertTrue(Files.readString(file.toPath()).contains(DEVICE));
        assertEquals(false, answer(a -> component.stopLocalRecord(a)));
    }

    @Test
    public void playbackWithEvents() throws Exception {
        initSdk();
        component.createPlayer(DEVICE, 1);
        Recorder events = new Recorder();
        component.setOnBackPlayListener(events);
        // A range whose start lies after its stop answers false and fires onBackPlayFailed, the
        // first event in the list below.
        assertEquals(false, answer(a -> component.startPlayback(range(5000L, 1000L), a)));
        assertEquals(true, answer(a -> component.startPlayback(range(1000L, 5000L), a)));
        assertEquals(true, answer(a -> component.seekPlayback(3000L, a)));
        // Rate 5 maps to index 5 of EZPlaybackRate.values(), which is EZ_PLAYBACK_RATE_2.
        assertEquals(true, answer(a -> component.setPlaybackRate(5, a)));
        assertEquals(EZPlaybackRate.EZ_PLAYBACK_RATE_2, player().getPlaybackRate());
        assertEquals(true, answer(a -> component.stopPlayback(a)));

        assertEquals(true, answer(a -> component.startPlayback2(range(2000L, 4000L), a)));
        // Seeking to 4000, the range's stop, ends playback with onBackPlayFinish. startPlayback3
        // then starts a new range from two plain times, with no stop in between.
        assertEquals(true, answer(a -> component.seekPlayback(4000L, a)));
        assertEquals(true, answer(a -> component.startPlayback3(6000L, 9000L, a)));
        assertEquals(Arrays.asList("onBackPlayFailed", "onVideoSizeChanged", "onBackPlaySuccess", "onStopBackPlaySuccess",
                "onVideoSizeChanged", "onBackPlaySuccess", "onBackPlayFinish", "onVideoSizeChanged", "onBackPlaySuccess"),
                events.eventTypes());
    }

    @Test
    public void playbackTimesReachThePlayerAsThoseInstants() throws Exception {
        initSdk();
        component.createPlayer(DEVICE, 1);
        // Epoch milliseconds with a nonzero millisecond part, so any conversion that dropped
        // milliseconds would fail the equality checks.
        long start = 1767225600123L;
        long stop = start + 3_600_000L;
        component.startPlayback(range(start, stop), null);
        // Each start variant and the seek must hand the player Calendars at exactly these
        // instants; the offsets of 1, 2, 1234, 7 and 9 ms tell the calls apart.
        assertEquals(start, player().getPlaybackStart().getTimeInMillis());
        assertEquals(stop, player().getPlaybackStop().getTimeInMillis());
        component.startPlayback2(range(start + 1L, stop + 2L), null);
        assertEquals(start + 1L, player().getPlaybackStart().getTimeInMillis());
        assertEquals(stop + 2L, player().getPlaybackStop().getTimeInMillis());
        component.seekPlayback(start + 1234L, null);
        assertEquals(start + 1234L, player().getPlaybackPosition().getTimeInMillis());
        component.startPlayback3(start + 7L, stop + 9L, null);
        assertEquals(start + 7L, player().getPlaybackStart().getTimeInMillis());
        assertEquals(stop + 9L, player().getPlaybackStop().getTimeInMillis());
    }

    @Test
    public void playbackRateMapsOneToNineAndSlowestOutside() throws Exception {
        initSdk();
        component.createPlayer(DEVICE, 1);
        component.startPlayback3(1000L, 5000L, null);
        EZPlaybackRate[] rates = EZPlaybackRate.values();
        // Rates 1 to 9 map to EZPlaybackRate.values() at the same index; 0, 10 and negative rates
        // all fall back to EZ_PLAYBACK_RATE_16_1.
        for (int rate = 1; rate <= 9; rate++) {
            component.setPlaybackRate(rate, null);
            assertEquals(rates[rate], player().getPlaybackRate());
        }
        for (int rate : new int[]{0, 10, -1}) {
            component.setPlaybackRate(rate, null);
            assertEquals(EZPlaybackRate.EZ_PLAYBACK_RATE_16_1, player().getPlaybackRate());
        }
    }

    @Test
    public void snapshotAsBase64Png() throws Exception {
        initSdk();
        component.createPlayer(DEVICE, 1);
        // A player exists but is not playing yet, so there is no picture and the answer is null.
        assertNull(answer(a -> component.capturePicture(a)));
        assertEquals(true, answer(a -> component.startRealPlay2(a)));
        // The answer decodes with the standard Base64 alphabet, and the bytes start with the PNG
        // signature.
        byte[] png = Base64.getDecoder().decode((String) answer(a -> component.capturePicture(a)));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void soundOfThePlayer() throws Exception {
        initSdk();
        startLive();
        // Once sound is off, a second close answers false.
        assertEquals(true, answer(a -> component.openSound(a)));
        assertEquals(true, answer(a -> component.closeSound(a)));
        assertEquals(false, answer(a -> component.closeSound(a)));
        // The speakerphone setting takes no callback and goes straight to the player.
        component.setSpeakerphoneOn(true);
        assertTrue(player().isSpeakerphoneOn());
    }

    @Test
    public void everyCallAnswersFalseWithoutAPlayer() throws Exception {
        initSdk();
        // Once initSdk has run but no player exists yet, every boolean call answers false.
        // capturePicture answers null, and the two setters must not create a player.
        List<Consumer<Recorder>> calls = Arrays.asList(
                a -> component.stopRealPlay(a), a -> component.startRealPlay2(a), a -> component.setVideoLevel(1, a),
                a -> component.startLocalRecordWithFile("record.mp4", a), a -> component.stopLocalRecord(a),
                a -> component.setPlaybackRate(4, a), a -> component.startPlayback(range(1000L, 5000L), a),
                a -> component.startPlayback2(range(1000L, 5000L), a), a -> component.startPlayback3(1000L, 5000L, a),
                a -> component.seekPlayback(2000L, a), a -> component.stopPlayback(a),
                a -> component.openSound(a), a -> component.closeSound(a));
        for (Consumer<Recorder> call : calls) {
            assertEquals(false, answer(call));
        }
        assertNull(answer(a -> component.capturePicture(a)));
        component.setPlayVerifyCode("ABCDEF");
        component.setSpeakerphoneOn(true);
        assertNull(player());
    }

    @Test
    public void surfaceCreatedAttachesThePlayerAndResumesOnlyLivePlay() throws Exception {
        initSdk();
        component.createPlayer(DEVICE, 1);
        // A new player has no surface holder until the SurfaceView's surface is created.
        assertNull(player().getSurfaceHolder());
        SurfaceView surfaceView = (SurfaceView) component.getHostView().getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        // Replays destroy and then create on every callback the host view registered, as happens
        // when the surface is recreated.
        Runnable recreateSurface = () -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceDestroyed(holder);
                callback.surfaceCreated(holder);
            }
        };
        recreateSurface.run();
        assertSame(holder, player().getSurfaceHolder());
        // Attaching the surface alone must not start live play.
        assertFalse(player().isRealPlaying());

        Recorder events = new Recorder();
        component.setOnRealPlayListener(events);
        startLive();
        // Live play that was stopped explicitly stays stopped when the surface comes back.
        component.stopRealPlay(null);
        recreateSurface.run();
        assertFalse(player().isRealPlaying());

        startLive();
        events.events.clear();
        // If live play was running, recreating the surface restarts it and fires the start events
        // again.
        recreateSurface.run();
        assertEquals(Arrays.asList("onVideoSizeChanged", "onRealPlaySuccess"), events.eventTypes());
    }

    @Test
    public void releasePlayerClearsTheListeners() throws Exception {
        initSdk();
        Recorder live = new Recorder();
        Recorder back = new Recorder();
        component.setOnRealPlayListener(live);
        component.setOnBackPlayListener(back);
        // releasePlayer must drop both listeners, so a player created afterwards reports nothing
        // to them.
        component.releasePlayer();
        component.createPlayer(DEVICE, 1);
        component.startRealPlay2(null);
        component.startPlayback3(1000L, 5000L, null);
        assertTrue(live.events.isEmpty());
        assertTrue(back.events.isEmpty());
    }
}
