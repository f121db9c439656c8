/*
 * Adapts the screen model's DeepSeek model-list refresh to a callback that takes no arguments and
 * returns Unit.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class DeepSeekModelsRefresher(
    private val receiver: NovelReaderScreenModel,
) : () -> Any? {
    override fun invoke(): Any? {
        receiver.refreshDeepSeekModels()
        return Unit
    }
}
