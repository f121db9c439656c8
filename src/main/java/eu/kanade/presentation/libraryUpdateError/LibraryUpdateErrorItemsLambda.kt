/*
 * Turns one position of a lazy list of error UI models into composed content, choosing the header
 * look from the settings UI style and passing the shared selection state and callbacks down to
 * each error row.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorUiModel
import tachiyomi.presentation.core.components.ListGroupHeader

// Renders one entry of the error list: a group header or an error row.
internal class LibraryUpdateErrorItemsLambda(
    private val items: List<LibraryUpdateErrorUiModel>,
    private val uiStyle: SettingsUiStyle,
    private val colors: AuroraColors,
    private val state: LibraryUpdateErrorScreenState,
    private val onClick: (LibraryUpdateErrorItem) -> Unit,
    private val onErrorSelected: (LibraryUpdateErrorItem, Boolean) -> Unit,
    private val onErrorDelete: (LibraryUpdateErrorItem) -> Unit,
) {
    /**
     * Called once per list position; index must lie within the bounds of items, or the list lookup
     * throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        when (item) {
            is LibraryUpdateErrorUiModel.Header -> {
                // Aurora style draws its own padded, semibold label in the secondary text color,
                // and any other style uses the shared group header. Both show the message followed
                // by the count in parentheses, so a header with message "Timeout" and count 3
                // reads "Timeout (3)".
                if (uiStyle == SettingsUiStyle.Aurora) {
                    Text(
                        text = "${item.errorMessage} (${item.count})",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 8.dp),
                        color = colors.textSecondary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    ListGroupHeader(
                        text = "${item.errorMessage} (${item.count})",
                    )
                }
            }
            is LibraryUpdateErrorUiModel.Item -> {
                // Selection mode is read from the shared screen state on each recomposition, so
                // all rows reflect the same mode at once.
                LibraryUpdateErrorRow(
                    item = item.item,
                    selectionMode = state.selectionMode,
                    uiStyle = uiStyle,
                    onClick = onClick,
                    onErrorSelected = onErrorSelected,
                    onErrorDelete = onErrorDelete,
                )
            }
        }
    }
}
