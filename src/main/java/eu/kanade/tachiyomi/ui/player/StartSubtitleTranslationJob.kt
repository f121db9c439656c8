/*
 * Runs one subtitle translation for the player and loads the result into mpv as a new subtitle
 * track. An external track goes straight to the bridge. Otherwise the embedded stream is first
 * pulled out of the current video by the extractor, and its raw text is then translated. Loading
 * flags, error text and progress live in the view model's state flows. This code sets them to
 * loading on entry and clears them on both success and failure. Cancellation is rethrown so the
 * caller's coroutine stops normally, while any other error is logged, stored and toasted.
 */
package eu.kanade.tachiyomi.ui.player

import android.net.Uri
import eu.kanade.tachiyomi.animesource.model.Track
import eu.kanade.tachiyomi.ui.player.subtitle.translation.FFmpegEmbeddedSubtitleExtractor
import eu.kanade.tachiyomi.ui.player.subtitle.translation.LocalEmbeddedSubtitleExtractionRequest
import eu.kanade.tachiyomi.ui.player.subtitle.translation.PlayerSubtitleTranslationTrack
import eu.kanade.tachiyomi.ui.player.subtitle.translation.PlayerSubtitleTranslationUiState
import eu.kanade.tachiyomi.ui.player.subtitle.translation.SubtitleTranslationPlayerBridge
import eu.kanade.tachiyomi.util.system.toast
import `is`.xyz.mpv.MPVLib
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat
import tachiyomi.i18n.aniyomi.AYMR

internal suspend fun PlayerViewModel.startSubtitleTranslationJob(
    scope: CoroutineScope,
    externalTrack: Track?,
    state: PlayerSubtitleTranslationUiState,
    selectedTrack: PlayerSubtitleTranslationTrack,
) {
    // Clears any earlier error at the start so the UI does not show a stale failure while the new
    // job runs.
    _subtitleTranslationUiState.update {
        it.copy(isLoading = true, errorMessage = null)
    }

    try {
        val bridge = SubtitleTranslationPlayerBridge(
            networkHelper = networkHelper,
            contentResolver = activity.contentResolver,
            cacheDir = activity.cacheDir,
            coordinator = subtitleTranslationCoordinator,
        )
        val resultFile = if (externalTrack != null) {
            bridge.translateExternalTrack(
                externalTrack = externalTrack,
                sourceLanguage = state.sourceLanguage,
                targetLanguage = state.targetLanguage,
                providerId = state.providerId,
                bypassTranslationCache = !state.useCache,
                progressListener = { processed, total -> setSubtitleTranslationProgress(processed, total) },
            )
        } else {
            // Embedded extraction needs the current video URL; without one the job fails with a
            // localized message that the catch block below shows to the user.
            val mediaUrl = currentVideo.value?.videoUrl
                ?: throw IllegalStateException(activity.stringResource(AYMR.strings.player_subtitle_translation_embedded_unavailable))
            val mediaUri = Uri.parse(mediaUrl)
            val extractorCacheDir = File(activity.cacheDir, "subtitle_translations/embedded")
            val extractor = FFmpegEmbeddedSubtitleExtractor(
                context = activity,
                cacheDir = extractorCacheDir,
            )
            // Embedded tracks must carry a stream specifier; requireNotNull throws
            // IllegalArgumentException when it is missing, and the generic catch handles that like
            // any other failure.
            val extracted = extractor.extract(
                LocalEmbeddedSubtitleExtractionRequest(
                    mediaUri = mediaUri,
                    streamSpecifier = requireNotNull(selectedTrack.streamSpecifier),
                    sourceIdentity = currentVideo.value?.videoUrl.orEmpty(),
                ),
            )
            bridge.translateRawSubtitle(
                rawSubtitleText = extracted.rawText,
                formatHint = extracted.formatHint,
                sourceLanguage = state.sourceLanguage,
                targetLanguage = state.targetLanguage,
                providerId = state.providerId,
                sourceIdentity = extracted.sourceIdentity,
                bypassTranslationCache = !state.useCache,
                progressListener = { processed, total -> setSubtitleTranslationProgress(processed, total) },
            )
        }

        // Adds the translated file as an extra mpv subtitle track titled with the target language,
        // or the device language when the target is blank, e.g. "Translated en".
        MPVLib.command(
            arrayOf(
                "sub-add",
                resultFile.absolutePath,
                "cached",
                "Translated ${state.targetLanguage.ifBlank { Locale.getDefault().language }}",
            ),
        )
        withUIContext {
            activity.toast(activity.stringResource(AYMR.strings.player_subtitle_translation_added))
        }

        _subtitleTranslationUiState.update {
            it.copy(isLoading = false, errorMessage = null)
        }
        _subtitleTranslationProgress.value = null
    } catch (e: CancellationException) {
        // Coroutine cancellation is rethrown before the generic catch so that a cancelled job is
        // not reported as a failed translation.
        throw e
    } catch (e: Throwable) {
        scope.logcat(LogPriority.WARN, e) { "Subtitle translation failed" }
        // Falls back to the generic failed string when the exception has no message.
        val message = e.message ?: activity.stringResource(AYMR.strings.player_subtitle_translation_failed)
        _subtitleTranslationUiState.update {
            it.copy(
                isLoading = false,
                errorMessage = message,
            )
        }
        _subtitleTranslationProgress.value = null
        withUIContext {
            activity.toast(message)
        }
    }
}
