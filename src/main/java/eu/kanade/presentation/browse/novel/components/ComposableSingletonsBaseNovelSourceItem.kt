/*
 * Holds two static composable lambdas with empty bodies. One takes a Source, the shape of the icon
 * and action slots; the other takes a Source and a nullable language, the shape of the content
 * slot.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import tachiyomi.domain.source.novel.model.Source

@Suppress("ktlint:standard:backing-property-naming")
internal class ComposableSingletonsBaseNovelSourceItem {
    companion object {
        @JvmField
        val lambda1147866384: @Composable RowScope.(Source) -> Unit = {}

        @JvmField
        val lambda1416220153: @Composable RowScope.(Source, String?) -> Unit = { _, _ -> }
    }
}
