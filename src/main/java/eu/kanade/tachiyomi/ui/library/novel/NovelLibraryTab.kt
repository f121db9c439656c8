package eu.kanade.tachiyomi.ui.library.novel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import kotlinx.coroutines.channels.Channel
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.util.Tab
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** The novel library tab in its smallest form (browse part); the library part owns the full one. */
object NovelLibraryTab : Tab {
    /** A search for the novel library, sent by a title opened from it (its author, a genre, ...). */
    val queryEvent = Channel<String?>(Channel.UNLIMITED)

    override val options: TabOptions
        @Composable
        get() = TabOptions(index = 0u, title = stringResource(AYMR.strings.label_novel), icon = rememberVectorPainter(Icons.Outlined.CollectionsBookmark))

    @Composable
    override fun Content() {}
}
