/*
 * Implements EmbeddedSubtitleExtractor by refusing both operations. Reading packet metadata and
 * extracting a subtitle each return a failed Result that wraps UnsupportedOperationException, so
 * callers get an error value instead of a thrown exception.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

class UnsupportedEmbeddedSubtitleExtractor : EmbeddedSubtitleExtractor {
    override suspend fun readPacketsMetadata(
        request: EmbeddedSubtitlePacketRequest,
    ): Result<EmbeddedSubtitlePacketSummary> {
        return Result.failure<EmbeddedSubtitlePacketSummary>(
            UnsupportedOperationException(
                "嵌入字幕抽取不可用：当前 Android 平台未编译 FFmpeg/libass 或 MPV 抽取桥",
            ),
        )
    }

    override suspend fun extractSubtitle(
        request: EmbeddedSubtitleExtractionRequest,
    ): Result<EmbeddedSubtitleDocument> {
        return Result.failure<EmbeddedSubtitleDocument>(
            UnsupportedOperationException(
                "嵌入字幕抽取不可用：当前 Android 平台未编译 FFmpeg/libass 或 MPV 抽取桥",
            ),
        )
    }
}
