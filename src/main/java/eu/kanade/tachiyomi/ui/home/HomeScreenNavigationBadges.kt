package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.util.runComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Seen extension updates, kept in the app state so a backup leaves them out. */
private const val EXTENSION_UPDATES_SEEN_COUNT_KEY = "__APP_STATE_" + "browse_extension_updates_seen_count"

/**
 * The Updates tab's badge count: the anime, manga and novel updates that the library update jobs
 * counted and the Updates tab has not shown yet.
 */
internal fun navigationIconItemUpdatesCount(): suspend ProduceStateScope<Int>.() -> Unit = {
    val store = Injekt.get<LibraryPreferences>().preferenceStore
    combine(
        store.getInt("library_unseen_updates_count", 0).changes(),
        store.getInt("library_unread_updates_count", 0).changes(),
        store.getInt("library_unread_novel_updates_count", 0).changes(),
    ) { anime, manga, novel -> anime + manga + novel }
        .collect { value = it }
}

/** The extension updates count that the Browse badge has already been marked seen at. */
internal fun navigationIconItemSeenCount(sourcePreferences: SourcePreferences): suspend ProduceStateScope<Int>.() -> Unit = {
    sourcePreferences.preferenceStore.getInt(EXTENSION_UPDATES_SEEN_COUNT_KEY, 0).changes().collect { value = it }
}

/** The Browse tab's badge count: the extension updates the extension list found. */
internal fun navigationIconItemExtensionUpdatesCount(sourcePreferences: SourcePreferences): suspend ProduceStateScope<Int>.() -> Unit = {
    sourcePreferences.preferenceStore.getInt("novelext_updates_count", 0).changes().collect { value = it }
}

/** In navigation mode the Browse badge is not shown, so the current count counts as seen. */
internal fun navigationIconItemSeenCountEffect(
    isNavigationMode: Boolean,
    sourcePreferences: SourcePreferences,
    extensionUpdatesCount: State<Int>,
): suspend CoroutineScope.() -> Unit = {
    if (isNavigationMode) {
        sourcePreferences.preferenceStore.getInt(EXTENSION_UPDATES_SEEN_COUNT_KEY, 0).set(extensionUpdatesCount.value)
    }
}

/** A tab badge's content: the count it shows ([classId] 1 for Updates, 2 for Browse). */
class HomeScreenLambda9(val classId: Int, val count: State<*>) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        runComposable(composer, 0) { Text(count.value.toString()) }
    }
}
