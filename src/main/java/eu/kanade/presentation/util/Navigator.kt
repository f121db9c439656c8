package eu.kanade.presentation.util

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.Tab as VoyagerTab

/**
 * For invoking back press to the parent activity
 */
val LocalBackPress = staticCompositionLocalOf<(() -> Unit)?> { null }

/** A tab of the home shell. Reselecting its bar item calls [onReselect] with the root navigator. */
interface Tab : VoyagerTab {
    suspend fun onReselect(navigator: Navigator) {}
}

/** Base of the app's screens: each instance has its own key. */
abstract class Screen : Screen {
    override val key: ScreenKey = uniqueScreenKey
}

/** Whether the home shell shows its bottom bar; screens hide it while they need the room. */
class BottomNavVisibilityController {
    var isVisible: Boolean by mutableStateOf(true)
}

val LocalBottomNavVisibilityController = staticCompositionLocalOf { BottomNavVisibilityController() }
