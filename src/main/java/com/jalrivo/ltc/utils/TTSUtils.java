package com.jalrivo.ltc.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jalrivo.ltc.event.SpeakFinishEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * FileName: com.jalrivo.ltc.utils.TTSUtils
 * Voice prompts through Baidu's online speech synthesis. Each utterance that has been spoken to
 * the end is posted on EventBus as a SpeakFinishEvent carrying its utterance id.
 */
public class TTSUtils implements SpeechSynthesizerListener {

    private static final String TAG = "TTSUtils";

    // TTS 与语音合成鉴权需要注册数字ID
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private static TTSUtils instance;

    private SpeechSynthesizer synthesizer;

    public static synchronized TTSUtils getInstance() {
        if (instance == null) {
            instance = new TTSUtils();
        }
        return instance;
    }

    /**
     * Sets up the engine in online mode; the application context is kept, not the screen's.
     */
    public void init(Context context) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context.getApplicationContext());
        synthesizer.setSpeechSynthesizerListener(this);
        synthesizer.setAppId(APP_ID);
        synthesizer.setApiKey(API_KEY, SECRET_KEY);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); //合成的语音发音人
        synthesizer.initTts(TtsMode.ONLINE);
    }

    public void speak(String text, String utteranceId) {
        if (synthesizer != null) {
            synthesizer.speak(text, utteranceId);
        }
    }

    public void stop() {
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

    public void pause() {
        if (synthesizer != null) {
            synthesizer.pause();
        }
    }

    public void resume() {
        if (synthesizer != null) {
            synthesizer.resume();
        }
    }

    /**
     * Frees the engine; init must run again before the next speak.
     */
    public void release() {
        if (synthesizer != null) {
            synthesizer.release();
            synthesizer = null;
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    /**
     * Called by the engine, off the main thread; subscribers take it on the thread they ask for.
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        EventBus.getDefault().post(new SpeakFinishEvent(utteranceId));
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        Log.e(TAG, "speak failed: " + utteranceId + " " + error);
    }
}
