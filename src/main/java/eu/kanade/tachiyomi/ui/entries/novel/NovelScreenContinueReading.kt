/*
 * Opens the reader on the chapter the model picks for continuing, paired with the source id from
 * the loaded success state.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen

suspend fun continueReading(
    model: NovelScreenModel,
    navigator: Navigator,
    successState: NovelScreenModel.State.Success,
) {
    val nextChapter = model.getContinueChapter()
    // With no chapter to continue, nothing is pushed and the screen stays as it is.
    if (nextChapter != null) {
        navigator.push(
            NovelReaderScreen(
                nextChapter.id,
                successState.source.id,
            ),
        )
    }
}
