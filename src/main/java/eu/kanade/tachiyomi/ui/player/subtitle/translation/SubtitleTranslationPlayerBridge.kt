package eu.kanade.tachiyomi.ui.player.subtitle.translation

import android.content.ContentResolver
import android.net.Uri
import eu.kanade.tachiyomi.animesource.model.Track
import eu.kanade.tachiyomi.network.NetworkHelper
import okhttp3.Request
import java.io.File

/**
 * Between the player and the translation coordinator: reads a subtitle file (from the web, a
 * content URI or a path), translates its cues and writes the translated file that mpv adds as
 * a track.
 */
class SubtitleTranslationPlayerBridge(
    private val networkHelper: NetworkHelper,
    private val contentResolver: ContentResolver,
    private val cacheDir: File,
    private val coordinator: SubtitleTranslationCoordinator,
) {

    suspend fun translateExternalTrack(
        externalTrack: Track,
        sourceLanguage: String,
        targetLanguage: String,
        providerId: SubtitleTranslationProviderId,
        bypassTranslationCache: Boolean,
        progressListener: (Int, Int) -> Unit,
    ): File = translateRawSubtitle(
        rawSubtitleText = read(externalTrack.url),
        formatHint = null,
        sourceLanguage = sourceLanguage.ifBlank { externalTrack.lang },
        targetLanguage = targetLanguage,
        providerId = providerId,
        sourceIdentity = externalTrack.url,
        bypassTranslationCache = bypassTranslationCache,
        progressListener = progressListener,
    )

    suspend fun translateRawSubtitle(
        rawSubtitleText: String,
        formatHint: SubtitleFormat?,
        sourceLanguage: String,
        targetLanguage: String,
        providerId: SubtitleTranslationProviderId,
        sourceIdentity: String,
        bypassTranslationCache: Boolean,
        progressListener: (Int, Int) -> Unit,
    ): File {
        val format = formatHint ?: if (rawSubtitleText.trimStart('\uFEFF').startsWith("WEBVTT")) SubtitleFormat.Vtt else null
        // Only WebVTT has a reader in this build.
        if (format != SubtitleFormat.Vtt) throw IllegalArgumentException("Unsupported subtitle format: ${format ?: "unknown"}")
        val result = coordinator.translate(
            SubtitleTranslationRequest(
                document = VttSubtitleCodec.parse(rawSubtitleText),
                sourceLanguage = sourceLanguage,
                targetLanguage = targetLanguage,
                providerId = providerId,
                sourceIdentity = sourceIdentity,
                useCache = !bypassTranslationCache,
            ),
        ) { progressListener(it.completed, it.total) }
        val dir = File(cacheDir, "subtitle_translations").apply { mkdirs() }
        return File(dir, "${result.cacheKey}.vtt").apply { writeText(SubtitleWriter.write(result.document)) }
    }

    private fun read(url: String): String {
        val uri = Uri.parse(url)
        return when (uri.scheme) {
            "http", "https" -> networkHelper.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                response.body.string()
            }
            "content" -> contentResolver.openInputStream(uri)!!.use { it.bufferedReader().readText() }
            else -> File(uri.path ?: url).readText()
        }
    }
}
