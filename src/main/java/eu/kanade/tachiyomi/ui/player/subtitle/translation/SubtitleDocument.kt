package eu.kanade.tachiyomi.ui.player.subtitle.translation

import kotlinx.serialization.Serializable

@Serializable
enum class SubtitleFormat {
    Srt,
    Vtt,
    Ass,
}

/**
 * One timed line. [index] numbers the cues of a document from 1; [settings] holds the format's
 * extra data (VTT cue settings, the ASS dialogue fields).
 */
@Serializable
data class SubtitleCue(
    val index: Int,
    val startMs: Long,
    val endMs: Long,
    val text: String,
    val settings: String? = null,
)

@Serializable
data class SubtitleDocument(
    val format: SubtitleFormat,
    val cues: List<SubtitleCue>,
    val headerLines: List<String> = emptyList(),
)
