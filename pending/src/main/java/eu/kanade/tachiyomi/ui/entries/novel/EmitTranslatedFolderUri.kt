/*
 * Emits the parent folder's URI on the model's translated-folder channel for collectors to open.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import com.hippo.unifile.UniFile

internal class EmitTranslatedFolderUri(
    private val model: NovelScreenModel,
    private val parentFile: UniFile,
) {
    suspend fun run(): Unit = model.run { openTranslatedFolderChannel.emit(parentFile.uri) }
}
