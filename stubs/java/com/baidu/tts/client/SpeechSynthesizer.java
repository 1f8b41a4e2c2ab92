// Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (an online speech
// service, not served): makes no sound, but plays each utterance through in order, taking
// MS_PER_CHAR per character, and tells the listener on the main thread as it starts and
// finishes. pause() holds the utterance being spoken (and the queue) until resume(), which lets
// it finish; stop() drops it and the queue unheard.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String AUDIO_ENCODE_PCM = "4";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_BITRATE_PCM = "16000";

    /** How long one character takes to say. */
    static final long MS_PER_CHAR = 200;

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private final Map<String, String> params = new HashMap<>();
    private boolean ready;

    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    /** {text, utteranceId} being spoken, or null. */
    private String[] current;
    private boolean paused;
    private long endAt;
    private long remaining;
    private Handler handler;

    private final Runnable startNext = new Runnable() {
        @Override
        public void run() {
            startNext();
        }
    };

    private final Runnable finishCurrent = new Runnable() {
        @Override
        public void run() {
            finishCurrent();
        }
    };

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized int setContext(Context context) {
        this.context = context;
        return 0;
    }

    public synchronized int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public synchronized int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public synchronized int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    /** 0 when the app id and both keys are set, -1 otherwise. */
    public synchronized int auth(TtsMode mode) {
        return filled(appId) && filled(apiKey) && filled(secretKey) ? 0 : -1;
    }

    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** Readies the engine: 0, or -1 when the context or the credentials are missing. */
    public synchronized int initTts(TtsMode mode) {
        ready = context != null && auth(mode) == 0;
        return ready ? 0 : -1;
    }

    /** Queues text; 0, or a negative code (also told to onError) when it can't be spoken. */
    public synchronized int speak(String text, String utteranceId) {
        if (!ready) {
            return fail(utteranceId, -1, "engine not initialised");
        }
        if (text == null || text.isEmpty()) {
            return fail(utteranceId, -2, "text is empty");
        }
        queue.add(new String[]{text, utteranceId});
        if (current == null && !paused) {
            handler().post(startNext);
        }
        return 0;
    }

    public synchronized int pause() {
        if (!paused) {
            paused = true;
            if (current != null) {
                remaining = Math.max(0, endAt - SystemClock.uptimeMillis());
                handler().removeCallbacks(finishCurrent);
            }
        }
        return 0;
    }

    public synchronized int resume() {
        if (paused) {
            paused = false;
            if (current != null) {
                endAt = SystemClock.uptimeMillis() + remaining;
                handler().postDelayed(finishCurrent, remaining);
            } else {
                handler().post(startNext);
            }
        }
        return 0;
    }

    public synchronized int stop() {
        queue.clear();
        current = null;
        paused = false;
        handler().removeCallbacks(finishCurrent);
        handler().removeCallbacks(startNext);
        return 0;
    }

    /** Drops everything; initTts must run again before the next speak. */
    public synchronized void release() {
        stop();
        ready = false;
        listener = null;
        context = null;
        params.clear();
    }

    private synchronized void startNext() {
        if (current != null || paused || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        String id = current[1];
        long duration = current[0].length() * MS_PER_CHAR;
        endAt = SystemClock.uptimeMillis() + duration;
        handler().postDelayed(finishCurrent, duration);
        if (listener != null) {
            // These three come at once, with no audio made. The real engine reports synthesis as
            // it proceeds.
            listener.onSynthesizeStart(id);
            listener.onSynthesizeFinish(id);
            listener.onSpeechStart(id);
        }
    }

    private synchronized void finishCurrent() {
        if (current == null || paused) {
            return;
        }
        String[] done = current;
        current = null;
        if (listener != null) {
            // Progress is told once here, at the end. The real engine reports it as playback goes.
            listener.onSpeechProgressChanged(done[1], done[0].length());
            listener.onSpeechFinish(done[1]);
        }
        startNext();
    }

    private int fail(final String utteranceId, final int code, final String description) {
        final SpeechSynthesizerListener target = listener;
        if (target != null) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    target.onError(utteranceId, new SpeechError(code, description));
                }
            });
        }
        return code;
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static boolean filled(String s) {
        return s != null && !s.isEmpty();
    }
}
