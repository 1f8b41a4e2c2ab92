package com.jalrivo.ltc.event;

/**
 * FileName: com.jalrivo.ltc.event.SpeakFinishEvent
 */
public class SpeakFinishEvent {

    /**
     * The id the finished utterance was spoken with, as given to TTSUtils.speak.
     */
    private String utteranceId;

    /**
     * The id is stored as given. Null is not rejected.
     */
    public SpeakFinishEvent(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}
