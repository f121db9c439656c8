/*
 * Translates an entry's title and description into the app's language for display, and falls back
 * to the original text when translation is disabled, not applicable or fails. A produceState
 * coroutine sends the non-blank fields as one batch and maps the results back by position. The
 * result is an AuroraEntryTranslationState whose flags report which fields actually changed.
 */
package eu.kanade.presentation.entries.translation

import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.core.os.LocaleListCompat
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import java.util.Locale
import java.util.concurrent.CancellationException
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
internal fun rememberAuroraEntryTranslation(
    title: String,
    description: String?,
    sourceLanguage: String?,
    enableTranslation: Boolean,
    allowedSourceFamilies: Set<String>,
): AuroraEntryTranslationState {
    val networkHelper = remember { Injekt.get<NetworkHelper>() }
    val translationService = remember(networkHelper) {
        GoogleTranslationService(networkHelper.client)
    }
    // Resolved once with no keys, so a later locale change is not reflected while this stays in
    // composition.
    val targetLanguage = remember {
        resolveGoogleTranslationTargetLanguage(
            appLocale = AppCompatDelegate.getApplicationLocales()[0],
            systemLocale = LocaleListCompat.wrap(LocaleList.getDefault())[0] ?: Locale.getDefault(),
        )
    }
    val fallback = remember(title, description) {
        AuroraEntryTranslationState(
            title = title,
            description = description,
        )
    }

    // The producer restarts whenever one of these keys changes, which cancels any request still
    // running.
    val state by produceState(
        initialValue = fallback,
        title,
        description,
        sourceLanguage,
        enableTranslation,
        allowedSourceFamilies,
        targetLanguage,
    ) {
        if (!shouldTranslateAuroraEntry(
                enableTranslation = enableTranslation,
                sourceLanguage = sourceLanguage,
                targetLanguage = targetLanguage,
                allowedSourceFamilies = allowedSourceFamilies,
            )
        ) {
            value = fallback
            return@produceState
        }

        // Order matters here: the title, when present, is index 0 and the description is always
        // last, and the lookups below rely on that. A description equal to the title is not sent
        // twice.
        val fieldsToTranslate = buildList {
            if (title.isNotBlank()) add(title)
            if (!description.isNullOrBlank() && description != title) add(description)
        }

        if (fieldsToTranslate.isEmpty()) {
            value = fallback
            return@produceState
        }

        val translatedByIndex = try {
            translationService.translateBatch(
                texts = fieldsToTranslate,
                params = GoogleTranslationParams(
                    sourceLanguage = "auto",
                    targetLanguage = targetLanguage,
                ),
            ).translatedByIndex
        } catch (e: CancellationException) {
            // Cancellation must propagate; any other failure falls back to the original text
            throw e
        } catch (e: Throwable) {
            null
        }

        // An empty result is treated the same as a failure.
        if (translatedByIndex.isNullOrEmpty()) {
            value = fallback
            return@produceState
        }

        // Blank or missing translations keep the original. If only the description was sent,
        // lastIndex is 0, and index 0 is never read for a blank title.
        val translatedTitle = if (title.isBlank()) title else translatedByIndex[0]?.takeIf(String::isNotBlank) ?: title
        val translatedDescription = description?.let { original ->
            when {
                original.isBlank() -> original
                // A description identical to the title was not sent, so it reuses the translated
                // title.
                original == title -> translatedTitle
                else -> translatedByIndex[fieldsToTranslate.lastIndex]?.takeIf(String::isNotBlank) ?: original
            }
        }

        value = AuroraEntryTranslationState(
            title = translatedTitle,
            description = translatedDescription,
            titleTranslated = translatedTitle != title,
            descriptionTranslated = description != null && translatedDescription != description,
        )
    }

    return state
}

/**
 * Prefers the app locale and lowercases the tag, so pt-BR becomes "pt-br". A blank or "und" tag
 * falls back to "en".
 */
fun resolveGoogleTranslationTargetLanguage(
    appLocale: Locale?,
    systemLocale: Locale,
): String {
    val locale = appLocale ?: systemLocale
    val languageTag = locale.toLanguageTag().trim()
    return languageTag.takeIf { it.isNotBlank() && !it.equals("und", ignoreCase = true) }?.lowercase() ?: "en"
}
