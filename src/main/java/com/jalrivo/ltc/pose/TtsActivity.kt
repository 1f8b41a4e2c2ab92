/*
 * Sets up the Baidu speech synthesizer in online mode: initialTts binds this activity as context,
 * attaches a MessageListener, applies the credential fields, authenticates, sets PCM audio and the
 * speaker, then initializes the engine.
 */
package com.jalrivo.ltc.pose

import android.app.Activity
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.TtsMode
import java.util.logging.Handler

class TtsActivity : Activity() {


    /**
     * Assigned only by initialTts, whose later non-null assertions rely on the assignment at its
     * top.
     */
    private var synthesizer: SpeechSynthesizer? = null
    private var mHandler: Handler? = null

    // TTS 与语音合成鉴权需要注册数字ID
    protected var appId = "YOUR_APP_ID"
    protected var appKey = "YOUR_API_KEY"
    protected var secretKey = "YOUR_SECRET_KEY"


    /**
     * The credentials and parameters are all applied before initTts is called at the end.
     */
    protected fun initialTts() {
        synthesizer = SpeechSynthesizer.getInstance()
        synthesizer!!.setContext(this)

        // Q2 设置TTS的回调
        val listener =
            MessageListener() // listener为SpeechSynthesizerListener接口的实现类对象，获取合成音频及相关状态

        synthesizer!!.setSpeechSynthesizerListener(listener)

        // Q3 设置在线（app ID，app key，secret key，音频格式等）
        synthesizer!!.setAppId(appId)

        synthesizer!!.setApiKey(appKey, secretKey)

        // Authentication uses the same online mode that initTts uses below.
        synthesizer!!.auth(TtsMode.ONLINE)


        synthesizer!!.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_PCM)
        synthesizer!!.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_PCM)
        synthesizer!!.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0") //合成的语音发音人


        // Q4 初始化TTS引擎
        synthesizer!!.initTts(TtsMode.ONLINE) // 初始化引擎，设置合成在线模式
    }


}
