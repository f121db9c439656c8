/*
 * Tests NovelTtsSession with RecordingEngine, which records every speak call and keeps the
 * progress listener that the session registers. The test uses that listener to report utterances
 * as done. It covers moving on from block to block, ending after the last block, ignoring
 * completions that arrive after a seek or pause, and skipping blank blocks in the direction of
 * travel.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NovelTtsSessionTest {

    /**
     * Reports no capabilities and ignores every setting; only speak and the stored listener affect
     * these tests.
     */
    private class RecordingEngine : NovelTtsPlatformEngine {
        val spoken = mutableListOf<Pair<String, String>>()
        var listener: NovelTtsProgressListener? = null
        override fun capabilities() = NovelTtsEngineCapabilities(false, false, false, false)
        override suspend fun initialize(locale: String?) = Unit
        override fun setProgressListener(listener: NovelTtsProgressListener?) {
            this.listener = listener
        }
        override fun speak(text: String, utteranceId: String) {
            spoken += text to utteranceId
        }
        override fun stop() = Unit
        override fun shutdown() = Unit
        override fun setSpeechRate(rate: Float) = Unit
        override fun setPitch(pitch: Float) = Unit
        override fun setLocale(locale: String?) = Unit
        override fun setVoice(voiceName: String?) = Unit
        override fun availableLocales() = emptyList<String>()
        override fun availableVoices() = emptyList<String>()

        /**
         * Reports the most recently spoken utterance as done through the session's listener. It
         * fails if no listener was set or nothing has been spoken.
         */
        fun finishLast() = listener!!.onUtteranceDone(spoken.last().second)
    }

    private val engine = RecordingEngine()
    private var finished = false
    /**
     * The last callback marks the session's end in finished; the middle one is ignored.
     */
    private val session = NovelTtsSession(engine, { _, _ -> }, { finished = true })

    private fun start(blocks: List<String>, index: Int = 0) {
        // initialize suspends, so it runs to completion before play speaks the block at the given
        // index.
        kotlinx.coroutines.runBlocking { session.initialize(null, 1f, 1f, null) }
        session.play(blocks, index)
    }

    @Test
    fun aFinishedUtteranceStartsTheNextBlockAndTheLastOneEndsTheSession() {
        start(listOf("a", "b"))
        engine.finishLast()
        assertEquals(listOf("a", "b"), engine.spoken.map { it.first })
        engine.finishLast()
        assertEquals(NovelTtsPlaybackState.Stopped, session.playbackState)
        assertTrue(finished)
    }

    @Test
    fun anUtteranceFinishingAfterPauseOrSeekDoesNotAdvance() {
        start(listOf("a", "b", "c"))
        val first = engine.spoken.last().second
        session.seekTo(2)
        // The first utterance's done event arrives after the seek. The session must not advance
        // from it, so only "c" follows "a".
        engine.listener!!.onUtteranceDone(first)
        assertEquals(listOf("a", "c"), engine.spoken.map { it.first })
        session.pause()
        // "c" finishing while paused leaves the state Paused and speaks nothing new.
        engine.finishLast()
        assertEquals(NovelTtsPlaybackState.Paused, session.playbackState)
        // Resuming speaks the paused block again, from its start.
        session.resume()
        assertEquals(listOf("a", "c", "c"), engine.spoken.map { it.first })
    }

    @Test
    fun blankBlocksAreSkippedInTheDirectionOfTravel() {
        // An image's block is blank: reading passes it, and a seek back over it goes to the text before.
        start(listOf("a", "", "b", "", "c"), index = 1)
        engine.finishLast()
        // Playback started at index 1, which is blank, so it moved forward to "b". Finishing "b"
        // passed blank 3 to reach "c". A seek back to 3 lands on a blank block and moves on to
        // "b", and a seek to 1 moves on to "a".
        session.seekTo(3)
        session.seekTo(1)
        assertEquals(listOf("b", "c", "b", "a"), engine.spoken.map { it.first })
    }
}
