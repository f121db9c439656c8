package eu.kanade.presentation.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource

/** One page of a tabbed screen: its title, whether it offers search, and its content. */
data class TabContent(
    val titleRes: StringResource,
    val searchEnabled: Boolean = false,
    val content: @Composable (contentPadding: PaddingValues, snackbarHostState: SnackbarHostState) -> Unit,
)
