package eu.kanade.presentation.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** Adds the header item followed by the menu item. */
internal fun LazyListScope.moreScreenAuroraItems(
    header: @Composable LazyItemScope.() -> Unit,
    menu: @Composable LazyItemScope.() -> Unit,
) {
    // Separate items, so the header always comes before the menu.
    item(content = header)
    item(content = menu)
}
