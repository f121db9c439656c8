/*
 * A cover model and two thin screens. NovelCoverScreenModel follows the novel row from the
 * repository and uses that state to share, save, replace or delete the cover, preferring a custom
 * cover file over the thumbnail URL. Replacing or deleting the cover then records a new cover time
 * on the novel. The two screens draw nothing of their own: one hands off to the categories tab,
 * and the other shows the tracking settings content.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.cache.NovelCoverCache
import eu.kanade.tachiyomi.ui.category.CategoriesTab
import eu.kanade.tachiyomi.util.storage.getUriCompat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.time.Instant

/** The full cover: share, save to the pictures folder, or set or remove a custom cover. */
class NovelCoverScreenModel(
    private val novelId: Long,
    private val novelRepository: NovelRepository = Injekt.get(),
    val coverCache: NovelCoverCache = Injekt.get(),
) : StateScreenModel<Novel?>(null) {

    val snackbarHostState = SnackbarHostState()

    init {
        // State stays null until the first emission; collectLatest then replaces it with every
        // later version of the row.
        screenModelScope.launchIO {
            novelRepository.getNovelByIdAsFlow(novelId).collectLatest { novel -> mutableState.value = novel }
        }
    }

    /**
     * Null when no custom cover file exists, so callers fall back or stop.
     */
    private fun coverFile(): File? = coverCache.getCustomCoverFile(novelId).takeIf { it.exists() }

    fun shareCover(context: Context) {
        val novel = state.value ?: return
        // A custom cover wins; otherwise the thumbnail URL is shared as it is. With neither,
        // nothing happens.
        val uri = coverFile()?.getUriCompat(context) ?: novel.thumbnailUrl?.let(Uri::parse) ?: return
        // The read grant lets the receiving app open the content Uri of the cover file, and
        // NEW_TASK lets the chooser start from a context that is not an activity.
        context.startActivity(
            Intent.createChooser(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    fun saveCover(context: Context) {
        // Only a custom cover file can be saved; a novel with just a thumbnail URL is skipped.
        val file = coverFile() ?: return
        screenModelScope.launchIO {
            // Falls back to internal storage when external files are unavailable. The file name is
            // the same for each novel, so a second save overwrites the first.
            val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "Pictures").also { it.mkdirs() }
            file.copyTo(File(dir, "novel_$novelId.jpg"), overwrite = true)
        }
    }

    fun editCover(context: Context, uri: Uri) {
        screenModelScope.launchIO {
            // When the resolver returns no stream, the copy is skipped.
            context.contentResolver.openInputStream(uri)?.use { input ->
                coverCache.getCustomCoverFile(novelId).outputStream().use { input.copyTo(it) }
            }
            // Records the change time on the novel once the file has been written.
            novelRepository.updateNovel(NovelUpdate(id = novelId, coverLastModified = Instant.now().toEpochMilli()))
        }
    }

    fun deleteCustomCover(context: Context) {
        screenModelScope.launchIO {
            // The novel row is only touched when a custom cover was actually deleted.
            if (coverCache.deleteCustomCover(novelId)) {
                novelRepository.updateNovel(NovelUpdate(id = novelId, coverLastModified = Instant.now().toEpochMilli()))
            }
        }
    }
}

/** The novel categories: the novel page of More → Categories (add, rename, delete). */
class NovelCategoryScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Runs once when this screen enters composition. It first replaces itself with the
        // categories tab, so back does not return here, and then asks that tab, through a
        // non-suspending send, to show its novel page.
        LaunchedEffect(Unit) {
            navigator.replace(CategoriesTab)
            CategoriesTab.switchToNovelCategoryTabChannel.trySend(Unit)
        }
    }
}

/** The tracker accounts (settings part), opened from a title while no tracker is signed in. */
class NovelTrackerSettingsScreen : Screen() {
    /**
     * Shows the shared tracking settings content unchanged.
     */
    @Composable
    override fun Content() = eu.kanade.presentation.more.settings.screen.SettingsTrackingScreen.Content()
}
