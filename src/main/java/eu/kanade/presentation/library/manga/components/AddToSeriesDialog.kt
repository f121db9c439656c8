/*
 * Shows a dialog with one fixed "New series" row followed by one row per series. Tapping a series
 * passes it to onSelect and then closes the dialog. Tapping "New series" hands control to
 * onNewSeries.
 */
package eu.kanade.presentation.library.manga.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.series.manga.model.MangaSeries

@Composable
fun AddToSeriesDialog(onDismissRequest: () -> Unit, series: List<MangaSeries>, onSelect: ((MangaSeries) -> Unit), onNewSeries: () -> Unit) {
    // The confirm button and title are empty, so the dialog shows only the list and closes through
    // onDismissRequest or a row tap.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        title = {},
        text = {
            LazyColumn {
                // This item is always shown first, so an empty series list still offers "New
                // series". Tapping it calls only onNewSeries, and the dialog stays open unless
                // that callback closes it.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onNewSeries)
                            .padding(vertical = 12.dp),
                    ) {
                        Text(text = "New series")
                    }
                }

                items(series) { item ->
                    Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // onSelect runs before onDismissRequest, so the caller gets the chosen
                            // series while the dialog is still open.
                            onSelect(item)
                            onDismissRequest()
                        }
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title the rest of the row's width.
                    Text(
                        text = item.title,
                        modifier = Modifier.weight(1f),
                    )
                }
                }
            }
        }
    )
}
