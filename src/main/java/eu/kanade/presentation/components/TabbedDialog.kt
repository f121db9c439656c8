/*
 * Builds a tabbed settings sheet on AdaptiveSheet. The selected page index lives inside the sheet;
 * tab taps set it, and the same index is passed to content, which draws that page. An optional
 * overflow menu beside the tabs keeps its open state locally as well.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A sheet of tabbed pages ([content] draws the chosen page's index); [tabOverflowMenuContent], when given, fills
 * the menu of the button beside the tabs and gets the call that closes it.
 */
@Composable
fun TabbedDialog(
    onDismissRequest: () -> Unit,
    tabTitles: List<String>,
    modifier: Modifier = Modifier,
    tabOverflowMenuContent: (@Composable ColumnScope.(() -> Unit) -> Unit)? = null,
    content: @Composable (Int) -> Unit,
) {
    AdaptiveSheet(onDismissRequest = onDismissRequest, modifier = modifier) {
        // Remembered inside the sheet, so the index survives recomposition but starts at 0 each
        // time the sheet is shown.
        var page by remember { mutableIntStateOf(0) }
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the tab row the width left over after the overflow button.
                PrimaryTabRow(selectedTabIndex = page, modifier = Modifier.weight(1f)) {
                    tabTitles.forEachIndexed { index, title ->
                        Tab(selected = page == index, onClick = { page = index }, text = { Text(title) })
                    }
                }
                if (tabOverflowMenuContent != null) {
                    var expanded by remember { mutableStateOf(false) }
                    Box {
                        IconButton(onClick = { expanded = true }) {
                            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(MR.strings.label_more))
                        }
                        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                            // The lambda passed in closes the menu, so an item can call it once
                            // its action is done.
                            tabOverflowMenuContent { expanded = false }
                        }
                    }
                }
            }
            // The page is drawn under the tab row, inside the sheet's 560 dp height cap.
            content(page)
        }
    }
}
