/*
 * Renders a 48 dp tappable swatch for one novel reader colour theme, taking both of its colours
 * from the theme's stored colour strings.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

/** One colour theme as "Aa" in its text colour on its background, outlined in the primary colour when [selected]. */
@Composable
fun NovelReaderThemePreviewTile(theme: NovelReaderColorTheme, selected: Boolean, onClick: () -> Unit) {
    // parseColor throws on a string it cannot read, and runCatching turns that into gray. A bad
    // theme value therefore shows a gray tile or gray text instead of failing.
    fun color(value: String) = runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrDefault(Color.Gray)
    // Padding comes after clickable, so the whole 48 dp tile takes taps while the text sits 12 dp
    // inside the edge.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(color(theme.backgroundColor), RoundedCornerShape(12.dp))
            .border(
                BorderStroke(
                    if (selected) 3.dp else 1.dp,
                    if (selected) MaterialTheme.colorScheme.primary else Color.Gray,
                ),
                RoundedCornerShape(12.dp),
            )
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        // This uses the same gray fallback as the background, so a theme with two unreadable
        // colours shows gray on gray.
        Text("Aa", color = color(theme.textColor))
    }
}
