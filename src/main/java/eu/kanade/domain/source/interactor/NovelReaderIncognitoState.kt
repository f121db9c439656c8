package eu.kanade.domain.source.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the open novel reader reads its source in incognito; the root UI shows the banner for it. */
object NovelReaderIncognitoState {
    val _active = MutableStateFlow(false)
    val active: StateFlow<Boolean> = _active.asStateFlow()
}
