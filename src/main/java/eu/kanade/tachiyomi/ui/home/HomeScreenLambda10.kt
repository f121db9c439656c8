/*
 * Renders the content parts of the home navigation bar as three-argument composable lambdas
 * selected by classId. Branches 0 and 1 emit one NavigationBarItem for each tab of the current
 * NavStyle inside a RowScope. The remaining branch draws a tab's badge inside a BoxScope: a
 * pending-updates count for UpdatesTab, and for BrowseTab an extension-updates count that is shown
 * only when it differs from the stored seen count. Producers for these counts are remembered in
 * composer slots and fed to produceState, and a LaunchedEffect runs an effect tied to the mode and
 * the update count. Slots are positional, so the order of the rememberedValue and changed calls
 * must stay the same on every composition.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.produceState
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.util.Tab
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.browse.BrowseTab
import eu.kanade.tachiyomi.ui.updates.UpdatesTab
import kotlinx.coroutines.CoroutineScope
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class HomeScreenLambda10(@JvmField val first: Any?, @JvmField val flag: Boolean, @JvmField val classId: Int) : ((Any?, Any?, Any?) -> Any?) {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.classId) {
            0 -> {
                val navStyle = this.first as MutableState<NavStyle>
                val isNavigationMode = flag
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val it = p3 as Int
                val screen = HomeScreen
                // If the bits masked by 6 are zero, the caller gave no information about rowScope,
                // so the composer is asked and 4 or 2 is ORed in; for example it = 0 with an
                // unchanged scope gives dirty = 2.
                val dirty = if (it and 6 == 0) it or (if (composer.changed(rowScope)) 4 else 2) else it
                if (composer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
                    // navStyle.value is read during composition, so a change to the state
                    // recomposes this row; the items follow the order of tabs.
                    for (tab in navStyle.value.tabs) {
                        runComposable(composer, 0) { with(screen) { rowScope.NavigationBarItem(tab, isNavigationMode) } }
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
                val composer = p2 as Composer
                val it = p3 as Int
                val screen = HomeScreen
                val dirty = if (it and 6 == 0) it or (if (composer.changed(rowScope)) 4 else 2) else it
                if (composer.shouldExecute(dirty and 0x13 != 18, dirty and 1)) {
                    // This branch does the same work as branch 0: one item per tab, in list order.
                    for (tab in navStyle.value.tabs) {
                        runComposable(composer, 0) { with(screen) { rowScope.NavigationBarItem(tab, isNavigationMode) } }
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
                val composer = p2 as Composer
                val it = p3 as Int
                val screen = HomeScreen
                val empty = Composer.Empty
                val changed = it
                if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (tab is UpdatesTab) {
                        composer.startReplaceGroup(2110108549)
                        // Composer.Empty means the slot holds nothing yet, so the producer is
                        // created on first composition and then reused.
                        var countProducer = composer.rememberedValue()
                        if (countProducer === empty) {
                            countProducer = navigationIconItemUpdatesCount()
                            composer.updateRememberedValue(countProducer)
                        }
                        // The count starts at 0 until the producer coroutine publishes a value.
                        val badgeCount = composableValue(composer) { produceState(0, countProducer as suspend ProduceStateScope<Int>.() -> Unit) }
                        // The badge appears only for a positive count; both outcomes open a group
                        // with their own key so the slot layout stays stable.
                        if ((badgeCount.value as Number).toInt() > 0) {
                            composer.startReplaceGroup(2110814202)
                            runComposable(composer, 0) { Badge(content = HomeScreenLambda9(1, badgeCount) as @Composable RowScope.() -> Unit) }
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(2111385036)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else if (tab is BrowseTab) {
                        composer.startReplaceGroup(2111524722)
                        val sourcePreferences = Injekt.get<SourcePreferences>()
                        // The stored seen count is read synchronously with default 0 and used as
                        // the starting value, so the first frame already shows the stored number
                        // rather than 0.
                        val initialSeenCount = sourcePreferences.preferenceStore.getInt(
                            0,
                            "__APP_STATE_" + "browse_extension_updates_seen_count",
                        ).get()
                        val preferencesChanged = composer.changedInstance(sourcePreferences)
                        var seenCountProducer = composer.rememberedValue()
                        // The producer is rebuilt when the preferences instance changes or when
                        // nothing has been remembered yet.
                        if (preferencesChanged || seenCountProducer === empty) {
                            seenCountProducer = navigationIconItemSeenCount(sourcePreferences)
                            composer.updateRememberedValue(seenCountProducer)
                        }
                        val seenCount = composableValue(composer) { produceState(initialSeenCount, seenCountProducer as suspend ProduceStateScope<Int>.() -> Unit) }
                        // Each remembered producer has its own changedInstance check, because
                        // every check uses its own slot.
                        val preferencesChanged2 = composer.changedInstance(sourcePreferences)
                        var updatesCountProducer = composer.rememberedValue()
                        if (preferencesChanged2 || updatesCountProducer === empty) {
                            updatesCountProducer = navigationIconItemExtensionUpdatesCount(sourcePreferences)
                            composer.updateRememberedValue(updatesCountProducer)
                        }
                        val extensionUpdatesCount = composableValue(composer) { produceState(0, updatesCountProducer as suspend ProduceStateScope<Int>.() -> Unit) }
                        val effectKey = (extensionUpdatesCount.value as Number).toInt()
                        // Uses non-short-circuit or so that all three changed calls always run;
                        // with || a true first result would skip the later calls and shift the
                        // slots that follow.
                        val effectChanged = composer.changed(isNavigationMode) or
                            composer.changedInstance(sourcePreferences) or
                            composer.changed(extensionUpdatesCount)
                        var effect = composer.rememberedValue()
                        if (effectChanged || effect === empty) {
                            effect = navigationIconItemSeenCountEffect(isNavigationMode, sourcePreferences, extensionUpdatesCount)
                            composer.updateRememberedValue(effect)
                        }
                        // The effect restarts whenever the mode or the current extension update
                        // count changes.
                        runComposable(composer, 0) { LaunchedEffect(isNavigationMode, effectKey, effect as suspend CoroutineScope.() -> Unit) }
                        // For example, a count of 3 with a seen count of 3 shows no badge, while a
                        // seen count of 2 shows one.
                        val extensionCount = (extensionUpdatesCount.value as Number).toInt()
                        val seenExtensionCount = (seenCount.value as Number).toInt()
                        // Badge only for updates not yet seen while outside navigation mode
                        if (!isNavigationMode && extensionCount > 0 && extensionCount != seenExtensionCount) {
                            composer.startReplaceGroup(2112825234)
                            runComposable(composer, 0) { Badge(content = HomeScreenLambda9(2, extensionUpdatesCount) as @Composable RowScope.() -> Unit) }
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(2113403756)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        // Tabs other than these two get an empty group and no badge.
                        composer.startReplaceGroup(2113443436)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
