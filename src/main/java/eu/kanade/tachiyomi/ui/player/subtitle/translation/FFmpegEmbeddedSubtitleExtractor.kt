package eu.kanade.tachiyomi.ui.player.subtitle.translation

import android.content.Context
import android.net.Uri
import java.io.File

/** A subtitle stream of a video, named by its ffmpeg stream specifier. */
data class EmbeddedSubtitleExtractionRequest(
    val mediaUri: Uri,
    val streamSpecifier: String,
)

data class EmbeddedSubtitlePacketRequest(
    val mediaUri: Uri,
    val streamSpecifier: String,
)

data class EmbeddedSubtitlePacketSummary(
    val packetCount: Int,
)

/** A subtitle stream read out of a video: its text and format. */
data class EmbeddedSubtitleDocument(
    val rawText: String,
    val format: SubtitleFormat?,
)

/** Reads subtitle streams out of videos. */
interface EmbeddedSubtitleExtractor {
    suspend fun readPacketsMetadata(request: EmbeddedSubtitlePacketRequest): Result<EmbeddedSubtitlePacketSummary>

    suspend fun extractSubtitle(request: EmbeddedSubtitleExtractionRequest): Result<EmbeddedSubtitleDocument>
}

/** What the player asks for: the stream of [mediaUri], and what identifies its source for the cache. */
data class LocalEmbeddedSubtitleExtractionRequest(
    val mediaUri: Uri,
    val streamSpecifier: String,
    val sourceIdentity: String,
)

/** An extracted subtitle stream: its text, its format, and what identifies its source. */
data class ExtractedEmbeddedSubtitle(
    val rawText: String,
    val formatHint: SubtitleFormat?,
    val sourceIdentity: String,
)

/**
 * Reads a subtitle stream out of a video with FFmpeg. FFmpeg is a native library this build does
 * not have, so it extracts through [UnsupportedEmbeddedSubtitleExtractor], which fails with its
 * message.
 */
class FFmpegEmbeddedSubtitleExtractor(
    private val context: Context,
    private val cacheDir: File,
    private val extractor: EmbeddedSubtitleExtractor = UnsupportedEmbeddedSubtitleExtractor(),
) {
    suspend fun extract(request: LocalEmbeddedSubtitleExtractionRequest): ExtractedEmbeddedSubtitle {
        val document = extractor.extractSubtitle(EmbeddedSubtitleExtractionRequest(request.mediaUri, request.streamSpecifier)).getOrThrow()
        return ExtractedEmbeddedSubtitle(document.rawText, document.format, "${request.sourceIdentity}#${request.streamSpecifier}")
    }
}
