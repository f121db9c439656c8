/*
 * Holds the currently chosen TTS engine and voice, either of which may be null, plus the selected
 * locale tag and a flag for showing a locale fallback.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsEngineDescriptor
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsVoiceDescriptor

internal data class NovelReaderTtsOptionsSnapshot(
    val selectedEngine: NovelTtsEngineDescriptor?,
    val selectedVoice: NovelTtsVoiceDescriptor?,
    val selectedLocaleTag: String,
    val showLocaleFallback: Boolean,
)
