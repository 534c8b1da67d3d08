// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: plays no sound. speak() posts the synthesis
// and speech-start callbacks on the main looper at once, and onSpeechFinish MILLIS_PER_CHAR ms per
// character later; stop() cancels whatever is still pending (no callback for it).
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    public static final long MILLIS_PER_CHAR = 200;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private Handler handler;
    private Runnable pendingStart;
    private Runnable pendingFinish;
    private int utterances;
    private String lastText;
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * This stub plays no audio and never calls onSynthesizeDataArrived or onError, while the Baidu
     * SDK synthesizes and plays real speech; here the finish comes MILLIS_PER_CHAR ms per
     * character after the call.
     */
    public int speak(final String text) {
        stop();
        handler = new Handler(Looper.getMainLooper());
        lastText = text;
        speaking = true;
        final String id = String.valueOf(utterances++);
        pendingStart = new Runnable() {
            @Override
            public void run() {
                pendingStart = null;
                if (listener != null) {
                    listener.onSynthesizeStart(id);
                    listener.onSynthesizeFinish(id);
                    listener.onSpeechStart(id);
                }
            }
        };
        handler.post(pendingStart);
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                speaking = false;
                if (listener != null) {
                    listener.onSpeechProgressChanged(id, text.length());
                    listener.onSpeechFinish(id);
                }
            }
        };
        handler.postDelayed(pendingFinish, MILLIS_PER_CHAR * text.length());
        return 0;
    }

    public int stop() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        speaking = false;
        return 0;
    }

    public String getLastText() {
        return lastText;
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
