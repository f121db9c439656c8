/*
 * Shows a text button with an icon before its label and calls onClick when pressed. modifier has
 * no default value.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * The icon always carries the fixed description "ActionButton" instead of the label, and 4 dp of
 * end padding separates it from the text.
 */
@Composable
fun ActionButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier,
) = TextButton(
  modifier = modifier,
  onClick = onClick,
  content = {
    Icon(
      modifier = Modifier.padding(end = 4.dp),
      imageVector = icon,
      contentDescription = "ActionButton",
    )
    Text(text = text)
  },
)
