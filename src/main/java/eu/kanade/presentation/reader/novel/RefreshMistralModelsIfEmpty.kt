/*
 * Calls the refresh callback only when Mistral is selected and its model list is empty.
 */
package eu.kanade.presentation.reader.novel

suspend fun refreshMistralModelsIfEmpty(
    isMistralSelected: Boolean,
    mistralModels: List<String>,
    onRefreshMistralModels: () -> Unit,
) {
    if (isMistralSelected && mistralModels.isEmpty()) {
        onRefreshMistralModels()
    }
}
