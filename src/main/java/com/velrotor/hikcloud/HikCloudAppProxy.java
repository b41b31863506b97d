/*
 * Runs at app start to keep the Application in a static field for the cloud SDK's init calls, and
 * to register the two script modules and the video player component under fixed names.
 */
package com.velrotor.hikcloud;

import android.app.Application;

import com.velrotor.hikcloud.videoplayer.HikCloudVideoPlayerComponent;
import com.velrotor.hikcloud.voicetalk.HikCloudVoiceTalkModule;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class HikCloudAppProxy implements UniAppHookProxy { //实现UniAppHookProxy接口
    public static Application sApplication;

    @Override
    public void onCreate(Application application) {
        sApplication = application;

        // A failing registration is printed and swallowed, and any registrations after it in this
        // block are skipped.
        try {
            UniSDKEngine.registerUniModule("HikCloud", HikCloudModule.class);
            UniSDKEngine.registerUniModule("HikCloud-VoiceTalk", HikCloudVoiceTalkModule.class); //自定义插件注册
            UniSDKEngine.registerUniComponent("hikcloud_video_palyer", HikCloudVideoPlayerComponent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSubProcessCreate(Application application) {

    }
}
