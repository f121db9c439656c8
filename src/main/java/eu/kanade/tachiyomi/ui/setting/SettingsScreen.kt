package eu.kanade.tachiyomi.ui.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.screen.SettingsDataScreen
import eu.kanade.presentation.more.settings.screen.SettingsMainScreen
import eu.kanade.presentation.more.settings.screen.SettingsTrackingScreen
import eu.kanade.presentation.more.settings.screen.about.AboutScreen
import eu.kanade.presentation.util.LocalBackPress
import eu.kanade.presentation.util.Screen

/**
 * The settings opened from More → Settings (or straight at one category, [destination]): a navigator
 * of its own, started at the settings root (with its search on) or at the asked category. Backing
 * out of its first screen leaves the settings.
 */
class SettingsScreen(private val destination: Int? = null) : Screen() {

    @Composable
    override fun Content() {
        val parentNavigator = LocalNavigator.currentOrThrow
        Navigator(
            screen = when (destination) {
                ABOUT -> AboutScreen
                DATA_AND_STORAGE -> SettingsDataScreen
                TRACKING -> SettingsTrackingScreen
                else -> SettingsMainScreen
            },
        ) { navigator ->
            CompositionLocalProvider(LocalBackPress provides parentNavigator::pop) {
                val screen = navigator.lastItem
                navigator.saveableState("currentScreen", screen) {
                    if (screen === SettingsMainScreen) SettingsMainScreen.Content(searchEnabled = true) else screen.Content()
                }
            }
        }
    }

    companion object {
        const val ABOUT = 0
        const val DATA_AND_STORAGE = 1
        const val TRACKING = 2
    }
}
