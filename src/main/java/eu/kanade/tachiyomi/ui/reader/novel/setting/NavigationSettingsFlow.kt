/*
 * Combines 24 preference flows into one flow of navigation settings. Nothing is emitted until each
 * source has emitted at least once. After that, every update rebuilds and emits the whole settings
 * object. The value buffer comes from AdvancedSettingsArrayFactory, which only allocates an array
 * of matching length.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// combineInternal is internal to kotlinx.coroutines, hence the file-level suppression above.
class NavigationSettingsFlow(val flows: Array<Flow<Any?>>) : Flow<NovelReaderPreferences.NavigationSettings> {
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.NavigationSettings>) {
        // The factory depends only on the array size, so reusing it here is enough to allocate a
        // 24-slot buffer per collection.
        collector.combineInternal(
            flows,
            AdvancedSettingsArrayFactory(flows),
        ) {
            // Enum-typed positions use safe casts with defaults. For example, a null or foreign
            // value at index 6 becomes SLIDE, and one at 19 becomes StopAtEnd. Boolean, Int and
            // Long positions cast strictly and throw on mismatch.
            val settings = NovelReaderPreferences.NavigationSettings(
                it[0] as Boolean,
                it[1] as Boolean,
                it[2] as Boolean,
                it[3] as Boolean,
                it[4] as Boolean,
                it[5] as Boolean,
                it[6] as? NovelPageTransitionStyle ?: NovelPageTransitionStyle.SLIDE,
                it[7] as? NovelBookFlipAnimationSpeed
                    ?: NovelBookFlipAnimationSpeed.SLOW,
                it[8] as? NovelPageTurnSpeed ?: NovelPageTurnSpeed.NORMAL,
                it[9] as? NovelPageTurnIntensity ?: NovelPageTurnIntensity.MEDIUM,
                it[10] as? NovelPageTurnShadowIntensity
                    ?: NovelPageTurnShadowIntensity.MEDIUM,
                it[11] as? NovelPageTurnActivationZone
                    ?: NovelPageTurnActivationZone.WIDE,
                it[12] as Boolean,
                it[13] as Boolean,
                it[14] as Boolean,
                it[15] as Boolean,
                it[16] as Boolean,
                it[17] as Int,
                it[18] as Int,
                it[19] as? NovelAutoScrollChapterEndBehavior
                    ?: NovelAutoScrollChapterEndBehavior.StopAtEnd,
                it[20] as Boolean,
                it[21] as Long,
                it[22] as Boolean,
                it[23] as Boolean,
            )
            // Emits one full snapshot per combined update.
            emit(settings)
        }
    }
}
