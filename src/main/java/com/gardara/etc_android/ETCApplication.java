package com.gardara.etc_android;

import android.app.Activity;
import android.app.Application;

import com.baidu.tts.client.SpeechSynthesizer;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps itself as a static instance, the list of opened activities, and the
 * speech synthesizer shared by the screens that read events aloud.
 */
public class ETCApplication extends Application {
    private static ETCApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();
    public SpeechSynthesizer mSpeechSynthesizer;

    public static ETCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // screens use SimpleDraweeView
        Fresco.initialize(this);
        // ready before any screen sets its listener or calls stop()
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
