/*
 * Emits four overflow menu items in a fixed order: update library, update one category, open a
 * random entry and import an EPUB. Each item gets a localized label and an icon. It also gets a
 * click handler kept in the composer's remembered slots, so the same handler instance is reused
 * across recompositions. A handler is built anew only when its callback instance changed or its
 * slot is still empty, and every handler wraps the same shared showMenu state. When the composer
 * reports nothing to redo, the whole group is skipped and the previous items stay.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.outlined.InfoKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import coil3.network.ConnectivityCheckerKt
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenuKt
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

// Overflow menu entries; each click runs its action and closes the menu.
class NovelLibraryAuroraLambda47(
    private val onUpdateLibrary: Function0<Unit>,
    private val onUpdateCategory: Function0<Unit>,
    private val onOpenRandom: Function0<Unit>,
    private val onImportEpub: Function0<Unit>,
    private val showMenu: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // False only when bit 0x10 is set and bit 0x1 is clear: changed = 0x10 gives false, while
        // 0x11 or 0 give true.
        val execute = (changed and 0x11) != 16
        val composer = composer as GapComposer
        if (composer.shouldExecute(execute, changed and 1)) {
            // Composer.Empty marks a remembered slot that has never been written, and each slot
            // read below is compared against it.
            val rememberKey = Composer.Empty
            val stringRes = LocalizeKt.stringResource(MR.strings.action_update_library, composer)
            val icon = InfoKt.getRefresh()
            // changed and rememberedValue both advance through positional slots, so these four
            // blocks must keep this order in every composition or each block would read another
            // block's slot.
            val libraryChanged = composer.changed(this.onUpdateLibrary)
            var action = composer.rememberedValue()
            val menuState = this.showMenu
            if (libraryChanged || action == rememberKey) {
                // Index 0 with the library callback: a click runs onUpdateLibrary and then sets
                // showMenu to false.
                action = NovelLibraryAuroraLambda57(0, menuState, this.onUpdateLibrary)
                composer.updateRememberedValue(action)
            }
            AuroraEntryDropdownMenuKt.AuroraEntryDropdownMenuItem(
                stringRes,
                action as Function0<Unit>,
                icon,
                null,
                composer,
                0,
                8,
            )
            val stringRes2 = LocalizeKt.stringResource(MR.strings.pref_category_library_update, composer)
            val icon2 = InfoKt.getRefresh()
            val categoryChanged = composer.changed(this.onUpdateCategory)
            var action2 = composer.rememberedValue()
            val menuState2 = this.showMenu
            if (categoryChanged || action2 == rememberKey) {
                action2 = NovelLibraryAuroraLambda57(1, menuState2, this.onUpdateCategory)
                composer.updateRememberedValue(action2)
            }
            AuroraEntryDropdownMenuKt.AuroraEntryDropdownMenuItem(
                stringRes2,
                action2 as Function0<Unit>,
                icon2,
                null,
                composer,
                0,
                8,
            )
            val stringRes3 = LocalizeKt.stringResource(MR.strings.action_open_random_manga, composer)
            val icon3 = InfoKt.getShuffle()
            val randomChanged = composer.changed(this.onOpenRandom)
            var action3 = composer.rememberedValue()
            val menuState3 = this.showMenu
            if (randomChanged || action3 == rememberKey) {
                action3 = NovelLibraryAuroraLambda57(2, menuState3, this.onOpenRandom)
                composer.updateRememberedValue(action3)
            }
            AuroraEntryDropdownMenuKt.AuroraEntryDropdownMenuItem(
                stringRes3,
                action3 as Function0<Unit>,
                icon3,
                null,
                composer,
                0,
                8,
            )
            // The label comes from the AYMR string set rather than MR, and the icon is Add instead
            // of Refresh or Shuffle.
            val stringRes4 = LocalizeKt.stringResource(AYMR.strings.novel_library_import_epub, composer)
            val icon4 = ConnectivityCheckerKt.getAdd()
            val importChanged = composer.changed(this.onImportEpub)
            var action4 = composer.rememberedValue()
            val menuState4 = this.showMenu
            if (importChanged || action4 == rememberKey) {
                action4 = NovelLibraryAuroraLambda57(3, menuState4, this.onImportEpub)
                composer.updateRememberedValue(action4)
            }
            AuroraEntryDropdownMenuKt.AuroraEntryDropdownMenuItem(
                stringRes4,
                action4 as Function0<Unit>,
                icon4,
                null,
                composer,
                0,
                8,
            )
            // Returning here keeps the emitting branch from also reaching skipToGroupEnd.
            return
        }
        // Reached only when shouldExecute refused, so the items drawn in the last composition stay
        // as they were.
        composer.skipToGroupEnd()
    }
}
