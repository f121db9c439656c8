/*
 * Draws a small page counter at the bottom centre of the reader, e.g. "3 / 12 · ~5 min" when
 * minutesLeft is 5, or just "3 / 12" when it is null.
 */
package eu.kanade.presentation.reader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** "3 / 12" at the bottom of the reader, with the minutes left in the chapter when known. */
@Composable
fun PageIndicatorText(currentPage: Int, totalPages: Int, minutesLeft: Int?) {
    // Nothing is drawn while either count is zero or negative.
    if (currentPage <= 0 || totalPages <= 0) return
    val text = buildString {
        append("$currentPage / $totalPages")
        if (minutesLeft != null) append(" · ~$minutesLeft min")
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // White text with a blurred black shadow, so it stays readable over both light and dark
        // pages.
        Text(
            text,
            Modifier.padding(bottom = 4.dp),
            style = TextStyle(color = Color.White, fontSize = 13.sp, shadow = Shadow(Color.Black, blurRadius = 4f)),
        )
    }
}
