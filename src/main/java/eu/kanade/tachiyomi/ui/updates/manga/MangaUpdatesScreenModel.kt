package eu.kanade.tachiyomi.ui.updates.manga

import android.app.Application
import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateJob
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.ZonedDateTime

/** The Manga updates page: chapters fetched for library manga in the last three months, newest first. */
class MangaUpdatesScreenModel(
    private val getMangaUpdates: GetMangaUpdates = Injekt.get(),
) : StateScreenModel<MangaUpdatesScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            val after = ZonedDateTime.now().minusMonths(3).toInstant().toEpochMilli()
            getMangaUpdates.subscribeWithRead(after).collect { updates ->
                mutableState.update { it.copy(isLoading = false, items = updates.map(::MangaUpdatesItem)) }
            }
        }
    }

    /** Starts the manga library update; a toast says so, or that one already runs. */
    fun updateLibrary() {
        val context = Injekt.get<Application>()
        val started = MangaLibraryUpdateJob.startNow(context)
        context.toast(if (started) MR.strings.updating_library else MR.strings.update_already_running)
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val items: List<MangaUpdatesItem> = emptyList(),
    )
}

/** One row of the Manga updates page. */
@Immutable
data class MangaUpdatesItem(
    val update: tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations,
)
