package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.Screen
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel's entry screen. Its smallest form (the library's part): the stored novel's title,
 * author and description; the entry part replaces it with the full screen.
 */
class NovelScreen(
    val novelId: Long,
    val fromSource: Boolean = false,
) : Screen() {

    @Composable
    override fun Content() {
        val novel by produceState<Novel?>(null, novelId) {
            value = Injekt.get<NovelRepository>().getNovelById(novelId)
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            novel?.let {
                Text(it.title, style = MaterialTheme.typography.titleLarge)
                it.author?.let { author -> Text(author) }
                it.description?.let { description -> Text(description) }
            }
        }
    }
}
