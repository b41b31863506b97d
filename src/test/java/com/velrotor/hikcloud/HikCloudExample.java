package com.velrotor.hikcloud;

import android.app.Activity;

import com.velrotor.hikcloud.videoplayer.HikCloudVideoPlayerComponent;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The host's part of a uni-app app, played under Robolectric: starts the plug-in as the engine
 * does, creates its modules and component by their registered names and makes a few calls that a
 * script would make, printing every answer and event. Run: mvn -q test -Dtest=HikCloudExample
 */
@RunWith(RobolectricTestRunner.class)
public class HikCloudExample {

    private static final String DEVICE = "EX0123456";

    @Test
    public void run() throws Exception {
        // Starts the plug-in as the engine does on app start; names must be registered before
        // createModule and createComponent.
        new HikCloudAppProxy().onCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(activity);

        HikCloudModule cloud = (HikCloudModule) UniSDKEngine.createModule("HikCloud", instance);
        cloud.init("example-app-key", printer("HikCloud.init"));
        System.out.println("HikCloud.getAccessToken: " + cloud.getAccessToken());
        System.out.println("HikCloud.getVersion: " + cloud.getVersion());
        // Device, channel 1, command number 8, action word START, speed 2; the module maps the
        // number and the word to SDK values.
        cloud.controlPTZ(DEVICE, 1, 8, "START", 2, printer("HikCloud.controlPTZ"));

        HikCloudVideoPlayerComponent player = (HikCloudVideoPlayerComponent)
                UniSDKEngine.createComponent("hikcloud_video_palyer", instance);
        player.setOnRealPlayListener(printer("player event"));
        // ABCDEF is the verify code used throughout these examples.
        player.startRealPlay(DEVICE, 1, "ABCDEF", printer("player.startRealPlay"));
        player.capturePicture(printer("player.capturePicture"));
        player.stopRealPlay(printer("player.stopRealPlay"));

        HikCloudVoiceTalkModule talk = (HikCloudVoiceTalkModule) UniSDKEngine.createModule("HikCloud-VoiceTalk", instance);
        talk.setOnVoiceTalkListener(printer("voice talk event"));
        talk.startVisualTalk(DEVICE, 1, "ABCDEF", printer("HikCloud-VoiceTalk.startVisualTalk"));
        talk.stopVisualTalk(printer("HikCloud-VoiceTalk.stopVisualTalk"));
    }

    /** A script's callback that prints what it receives, long answers cut to their start. */
    private static UniJSCallback printer(String label) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                // One-off answers and kept-alive events print the same way.
                invokeAndKeepAlive(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                String text = String.valueOf(data);
                // Cuts long text such as a Base64 snapshot after 100 characters.
                System.out.println(label + ": " + (text.length() > 100 ? text.substring(0, 100) + "..." : text));
            }
        };
    }
}
