package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow

/**
 * Sized to flows so each combined array has one slot per flow.
 */
class NavigationSettingsArrayFactory(val flows: Array<Flow<Any?>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> {
        return arrayOfNulls<Any?>(flows.size)
    }
}
