package eu.kanade.tachiyomi.ui.main

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import cafe.adriel.voyager.navigator.Navigator

/**
 * Runs after each composition: the window behind the content (seen through the transparent
 * system bars and during screen transitions) takes the novel reader's backdrop while the reader is
 * on top, else the theme background.
 */
internal class SystemBarsEffect(
    private val activity: MainActivity,
    private val backdropColor: Color?,
    private val backgroundColor: Int,
    private val navigator: Navigator,
) : () -> Unit {

    override fun invoke() {
        activity.window.decorView.setBackgroundColor(backdropColor?.toArgb() ?: backgroundColor)
    }
}
