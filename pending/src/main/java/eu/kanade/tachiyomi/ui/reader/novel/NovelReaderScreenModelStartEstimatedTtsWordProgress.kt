/*
 * Drives an estimated word highlight during TTS playback. A coroutine polls every 60 ms and maps
 * the elapsed time onto an estimated duration, split by word length and punctuation weights. It
 * writes the chosen word back to the session controller and to the UI highlight. It stops when the
 * estimate runs out, when the controller leaves PLAYING or switches utterance, or when the job is
 * cancelled.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.os.SystemClock
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsHighlightSelection
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsSession
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsUtterance
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

private fun NovelReaderScreenModel.startEstimatedTtsWordProgress(
    session: NovelTtsSession,
    highlightMode: NovelTtsHighlightMode,
) {
    ttsWordProgressJob = screenModelScope.launch {
        val utterance = session.utterance
        // Counts the words still to speak from the session's starting index: 10 ranges at index 4
        // give 6, and an index at or past the end still gives 1.
        val wordCount = (utterance.wordRanges.size - session.wordIndex.coerceIn(0, utterance.wordRanges.size))
            .coerceAtLeast(1)
        // Allows 360 ms per word at rate 1.0, divided by the rate (floored at 0.5), with a 700 ms
        // minimum: 6 words at rate 1.0 give 2160 ms, and 1 word gives 700 ms.
        val estimatedDurationMs =
            ((360f / ttsUiState.speechRate.coerceAtLeast(0.5f)).roundToInt() * wordCount).coerceAtLeast(700).toLong()
        val startedAt = SystemClock.elapsedRealtime()
        while (isActive) {
            val elapsedMs = (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
            val selection = estimateHighlightSelection(
                utterance = utterance,
                wordIndex = session.wordIndex,
                elapsedMs = elapsedMs,
                estimatedDurationMs = estimatedDurationMs,
                mode = highlightMode,
            )
            if (selection != null) {
                // Re-reads the live controller state, so a pause or a switch to another utterance
                // ends the loop instead of highlighting stale text.
                val activeState = ttsSessionController.state.value
                if (
                    activeState.session?.utterance?.id == utterance.id &&
                    activeState.playbackState == NovelTtsPlaybackState.PLAYING
                ) {
                    val mutableState = ttsSessionController.mutableState
                    val currentSession = mutableState.value.session
                    if (currentSession != null) {
                        val lastIndex = currentSession.utterance.wordRanges.lastIndex
                        // Clamps to the current session's ranges and falls back to 0 when it has
                        // none.
                        val clampedIndex = if (lastIndex < 0) 0 else selection.wordIndex.coerceIn(0, lastIndex)
                        val updatedSession = currentSession.copy(wordIndex = clampedIndex)
                        ttsSessionController.updateState(updatedSession, mutableState.value.playbackState)
                        ttsSessionController.persistCheckpoint(updatedSession)
                    }
                    ttsUiState = ttsUiState.copy(highlightedWordRange = selection.wordRange)
                    refreshTtsUiState()
                } else {
                    return@launch
                }
            }
            // Stops once the estimate is used up and leaves the last computed highlight in place.
            if (elapsedMs >= estimatedDurationMs) {
                return@launch
            }
            delay(60L)
        }
    }
}

// Picks the word being spoken from the elapsed time, weighting words by length and trailing punctuation pauses.
private fun estimateHighlightSelection(
    utterance: NovelTtsUtterance,
    wordIndex: Int,
    elapsedMs: Long,
    estimatedDurationMs: Long,
    mode: NovelTtsHighlightMode,
): NovelTtsHighlightSelection? {
    if (mode == NovelTtsHighlightMode.OFF) return null
    val wordRanges = utterance.wordRanges
    if (wordRanges.isEmpty()) return null
    // Coercing to lastIndex keeps the final word even when the start index is past the end.
    val remaining = wordRanges.drop(wordIndex.coerceIn(0, wordRanges.lastIndex))
    if (remaining.isEmpty()) return null
    if (estimatedDurationMs <= 0L) {
        val last = remaining.last()
        return NovelTtsHighlightSelection(last.wordIndex, last)
    }
    val clampedElapsedMs = elapsedMs.coerceIn(0L, estimatedDurationMs)
    val weights = remaining.map { range ->
        val length = range.text.length
        // The base weight grows by 0.08 per character, up to 16 characters, plus 0.4 for words of
        // 10 or more characters: "hello" weighs 1.4 and a 12-letter word weighs 2.36.
        var weight = length.coerceAtMost(16) * 0.08 + 1.0
        if (length >= 10) weight += 0.4
        // Adds pauses for the run of punctuation right after the word: "hello," gains 0.7 and
        // reaches 2.1.
        val trailingPunctuation = utterance.text.substring(range.endChar)
            .takeWhile { !it.isLetterOrDigit() && !it.isWhitespace() }
        weight + trailingPunctuation.sumOf { punctuationPause(it) }
    }
    val totalWeight = weights.sum().takeIf { it > 0.0 } ?: return null
    // Maps elapsed time onto cumulative weight: weights 1.4 and 2.1 with 900 of 1800 ms give a
    // target of 1.75, which passes 1.4, so the second word is chosen.
    val target = clampedElapsedMs.toDouble() / estimatedDurationMs * totalWeight
    var cumulative = 0.0
    remaining.forEachIndexed { index, range ->
        cumulative += weights[index]
        // The last-index check returns the final word if rounding leaves the target slightly above
        // the sum.
        if (target <= cumulative || index == remaining.lastIndex) {
            return NovelTtsHighlightSelection(range.wordIndex, range)
        }
    }
    val last = remaining.last()
    return NovelTtsHighlightSelection(last.wordIndex, last)
}

private fun punctuationPause(char: Char): Double = when (char) {
    '.', '!', '?', '\u2026' -> 1.1
    ',', ':', ';' -> 0.7
    '-', '\u2013', '\u2014' -> 0.35
    else -> 0.15
}
