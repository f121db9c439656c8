package eu.kanade.tachiyomi.ui.main

import android.graphics.Color as AndroidColor
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope

/**
 * Draws edge to edge with transparent system bars. The status bar icons suit [themeColor], the
 * colour at the top of the screen (a state banner's or the surface); the navigation bar icons
 * suit the system theme. Restarted for each new top screen of [navigator].
 */
internal class ThemeEffect(
    private val navigator: Navigator,
    private val themeColor: Color,
    private val activity: MainActivity,
    private val systemDarkTheme: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val lightStyle = SystemBarStyle.light(AndroidColor.TRANSPARENT, AndroidColor.BLACK)
        val darkStyle = SystemBarStyle.dark(AndroidColor.TRANSPARENT)
        activity.enableEdgeToEdge(
            statusBarStyle = if (themeColor.luminance() > 0.5f) lightStyle else darkStyle,
            navigationBarStyle = if (systemDarkTheme) darkStyle else lightStyle,
        )
    }
}
