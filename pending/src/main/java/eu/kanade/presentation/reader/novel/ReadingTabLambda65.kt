/*
 * Supplies composable icon content from a captured vector and description string. Case 0 draws the
 * icon centred in a Box, and every other id forwards both values to novelReaderScreenLambda7 or
 * novelReaderScreenLambda8.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Composable content showing an icon with its description; [classId] selects the case.
 */
class ReadingTabLambda65(
    val slot0: ImageVector,
    val slot1: String,
    val classId: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (classId) {
            0 -> Box(
                contentAlignment = Alignment.Center,
            ) {
                // The description string doubles as the icon's contentDescription.
                Icon(
                    imageVector = slot0,
                    contentDescription = slot1,
                )
            }

            // Only id 1 reaches this helper; every id other than 0 and 1 falls through to
            // novelReaderScreenLambda8.
            1 -> novelReaderScreenLambda7(
                slot0,
                slot1,
            )

            else -> novelReaderScreenLambda8(
                slot0,
                slot1,
            )
        }
    }
}
