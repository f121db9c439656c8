package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy list row for the review item at the given index.
internal fun ShikimoriImportScreen.ReviewItemsContent(
    items: List<ShikimoriImportScreenModel.ReviewItem>,
    model: ShikimoriImportScreenModel,
) = @Composable fun LazyItemScope.(index: Int) {
    // index must lie within items, or this throws.
    val item = items[index]
    ReviewItemRow(index, item, model)
}
