/*
 * Draws a small swatch that previews a background and text colour pair. A 72 by 32 dp rounded box
 * filled with the background colour shows "Aa" in the text colour. Under it, two 9 dp dots show
 * each colour on its own.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class BackgroundSwatchLambda(val backgroundColor: Color, val textColor: Color) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Column(
      modifier = Modifier.padding(4.dp),
      verticalArrangement = Arrangement.spacedBy(4.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // The rounded 8 dp background is clipped to the box's own bounds, and the sample text is
      // centred inside it.
      Box(
        modifier = Modifier
          .size(72.dp, 32.dp)
          .background(backgroundColor, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
      ) {
        // The fixed sample lets a reader judge contrast between the two colours rather than read
        // any content.
        Text(
          text = "Aa",
          color = textColor,
          style = MaterialTheme.typography.labelMedium,
        )
      }
      // The dots repeat the same two colours, background first, so each colour stays visible even
      // when their contrast is low.
      Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
      ) {
        Box(
          modifier = Modifier
            .size(9.dp)
            .background(backgroundColor, shape = CircleShape),
        )
        Box(
          modifier = Modifier
            .size(9.dp)
            .background(textColor, shape = CircleShape),
        )
      }
    }
  }
}
