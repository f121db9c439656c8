package eu.kanade.presentation.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** One page of a tabbed screen: its title, whether it offers search, its content and bar actions. */
data class TabContent(
    val titleRes: StringResource,
    val searchEnabled: Boolean = false,
    /** The page's bar actions. */
    val actions: ImmutableList<AppBar.Action> = persistentListOf(),
    /** Where the page's up button goes; null: no up button. */
    val navigateUp: (() -> Unit)? = null,
    /** A count shown beside the title (0: none). */
    val numberTitle: Int = 0,
    /** What the page's cancel (close) action does. */
    val cancelAction: () -> Unit = {},
    val content: @Composable (contentPadding: PaddingValues, snackbarHostState: SnackbarHostState) -> Unit,
)
