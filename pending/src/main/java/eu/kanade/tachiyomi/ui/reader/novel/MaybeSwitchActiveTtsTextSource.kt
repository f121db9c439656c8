/*
 * Stores the translated-text preference and restarts an active TTS session from its current
 * position when its source no longer matches.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsTextSource

internal suspend fun NovelReaderScreenModel.maybeSwitchActiveTtsTextSource(preferTranslated: Boolean) {
    // Set before the session check so the preference also applies when no session is running.
    ttsSessionController.preferredTranslatedText = preferTranslated
    val currentSession = ttsSessionController.state.value.session ?: return
    val wantsTranslatedSource = currentSession.textSource == NovelTtsTextSource.TRANSLATED
    if (preferTranslated == wantsTranslatedSource) return
    ttsSessionController.restartFromCurrentPosition(
        preferTranslated = preferTranslated,
    )
}
