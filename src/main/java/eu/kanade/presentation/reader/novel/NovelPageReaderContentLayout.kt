/*
 * Holds the padding value for text in the novel page reader layout.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.PaddingValues

internal data class NovelPageReaderContentLayout(
    val textPadding: PaddingValues,
)
