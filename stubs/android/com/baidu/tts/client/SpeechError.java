// Stand-in for the Baidu TTS SDK's SpeechError.
package com.baidu.tts.client;

public class SpeechError {

    public SpeechError(int code, String description) {
    }
}
