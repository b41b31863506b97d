/*
 * Gives each Robolectric test a freshly started plug-in. Before every test it clears the SDK
 * singleton, releases the voice-talk manager's player, runs the app proxy's start hook on the test
 * Application and wraps a set-up Activity in the page instance that create uses. Tests call
 * initSdk to reach an initialised SDK. They pass Recorder callbacks to capture one-shot answers
 * and kept-alive events.
 */
package com.velrotor.hikcloud;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;

/**
 * Starts the plug-in as the engine does, on a clean SDK, and creates its parts by their
 * registered names in an Activity's instance.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected static final String DEVICE = "D12345678";

    protected Application application;
    protected Activity activity;
    protected UniSDKInstance instance;

    @Before
    public void startPlugin() {
        // Resetting first means no app key or token left by an earlier test can let init checks or
        // device calls pass.
        CloudOpenSDK.reset();
        // The manager is reached through getInstance, so whatever player an earlier test left
        // there is released before this test runs.
        HikCloudVoiceTalkManager.getInstance().releasePlayer();
        application = RuntimeEnvironment.getApplication();
        // This runs before any create call, because UniSDKEngine throws ClassNotFoundException for
        // a name that is not registered.
        new HikCloudAppProxy().onCreate(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new UniSDKInstance(activity);
    }

    @SuppressWarnings("unchecked")
    protected <T> T create(String name) throws ReflectiveOperationException {
        // Only the video player name is built as a component, which also makes its host view;
        // every other name is built as a module.
        return (T) (name.equals("hikcloud_video_palyer")
                ? UniSDKEngine.createComponent(name, instance)
                : UniSDKEngine.createModule(name, instance));
    }

    protected void initSdk() throws ReflectiveOperationException {
        Recorder answer = new Recorder();
        this.<HikCloudModule>create("HikCloud").init("app-key", answer);
        // Fails the test unless init answered exactly once with a result tagged onSuccess.
        assertEquals("onSuccess", answer.type());
    }

    /** A script's callback that keeps what it receives. */
    protected static class Recorder implements UniJSCallback {
        final List<Object> answers = new ArrayList<>();
        final List<JSONObject> events = new ArrayList<>();
        /**
         * Holds the thread that ran the latest invoke, so a test can check which thread delivered
         * the answer.
         */
        Thread answerThread;

        @Override
        public void invoke(Object data) {
            answers.add(data);
            answerThread = Thread.currentThread();
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Throws ClassCastException if an event is not a JSONObject.
            events.add((JSONObject) data);
        }

        /** The one answer given. */
        Object answer() {
            // Fails on zero or several answers, and shows what arrived in the message.
            assertEquals("answers " + answers, 1, answers.size());
            return answers.get(0);
        }

        /** The tag of the one answer given. */
        String type() {
            return ((JSONObject) answer()).getString("type");
        }

        /**
         * Returns the tags of the kept-alive events in arrival order; an event without a type
         * gives null.
         */
        List<String> eventTypes() {
            List<String> types = new ArrayList<>();
            for (JSONObject event : events) {
                types.add(event.getString("type"));
            }
            return types;
        }
    }
}
