package com.jalrivo.ltc.pose

import android.util.Log
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizerListener

/**
 * Logs each state of the synthesizer (TtsActivity's engine) with the utterance it belongs to.
 */
class MessageListener : SpeechSynthesizerListener {

    /**
     * utteranceId may be null and is logged as it comes.
     */
    override fun onSynthesizeStart(utteranceId: String?) {
        Log.d(TAG, "准备开始合成, utteranceId=$utteranceId")
    }

    /**
     * audioData is not kept; only the progress is logged.
     */
    override fun onSynthesizeDataArrived(utteranceId: String?, audioData: ByteArray?, progress: Int) {
        Log.d(TAG, "合成进度回调, progress=$progress; utteranceId=$utteranceId")
    }

    override fun onSynthesizeFinish(utteranceId: String?) {
        Log.d(TAG, "合成结束回调, utteranceId=$utteranceId")
    }

    override fun onSpeechStart(utteranceId: String?) {
        Log.d(TAG, "播放开始回调, utteranceId=$utteranceId")
    }

    override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) {
        Log.d(TAG, "播放进度回调, progress=$progress; utteranceId=$utteranceId")
    }

    override fun onSpeechFinish(utteranceId: String?) {
        Log.d(TAG, "播放结束回调, utteranceId=$utteranceId")
    }

    /**
     * Errors are logged at error level; every other state is logged at debug level.
     */
    override fun onError(utteranceId: String?, speechError: SpeechError?) {
        Log.e(TAG, "错误发生：$speechError, utteranceId=$utteranceId")
    }

    companion object {
        private const val TAG = "MessageListener"
    }
}
