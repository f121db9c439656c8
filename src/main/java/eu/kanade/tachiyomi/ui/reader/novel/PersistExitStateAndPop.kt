/*
 * Suspends until the current chapter's exit state is saved, then pops the reader screen off the
 * navigator.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.navigator.Navigator

internal suspend fun persistExitStateAndPop(screenModel: NovelReaderScreenModel, navigator: Navigator) {
    screenModel.persistCurrentChapterExitState()
    navigator.pop()
}
