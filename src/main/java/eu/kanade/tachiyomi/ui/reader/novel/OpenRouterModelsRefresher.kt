/*
 * Adapts the screen model's OpenRouter model-list refresh to a callback that takes no arguments
 * and returns Unit.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class OpenRouterModelsRefresher(
    private val receiver: NovelReaderScreenModel,
) : () -> Any? {
    override fun invoke(): Any? {
        receiver.refreshOpenRouterModels()
        return Unit
    }
}
