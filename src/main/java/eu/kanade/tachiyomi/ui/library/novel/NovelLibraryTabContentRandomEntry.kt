/*
 * Picks one entry at random from all lists in the current library state and pushes the matching
 * screen onto the navigator. The invoke function suspends, so it must run in a coroutine, since
 * showing a snackbar suspends until the snackbar is dismissed.
 */
package eu.kanade.tachiyomi.ui.library.novel

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import com.tadami.aurora.R
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreen
import kotlin.random.Random

// Opens a random library entry, or shows a snackbar when the library is empty
internal class NovelLibraryTabContentRandomEntry(
  private val navigator: Navigator,
  private val snackbarHostState: SnackbarHostState,
  private val context: Context,
  private val state: MutableState<NovelLibraryScreenModel.State>,
) {
  suspend operator fun invoke() {
    // All value lists are flattened, so an entry listed under several keys is more likely to be
    // picked.
    val randomItem: NovelLibraryItem? = state.value.library.values.flatten().randomOrNull(Random.Default)
    if (randomItem != null) {
      // Series items open the series screen by their series id. Other items open the novel screen,
      // with false as the second argument.
      if (randomItem is NovelLibraryItem.Series) {
        navigator.push(NovelSeriesScreen(randomItem.librarySeries.id))
      } else {
        navigator.push(NovelScreen(randomItem.id, false))
      }
    } else {
      val message: String = StringDesc.Resource(StringResource(R.string.information_no_entries_found))
        .toString(context)
        .replace("\\\"", "\"")
      snackbarHostState.showSnackbar(message)
    }
  }
}
