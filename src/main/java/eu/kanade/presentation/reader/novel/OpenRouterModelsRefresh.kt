/*
 * A suspend action that asks for the OpenRouter model list only when OpenRouter is selected and no
 * models are held yet.
 */
package eu.kanade.presentation.reader.novel

private class OpenRouterModelsRefresh(
    private val isOpenRouterSelected: Boolean,
    private val openRouterModels: List<String>,
    private val onRefreshOpenRouterModels: () -> Unit,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        if (isOpenRouterSelected && openRouterModels.isEmpty()) {
            onRefreshOpenRouterModels()
        }
    }
}
