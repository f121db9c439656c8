/*
 * Builds the pinned library header. It resolves the titles label, clamps the pager's current page
 * to the tab list, and passes the search, sort, filter and display callbacks plus the section data
 * to AuroraLibraryPinnedHeader. Three callbacks are cached in remembered slots: a page selector
 * tied to the list, pager and scope; a launcher opener; and a section action built from the
 * current section and the section, filter, chrome and novel states. Immersive chrome visibility is
 * read fresh on each pass rather than cached.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.library.LibraryImmersiveChromeState
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class AnimeLibraryTabLambda73(
    val list: ImmutableList<*>,
    val pagerState: DefaultPagerState,
    val scope: CoroutineScope,
    val query: String,
    val onQueryChange: (String) -> Unit,
    val onSearchClick: () -> Unit,
    val onSortClick: () -> Unit,
    val onFilterClick: () -> Unit,
    val onDisplayClick: () -> Unit,
    val launcher: ManagedActivityResultLauncher<*, *>,
    val sections: List<*>,
    val count: Int,
    val enabled: Boolean,
    val onSelect: (AnimeLibraryTab.Section) -> Unit,
    val onPageChange: (Int) -> Unit,
    val section: AnimeLibraryTab.Section?,
    val sectionState: MutableState<*>,
    val filterState: MutableState<*>,
    val chromeState: State<*>,
    val novelState: NovelLibraryScreenModel.State,
    val immersiveState: MutableState<LibraryImmersiveChromeState>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as GapComposer
        // With changed equal to 2, the second argument is false and the composer may skip the
        // header; the values 0, 1 or 3 request a run.
        if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val sectionLabel = stringResource(AYMR.strings.label_titles, composerImpl)
            // coerceAtLeast(0) keeps the upper bound valid for an empty list, where coerceIn would
            // throw. With 3 tabs and page 5 the index becomes 2, and with no tabs it is 0.
            val initialIndex = pagerState.currentPage.coerceIn(0, (list.size - 1).coerceAtLeast(0))
            val empty = Composer.Empty

            // Using or rather than || keeps all three comparisons running, so every recorded slot
            // is refreshed on each pass.
            val pageSelectChanged = composerImpl.changedInstance(list) or
                composerImpl.changed(pagerState) or
                composerImpl.changedInstance(scope)
            var onPageSelect = composerImpl.rememberedValue()
            if (pageSelectChanged || onPageSelect === empty) {
                onPageSelect = AnimeLibraryTabLambda77(list, pagerState, scope)
                composerImpl.updateRememberedValue(onPageSelect)
            }

            val isVisible = immersiveState.value.isVisible

            val launcherChanged = composerImpl.changedInstance(launcher)
            var openHero = composerImpl.rememberedValue()
            if (launcherChanged || openHero === empty) {
                openHero = AnimeLibraryTabLambda94(launcher, 1)
                composerImpl.updateRememberedValue(openHero)
            }

            // A null section is keyed as -1, so moving between no section and the first section
            // (ordinal 0) still counts as a change.
            val actionChanged = composerImpl.changed(section?.ordinal ?: -1) or
                composerImpl.changed(sectionState) or
                composerImpl.changed(filterState) or
                composerImpl.changed(chromeState) or
                composerImpl.changed(novelState)
            var actionSection = composerImpl.rememberedValue()
            if (actionChanged || actionSection === empty) {
                actionSection = AnimeLibraryTabLambda4(section, novelState, sectionState, filterState, chromeState)
                composerImpl.updateRememberedValue(actionSection)
            }

            AuroraLibraryPinnedHeader(
                sectionLabel,
                list,
                initialIndex,
                onPageSelect as AnimeLibraryTabLambda77,
                query,
                onQueryChange,
                onSearchClick,
                isVisible,
                onSortClick,
                onFilterClick,
                onDisplayClick,
                openHero as AnimeLibraryTabLambda94,
                sections,
                count,
                enabled,
                onSelect,
                onPageChange,
                actionSection as AnimeLibraryTabLambda4,
                composerImpl,
                64,
            )
        } else {
            // The inputs are unchanged, so the header emitted last time is reused.
            composerImpl.skipToGroupEnd()
        }
    }
}
