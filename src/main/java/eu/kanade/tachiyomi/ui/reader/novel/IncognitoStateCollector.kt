/*
 * Writes each emitted Boolean into the shared NovelReaderIncognitoState _active value, so the
 * latest emission wins.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.domain.source.interactor.NovelReaderIncognitoState

import kotlinx.coroutines.flow.FlowCollector

internal object IncognitoStateCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { NovelReaderIncognitoState._active.value = value }
}
