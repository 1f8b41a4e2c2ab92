// Stand-in for the Baidu TTS SDK's com.baidu.tts.client.TtsMode (the SDK is not served): which
// engine speaks.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    MIX
}
