/*
 * Holds four capability flags; both enumeration flags lack defaults and must always be passed.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsEngineCapabilities(
    val supportsExactWordOffsets: Boolean = false,
    val supportsReliablePauseResume: Boolean = false,
    val supportsVoiceEnumeration: Boolean,
    val supportsLocaleEnumeration: Boolean,
)
