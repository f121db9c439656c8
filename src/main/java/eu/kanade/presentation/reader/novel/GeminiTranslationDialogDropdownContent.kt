/*
 * Draws one piece of a dropdown, chosen by classId: either an option label or the dropdown's
 * trailing icon. The meaning of value depends on classId. It must be a String for id 0 and a List
 * for any other id, because each branch casts it.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class GeminiTranslationDialogDropdownContent(
    val isPrimary: Boolean,
    val value: Any,
    val classId: Int,
) {
    // classId 0 draws an option label, any other id draws the dropdown's trailing icon
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // If value is not a String, this cast throws ClassCastException.
                val label = value as String
                Text(
                text = label,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color = if (isPrimary) {
                    // A primary label also gets SemiBold weight, and a non-primary one gets
                    // Normal.
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                fontWeight = if (isPrimary) FontWeight.SemiBold else FontWeight.Normal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
            }
            else -> {
                // The list's contents are never read. Only whether it is empty matters.
                val options = value as List<*>
                // The icon shows as expanded only when isPrimary is true and the list has items.
                // For example, isPrimary = true with an empty list still draws it collapsed.
                ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = isPrimary && options.isNotEmpty(),
            )
            }
        }
    }
}
