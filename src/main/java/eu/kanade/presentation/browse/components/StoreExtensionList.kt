package eu.kanade.presentation.browse.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.screens.EmptyScreen

/** One extension a store lists: its name, language, version and store. */
data class StoreExtensionRow(val key: String, val name: String, val lang: String, val versionName: String, val storeName: String)

/** The anime or manga extensions the stores list; with none, a hint to add a store. */
@Composable
fun StoreExtensionList(rows: List<StoreExtensionRow>, contentPadding: PaddingValues) {
    if (rows.isEmpty()) {
        EmptyScreen(MR.strings.ext_repo_update_empty)
        return
    }
    LazyColumn(contentPadding = contentPadding) {
        items(rows, key = { it.key }) { row ->
            ListItem(
                headlineContent = { Text(row.name) },
                supportingContent = { Text("${row.lang} • ${row.versionName} • ${row.storeName}") },
            )
        }
    }
}
