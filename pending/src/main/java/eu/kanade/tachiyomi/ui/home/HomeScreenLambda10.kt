package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.browse.BrowseTab
import eu.kanade.tachiyomi.ui.updates.UpdatesTab
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Branches 0 and 1 run the same body and draw one navigation item per tab. Any other classId draws
 * the badge for the single tab held in first.
 */
class HomeScreenLambda10(@JvmField val first: Any?, @JvmField val flag: Boolean, @JvmField val classId: Int) : ((Any?, Any?, Any?) -> Any?) {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0 -> {
                val navStyle = this.first as MutableState<NavStyle>
                val isNavigationMode = flag
                val rowScope = p1 as RowScope
                val composer = p2 as GapComposer
                val it = p3 as Int
                val screen = HomeScreen
                // Bits 1–2 carry the RowScope's change state. When neither is set, the composer is
                // asked: 4 means changed, 2 means unchanged.
                val dirty = if (it and 6 == 0) it or (if (composer.changed(rowScope)) 4 else 2) else it
                // The body may be skipped only when the masked bits equal 18. For example, a dirty
                // value of 18 allows a skip, while 22 (changed scope) forces execution.
                if (composer.shouldExecute(dirty and 1, dirty and 0x13 != 18)) {
                    for (tab in navStyle.value.tabs) {
                        // Only the RowScope's change bits (mask 0xE) are forwarded to each item.
                        screen.NavigationBarItem(rowScope, tab, isNavigationMode, composer, (dirty and 0xE) or 0xC00)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val navStyle = this.first as MutableState<NavStyle>
                val isNavigationMode = flag
                val rowScope = p1 as RowScope
                val composer = p2 as GapComposer
                val it = p3 as Int
                val screen = HomeScreen
                val dirty = if (it and 6 == 0) it or (if (composer.changed(rowScope)) 4 else 2) else it
                if (composer.shouldExecute(dirty and 1, dirty and 0x13 != 18)) {
                    for (tab in navStyle.value.tabs) {
                        screen.NavigationBarItem(rowScope, tab, isNavigationMode, composer, (dirty and 0xE) or 0xC00)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val tab = this.first as Tab
                val isNavigationMode = flag
                val boxScope = p1 as BoxScope
                val composer = p2 as GapComposer
                val it = p3 as Int
                val screen = HomeScreen
                val empty = Composer.Empty
                val changed = it
                // Here the incoming flags are used as they are; masked with 0x11, a result of 16
                // permits skipping.
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    if (tab is UpdatesTab) {
                        // Every branch opens and closes its own replace group with a distinct key,
                        // so slot layout stays balanced whichever tab is shown.
                        composer.startReplaceGroup(2110108549)
                        var countProducer = composer.rememberedValue()
                        // The producer is created once and then remembered; Empty means nothing
                        // has been stored in this slot yet.
                        if (countProducer === empty) {
                            countProducer = NavigationIconItemUpdatesCount(2, null)
                            composer.updateRememberedValue(countProducer)
                        }
                        // The state starts at 0, so no badge appears until the producer emits a
                        // positive count.
                        val badgeCount = Updater.produceState(composer, 0, countProducer as Function2<*, *, *>)
                        if ((badgeCount.value as Number).toInt() > 0) {
                            composer.startReplaceGroup(2110814202)
                            CardKt.Badge_eopBjH0(
                                null, 0L, 0L,
                                Expect_jvmKt.rememberComposableLambda(520426838, HomeScreenLambda9(1, badgeCount), composer),
                                composer, 3072, 7,
                            )
                            composer.end(false)
                        } else {
                            // The empty group keeps the group structure the same when no badge is
                            // drawn.
                            composer.startReplaceGroup(2111385036)
                            composer.end(false)
                        }
                        composer.end(false)
                    } else if (tab is BrowseTab) {
                        composer.startReplaceGroup(2111524722)
                        val sourcePreferences = Injekt.get<SourcePreferences>()
                        // The persisted count is read synchronously to seed the state, so the
                        // first frame compares against the stored value instead of 0.
                        val initialSeenCount = sourcePreferences.preferenceStore.getInt(
                            0,
                            "__APP_STATE_" + "browse_extension_updates_seen_count",
                        ).get()
                        // Both producers are rebuilt whenever a different SourcePreferences
                        // instance is supplied.
                        val preferencesChanged = composer.changedInstance(sourcePreferences)
                        var seenCountProducer = composer.rememberedValue()
                        if (preferencesChanged || seenCountProducer === empty) {
                            seenCountProducer = NavigationIconItemSeenCount(sourcePreferences, null)
                            composer.updateRememberedValue(seenCountProducer)
                        }
                        val seenCount = Updater.produceState(composer, initialSeenCount, seenCountProducer as Function2<*, *, *>)
                        val preferencesChanged2 = composer.changedInstance(sourcePreferences)
                        var updatesCountProducer = composer.rememberedValue()
                        if (preferencesChanged2 || updatesCountProducer === empty) {
                            updatesCountProducer = NavigationIconItemExtensionUpdatesCount(sourcePreferences, null)
                            composer.updateRememberedValue(updatesCountProducer)
                        }
                        val extensionUpdatesCount = Updater.produceState(composer, 0, updatesCountProducer as Function2<*, *, *>)
                        val effectKey = (extensionUpdatesCount.value as Number).toInt()
                        // The effect lambda is recreated when the mode, the preferences or the
                        // count state object changes. The LaunchedEffect restarts when the mode or
                        // the count value changes.
                        val effectChanged = composer.changed(isNavigationMode) or
                            composer.changedInstance(sourcePreferences) or
                            composer.changed(extensionUpdatesCount)
                        var effect = composer.rememberedValue()
                        if (effectChanged || effect === empty) {
                            effect = NavigationIconItemSeenCountEffect(isNavigationMode, sourcePreferences, extensionUpdatesCount, null)
                            composer.updateRememberedValue(effect)
                        }
                        EffectsKt.LaunchedEffect(isNavigationMode, effectKey, effect as Function2<*, *, *>, composer)
                        // For example, 4 updates with 3 seen shows a badge; 3 updates with 3 seen,
                        // or 0 updates, shows none.
                        val extensionCount = (extensionUpdatesCount.value as Number).toInt()
                        val seenExtensionCount = (seenCount.value as Number).toInt()
                        // Badge only for updates not yet seen while outside navigation mode
                        if (!isNavigationMode && extensionCount > 0 && extensionCount != seenExtensionCount) {
                            composer.startReplaceGroup(2112825234)
                            CardKt.Badge_eopBjH0(
                                null, 0L, 0L,
                                Expect_jvmKt.rememberComposableLambda(-1860233779, HomeScreenLambda9(2, extensionUpdatesCount), composer),
                                composer, 3072, 7,
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(2113403756)
                            composer.end(false)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2113443436)
                        composer.end(false)
                    }
                } else {
                    // Skips the whole tab-specific content when the flags show nothing changed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
