package eu.kanade.tachiyomi.ui.reader.novel.tts

/**
 * Reads a chapter's text blocks aloud one utterance per block, moving to the next block when the
 * engine reports the current one done. Pausing stops the engine and keeps the block, so resuming
 * starts that block again. Reaching the end stops and reports [onFinished].
 */
class NovelTtsSession(
    private val engine: NovelTtsPlatformEngine,
    private val onUiStateChange: (NovelTtsPlaybackState, Int?) -> Unit,
    private val onFinished: () -> Unit = {},
) {
    private var segments: List<String> = emptyList()
    private var utteranceSerial = 0
    private var currentUtteranceId: String? = null

    var currentIndex: Int = -1
        private set
    var playbackState: NovelTtsPlaybackState = NovelTtsPlaybackState.Stopped
        private set

    private val listener = object : NovelTtsProgressListener {
        override fun onUtteranceStart(utteranceId: String) = Unit

        override fun onUtteranceDone(utteranceId: String) {
            // A stopped or replaced utterance finishing late must not advance the session.
            if (utteranceId != currentUtteranceId || playbackState != NovelTtsPlaybackState.Playing) return
            val next = speakable(currentIndex + 1, 1)
            if (next != null) {
                speak(next)
            } else {
                stop()
                onFinished()
            }
        }

        override fun onUtteranceError(utteranceId: String) {
            if (utteranceId != currentUtteranceId) return
            currentUtteranceId = null
            publish(NovelTtsPlaybackState.Paused)
        }
    }

    suspend fun initialize(locale: String?, speechRate: Float, pitch: Float, voice: String?) {
        engine.initialize(locale)
        engine.setSpeechRate(speechRate)
        engine.setPitch(pitch)
        engine.setVoice(voice)
        engine.setProgressListener(listener)
    }

    fun play(blocks: List<String>, startIndex: Int) {
        segments = blocks
        val start = if (segments.isEmpty()) null else speakable(startIndex.coerceIn(0, segments.lastIndex), 1)
        if (start == null) return stop()
        speak(start)
    }

    fun pause() {
        if (playbackState != NovelTtsPlaybackState.Playing) return
        currentUtteranceId = null
        engine.stop()
        publish(NovelTtsPlaybackState.Paused)
    }

    fun resume() {
        if (playbackState == NovelTtsPlaybackState.Paused && currentIndex in segments.indices) speak(currentIndex)
    }

    fun seekTo(index: Int) {
        speakable(index, if (index < currentIndex) -1 else 1)?.let(::speak)
    }

    /** The first block from [index] on (going by [step]) that has text: a blank block (an image's) is not spoken. */
    private fun speakable(index: Int, step: Int): Int? =
        generateSequence(index) { it + step }.takeWhile { it in segments.indices }.firstOrNull { segments[it].isNotBlank() }

    fun stop() {
        currentUtteranceId = null
        engine.stop()
        currentIndex = -1
        publish(NovelTtsPlaybackState.Stopped)
    }

    fun updateVoice(speechRate: Float, pitch: Float, voice: String?) {
        engine.setSpeechRate(speechRate)
        engine.setPitch(pitch)
        engine.setVoice(voice)
    }

    fun release() {
        engine.setProgressListener(null)
        engine.stop()
        engine.shutdown()
    }

    private fun speak(index: Int) {
        currentIndex = index
        val id = "novel_tts_${++utteranceSerial}_$index"
        currentUtteranceId = id
        publish(NovelTtsPlaybackState.Playing)
        engine.speak(segments[index], id)
    }

    private fun publish(state: NovelTtsPlaybackState) {
        playbackState = state
        onUiStateChange(state, currentIndex.takeIf { it >= 0 })
    }
}
