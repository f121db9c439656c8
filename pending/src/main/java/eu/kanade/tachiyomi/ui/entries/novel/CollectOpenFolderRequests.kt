/*
 * Feeds every folder URI emitted by the model's translated-folder flow to OpenFolderCollector,
 * which opens it.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import kotlinx.coroutines.flow.asSharedFlow

private suspend fun collectOpenFolderRequests(model: NovelScreenModel, context: Context) {
    model.openTranslatedFolderChannel.asSharedFlow()
        .collect(OpenFolderCollector(context))
}
