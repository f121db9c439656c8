package eu.kanade.presentation.entries.manga.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

const val SCANLATOR_BRANCH_SELECTOR_TAG = "manga_scanlator_branch_selector"

/**
 * The chapter list's branches (scanlators) as chips, each with its chapter count ([branches]: name to count):
 * "All" shows every branch, a branch only its own chapters; [selected] null is "All". [flag] is passed false by
 * both callers, which tell nothing more of it.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ScanlatorBranchSelector(
    branches: Map<*, *>,
    selected: String?,
    onSelect: (String?) -> Unit,
    flag: Boolean = false,
    modifier: Modifier = Modifier,
) {
    LazyRow(modifier = modifier.testTag(SCANLATOR_BRANCH_SELECTOR_TAG), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item(key = "all") {
            FilterChip(selected = selected == null, onClick = { onSelect(null) }, label = { Text(stringResource(MR.strings.all)) })
        }
        items(branches.entries.toList(), key = { it.key.toString() }) { (branch, count) ->
            FilterChip(
                selected = selected == branch,
                onClick = { onSelect(branch as String) },
                label = { Text("$branch ($count)") },
            )
        }
    }
}
