// Stand-in for the Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizerListener (the SDK is not
// served): hears each utterance go through synthesis and playback, on the main thread.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    /** Audio of the utterance as it is made (the stand-in makes no audio, so it never calls this). */
    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress counts the characters spoken. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
