package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import eu.kanade.presentation.reader.novel.NovelAtmosphereBackground
import eu.kanade.presentation.reader.novel.readNovelReaderCustomBackgroundItems
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundBackdropColor
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundImageModel
import eu.kanade.presentation.reader.novel.resolveReaderBackgroundSelection
import eu.kanade.presentation.reader.novel.safeEnum
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelBookFlipAnimationSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import java.io.File

/**
 * Draws only the backdrop colour and image behind the loading reader, and nothing at all unless
 * the appearance mode is BACKGROUND.
 */
@Composable
fun NovelReaderLoadingBackdrop(settings: NovelReaderSettings) {
    // Replace enum values that may be invalid with their defaults
    val sanitizedSettings = remember(settings) {
        settings.copy(
            textAlign = safeEnum(settings.textAlign, TextAlign.SOURCE),
            theme = safeEnum(settings.theme, NovelReaderTheme.SYSTEM),
            backgroundTexture = safeEnum(settings.backgroundTexture, NovelReaderBackgroundTexture.NONE),
            appearanceMode = safeEnum(settings.appearanceMode, NovelReaderAppearanceMode.THEME),
            backgroundSource = safeEnum(settings.backgroundSource, NovelReaderBackgroundSource.PRESET),
            pageTransitionStyle = safeEnum(settings.pageTransitionStyle, NovelPageTransitionStyle.SLIDE),
            bookFlipAnimationSpeed = safeEnum(settings.bookFlipAnimationSpeed, NovelBookFlipAnimationSpeed.SLOW),
            pageTurnSpeed = safeEnum(settings.pageTurnSpeed, NovelPageTurnSpeed.NORMAL),
            pageTurnIntensity = safeEnum(settings.pageTurnIntensity, NovelPageTurnIntensity.MEDIUM),
            pageTurnShadowIntensity = safeEnum(
                settings.pageTurnShadowIntensity,
                NovelPageTurnShadowIntensity.MEDIUM,
            ),
            pageTurnActivationZone = safeEnum(settings.pageTurnActivationZone, NovelPageTurnActivationZone.WIDE),
            geminiPromptMode = safeEnum(settings.geminiPromptMode, GeminiPromptMode.ADULT_18),
            geminiStylePreset = safeEnum(settings.geminiStylePreset, NovelTranslationStylePreset.PROFESSIONAL),
            translationProvider = safeEnum(settings.translationProvider, NovelTranslationProvider.GEMINI),
            ttsHighlightMode = safeEnum(settings.ttsHighlightMode, NovelTtsHighlightMode.AUTO),
        )
    }
    // Tested after sanitizing, so an unknown appearance mode counts as THEME and draws nothing.
    if (sanitizedSettings.appearanceMode != NovelReaderAppearanceMode.BACKGROUND) return

    val context = LocalContext.current
    // Keyed only on the context, so the item list is read once and does not pick up later changes
    // while the same context stays in place.
    val customBackgroundItems = remember(context) { readNovelReaderCustomBackgroundItems(context) }
    val backgroundImageAvailable = remember(
        sanitizedSettings.customBackgroundId,
        sanitizedSettings.customBackgroundPath,
        customBackgroundItems,
    ) {
        // A stored item with the matching id wins, and the saved path is used only when no item
        // matches.
        val resolvedPath = customBackgroundItems.firstOrNull { it.id == sanitizedSettings.customBackgroundId }
            ?.absolutePath
            ?: sanitizedSettings.customBackgroundPath
        // A blank path or a file that no longer exists counts as no image. The file check runs
        // during composition whenever a key changes.
        !resolvedPath.isNullOrBlank() && File(resolvedPath).exists()
    }
    val backgroundSelection = remember(
        sanitizedSettings.backgroundSource,
        sanitizedSettings.backgroundPresetId,
        sanitizedSettings.customBackgroundPath,
        backgroundImageAvailable,
        sanitizedSettings.customBackgroundId,
        customBackgroundItems,
    ) {
        resolveReaderBackgroundSelection(
            source = sanitizedSettings.backgroundSource,
            presetId = sanitizedSettings.backgroundPresetId,
            customBackgroundFilePath = sanitizedSettings.customBackgroundPath,
            customBackgroundImageAvailable = backgroundImageAvailable,
            customBackgroundId = sanitizedSettings.customBackgroundId,
            customBackgroundItems = customBackgroundItems,
        )
    }
    // The colour and image model depend only on the selection and are recomputed only when it
    // changes.
    val backgroundColor = remember(backgroundSelection) {
        resolveReaderBackgroundBackdropColor(backgroundSelection)
    }
    val backgroundImageModel = remember(backgroundSelection) {
        resolveReaderBackgroundImageModel(backgroundSelection)
    }

    // The texture is forced to NONE with animation off, so only the colour and image show.
    // Darkness is judged from the colour itself: luminance under 0.5, so black at 0 is dark and
    // white at 1 is light.
    NovelAtmosphereBackground(
        backgroundColor = backgroundColor,
        texture = NovelReaderBackgroundTexture.NONE,
        nativeTextureStrengthPercent = sanitizedSettings.nativeTextureStrengthPercent,
        animateTextures = false,
        isDark = backgroundColor.luminance() < 0.5f,
        paintForeground = false,
        0f,
        backgroundImageModel = backgroundImageModel,
    )
}
