package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Marks a listed entry that is in the library; nothing when [enabled] is false. */
@Composable
fun InLibraryBadge(enabled: Boolean) {
    if (!enabled) return
    Badge(modifier = Modifier.padding(4.dp)) {
        Text(stringResource(MR.strings.in_library))
    }
}
