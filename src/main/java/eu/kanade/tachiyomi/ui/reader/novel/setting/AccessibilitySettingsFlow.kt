/*
 * Merges an array of preference flows into one flow of accessibility settings, using the same
 * machinery as the library's combine operator. Nothing is emitted until every source has produced
 * a value; after that, any source update emits a freshly built settings object. Positions 0
 * through 7 must all hold Booleans.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// combineInternal is internal to kotlinx.coroutines, hence the file-level suppression above.
class AccessibilitySettingsFlow(val flows: Array<Flow<Any?>>) : Flow<NovelReaderPreferences.AccessibilitySettings> {
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.AccessibilitySettings>) {
        // Each collection gets its own null-filled buffer, sized to the number of flows, so
        // concurrent collectors never share state. A bad cast or fewer than eight flows throws
        // inside the transform.
        collector.combineInternal(flows, { arrayOfNulls<Any?>(flows.size) }) {
            val preferences = NovelReaderPreferences.AccessibilitySettings(
                it[0] as Boolean,
                it[1] as Boolean,
                it[2] as Boolean,
                it[3] as Boolean,
                it[4] as Boolean,
                it[5] as Boolean,
                it[6] as Boolean,
                it[7] as Boolean,
            )
            emit(preferences)
        }
    }
}
