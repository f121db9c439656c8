/*
 * Holds four bodies in one Function2 class, chosen by classId and built from the two captured
 * values first and second. Branches 0, 1 and the default pass both values straight to a composable
 * and never read the composer or flags. Branch 2 uses them for the skip test and to keep one click
 * handler across recompositions.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.util.Tab

/**
 * The third parameter is neither stored nor read.
 */
class HomeScreenLambda21(val first: Any?, val second: Any?, ignored: Int, val classId: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (classId) {
            0 -> {
                val screen = first as HomeScreen
                val tab = second as Tab
                screen.NavigationRailItem(tab)
            }
            1 -> {
                val label = first as String
                @Suppress("UNCHECKED_CAST")
                val onClick = second as () -> Unit
                QuickSourceButton(label, onClick)
            }
            2 -> {
                // These casts check only the outer types. The function's parameter types and the
                // state's value type go unchecked.
                val onNavigate = first as Function1<*, *>
                val currentScreen = second as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // Runs the body only when it cannot be skipped
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Reuses the click handler while its captured values stay the same
                    val invalid = composer.changed(onNavigate) or composer.changed(currentScreen)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        // The handler holds onNavigate and currentScreen and is written back to
                        // the slot read above.
                        onClick = HomeScreenLambda5(4, onNavigate, currentScreen)
                        composer.updateRememberedValue(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    TextButton(
                        onClick = onClick as () -> Unit,
                        content = `ComposableSingletons$HomeHubHeaderSectionsKt`.`lambda$-229939287`,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId other than 0, 1 or 2 lands here, passing first then second to
                // WelcomeSection.
                @Suppress("UNCHECKED_CAST")
                val primaryAction = first as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val secondaryAction = second as () -> Unit
                WelcomeSection(primaryAction, secondaryAction)
            }
        }
    }

    /**
     * Fixes classId at 2, so this form always builds the navigation button branch.
     */
    constructor(onNavigate: Function1<*, *>, currentScreen: MutableState<*>) : this(onNavigate, currentScreen, 0, 2)
}
