/*
 * Supplies the content for each lazy-list item over exclusiveThemes, with the index choosing the
 * theme spec. Each pass works out whether the theme preview is unlocked, looks up an achievement
 * title (with a string-resource fallback), reads the selection, animation and card-coordinate
 * states, and remembers a click handler in the composer. It then renders TreasuryThemePoster. When
 * the composer decides nothing relevant changed, the whole group is skipped.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.util.system.toast

import java.util.Locale

import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class SettingsTreasuryPosterLambda(
    private val exclusiveThemes: List<TreasuryExclusiveThemeSpec>,
    private val unlockedThemes: Set<String>,
    private val achievements: Map<String, Achievement>,
    private val uiPreferences: UiPreferences,
    private val context: Context,
    private val selectedTheme: State<AppTheme>,
    private val animated: State<Boolean>,
    private val themeCardCoordinates: MutableState<LayoutCoordinates?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var changed = flags
        // If the caller left the 0x30 bits unset, they are filled from composer.changed(index): 32
        // when the index differs from the last composition, 16 when it does not.
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // parametersChanged is true whenever the bits under 0x91 are anything but 144. The lowest
        // bit is passed separately as the flags argument.
        if (composer.shouldExecute(parametersChanged = (changed and 0x91) != 144, flags = changed and 1)) {
            val spec = exclusiveThemes[index]
            val theme = spec.theme
            val id = "theme_" + theme.name
            val previewUnlocked = isThemePreviewUnlocked(theme, unlockedThemes)
            // The id is looked up exactly first, then in lowercase under Locale.ROOT. For a theme
            // named Foo that means "theme_Foo", then "theme_foo".
            val achievement = achievements[id]
                ?: achievements["theme_" + theme.name.lowercase(Locale.ROOT)]
            var title = achievement?.title
            // The two branches open replace groups with different keys, so the slot table stays
            // aligned whether or not the stringResource call runs.
            if (title == null) {
                composer.startReplaceGroup(1410533741)
                title = composableValue(composer) { stringResource(AYMR.strings.treasury_fallback_achievement) }
            } else {
                composer.startReplaceGroup(1410532439)
            }
            composer.endReplaceGroup()
            val isSelected = selectedTheme.value == theme
            val animate = animated.value
            val coordinates = themeCardCoordinates.value
            // The non-short-circuit or makes all four change checks run on every pass, so each one
            // records its current value.
            val invalid = composer.changed(previewUnlocked) or
                composer.changedInstance(uiPreferences) or
                composer.changed(theme.ordinal) or
                composer.changedInstance(context)
            var onClick = composer.rememberedValue()
            // The click lambda is rebuilt only on first composition (Composer.Empty) or when an
            // input it captures has changed. Otherwise the remembered instance is reused, and the
            // poster receives the same lambda.
            if (invalid || onClick == Composer.Empty) {
                // An unlocked preview applies the theme through the appTheme preference. A locked
                // one only shows a toast and changes nothing.
                val click: () -> Unit = {
                    if (previewUnlocked) {
                        uiPreferences.appTheme().set(theme)
                    } else {
                        context.toast(AYMR.strings.treasury_theme_locked)
                    }
                }
                composer.updateRememberedValue(click)
                onClick = click
            }
            // Only the bits under 0x70 of the computed flags are passed on to the poster call.
            runComposable(composer, changed and 0x70) {
                TreasuryThemePoster(
                    spec,
                    index,
                    previewUnlocked,
                    isSelected,
                    title,
                    animate,
                    coordinates,
                    onClick as () -> Unit,
                )
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
