/*
 * Holds two values and a classId and, when invoked, renders one of three pieces of library UI with
 * them. primary and secondary are untyped, so invoke casts them by classId, and a classId paired
 * with the wrong values fails at the cast. Case 0 asks the composer whether to draw the icon
 * button or skip its group. Cases 1 and 2 always call their composable with fixed change flags.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import eu.kanade.presentation.browse.anime.`AnimeSourcesScreenKt$$ExternalSyntheticLambda21`
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import tachiyomi.domain.library.service.LibraryPreferences

// classId 0: header icon button, 1: settings dialog, any other value: filter page.
class NovelLibraryAuroraLambda41 : Function2<Composer, Int, Unit> {

    private val classId: Int
    /**
     * By classId: 0 holds onClick and AuroraColors, 1 holds a dismiss callback and the screen
     * model, and any other value holds the screen model and LibraryPreferences.
     */
    private val primary: Any?
    private val secondary: Any?

    constructor(onClick: Function0<Unit>, colors: AuroraColors) {
        classId = 0
        primary = onClick
        secondary = colors
    }

    // marker is not used.
    constructor(primary: Any?, secondary: Any?, marker: Int, classId: Int) {
        this.classId = classId
        this.primary = primary
        this.secondary = secondary
    }

    override fun invoke(composer: Composer, intArg: Int) {
        when (classId) {
            0 -> {
                val onClick = primary as Function0<*>
                val colors = secondary as AuroraColors
                val flags = intArg
                val composer = composer as GapComposer
                if (composer.shouldExecute(
                        flags and 1,
                        flags and 3 != 2,
                    )
                ) {
                    // The content slot is a composable lambda remembered under a fixed key and
                    // built from the captured colors.
                    CardKt.IconButton(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            1360626764,
                            `AnimeSourcesScreenKt$$ExternalSyntheticLambda21`(colors, 26),
                            composer,
                        ),
                        composer,
                        1572864,
                        62,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val onDismiss = primary as Function0<*>
                val screenModel = secondary as NovelLibraryScreenModel
                // The change flags are a fixed constant run through updateChangedFlags, not
                // derived from intArg.
                NovelLibrarySettingsDialogKt.NovelLibrarySettingsDialog(
                    onDismiss,
                    screenModel,
                    composer,
                    Updater.updateChangedFlags(65),
                )
            }
            else -> {
                val screenModel = primary as NovelLibraryScreenModel
                val preferences = secondary as LibraryPreferences
                NovelLibrarySettingsDialogKt.FilterPage(
                    screenModel,
                    preferences,
                    composer,
                    Updater.updateChangedFlags(71),
                )
            }
        }
    }
}
