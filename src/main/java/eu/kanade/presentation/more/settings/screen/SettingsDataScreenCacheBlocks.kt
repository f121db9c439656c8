package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelPluginSourceFactory
import eu.kanade.tachiyomi.util.system.toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.data.extension.novel.NovelPluginKeyValueStore
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The coroutine bodies that SettingsDataScreenLambda5 launches: clearing the reader's chapter cache
 * (Data storage) and the novel plugins' own storage (Advanced).
 */
internal class SettingsDataScreenGetDataGroup2Lambda(
    private val cache: ChapterCache,
    private val context: Context,
    private val refreshKey: MutableIntState,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deleted = cache.clear()
            withUIContext { context.toast(context.stringResource(AYMR.strings.cache_deleted, deleted)) }
        } catch (e: Exception) {
            withUIContext { context.toast(MR.strings.cache_delete_error) }
        }
        // The used size shown under the row is read again.
        refreshKey.intValue++
    }
}

internal class SettingsAdvancedScreenGetExtensionsGroup8Lambda(
    private val store: NovelPluginKeyValueStore,
    private val factory: NovelPluginSourceFactory,
    private val context: Context,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.clear(Injekt.get<NovelExtensionManager>().installedPluginsFlow.value.map { it.id })
        // Sources keep what they parsed from the plugins' answers; that goes too.
        factory.clearRuntimeCaches()
        withUIContext { context.toast(AYMR.strings.novel_plugin_storage_cleared) }
    }
}
