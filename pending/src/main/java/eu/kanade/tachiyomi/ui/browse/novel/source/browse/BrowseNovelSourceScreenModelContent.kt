/*
 * Holds one two-argument function object whose behaviour is picked by the classId given at
 * construction. Id 0 compares two paging requests. Ids 1 to 10 each draw one small composable: a
 * localized text label, or an icon sized to FilterChipDefaults.IconSize. Any other id draws a
 * delete icon. Every composable branch lets the composer decide whether to run its body, skips the
 * group otherwise, and returns Unit.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.filled.StarKt
import androidx.compose.material.icons.filled.TuneKt
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * classId is the only stored value; it stays fixed for the instance and selects the same branch on
 * every call to invoke.
 */
class BrowseNovelSourceScreenModelContent(private val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * p1 and p2 are cast to the types the chosen branch expects, so passing other types raises
     * ClassCastException; every branch except 0 returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                // Returns true only when query, isSearch and filterVersion all match; any other
                // fields are ignored. Two requests with query "dragon", isSearch true and
                // filterVersion 3 compare equal, but raising one filterVersion to 4 makes them
                // differ even with the same query.
                val it = p1 as BrowseNovelSourceScreenModel.PagingRequest
                val newList = p2 as BrowseNovelSourceScreenModel.PagingRequest
                return newList.query == it.query &&
                    newList.isSearch == it.isSearch &&
                    newList.filterVersion == it.filterVersion
            }
            1 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                // The composer uses the flags in changed2 to decide whether this group has to run
                // again; if not, the else branch keeps the output drawn before.
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // The string resource is read through the composer inside the group, so it is
                    // only looked up when the group actually runs.
                    val it = LocalizeKt.stringResource(MR.strings.popular, composer)
                    TextKt.Text_Nvy7gAk(
                        it, null,
                        0L, 0L,
                        null, null, null,
                        0L, null, 0L,
                        0, false, 0,
                        0, null, null,
                        composer, 0, 0, 0x3fffe,
                    )
                } else {
                    // A branch that does not run its body must skip to the group end, or the
                    // composer's groups would fall out of step with the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Follows the pattern of branch 1 with the save-search label; branches 1 to 5,
                    // 7 and 9 differ only in the string resource they show.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(AYMR.strings.save_search, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, null, composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Label for naming a saved search.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(AYMR.strings.saved_search_name, composer), null, 0L, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Label for deleting a saved search; branch 5 supplies the matching message
                    // text.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(AYMR.strings.saved_search_delete, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Message shown alongside the saved-search delete action.
                    TextKt.Text_Nvy7gAk(
                        LocalizeKt.stringResource(AYMR.strings.saved_search_delete_message, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Draws the image returned by TuneKt.getFavorite() with a null content
                    // description and a size modifier; branches 8 and 10 make the same call with a
                    // different image.
                    IconKt.Icon_ww6aTOc_2(
                        TuneKt.getFavorite(),
                        null,
                        SizeKt.size_3ABfNKs(Modifier, FilterChipDefaults.IconSize),
                        0L,
                        composer,
                        0x30,
                        8,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Same text pattern as branch 1, showing the latest label.
                    val it = LocalizeKt.stringResource(MR.strings.latest, composer)
                    TextKt.Text_Nvy7gAk(
                        it, null,
                        0L, 0L,
                        null, null, null,
                        0L, null, 0L,
                        0, false, 0,
                        0, null, null,
                        composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // The image here comes from StarKt.getNewReleases(); the size and flags match
                    // branch 6.
                    IconKt.Icon_ww6aTOc_2(
                        StarKt.getNewReleases(),
                        null,
                        SizeKt.size_3ABfNKs(Modifier, FilterChipDefaults.IconSize),
                        0L,
                        composer,
                        0x30,
                        8,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Filter label, drawn through the same call as the other text branches.
                    val it = LocalizeKt.stringResource(MR.strings.action_filter, composer)
                    TextKt.Text_Nvy7gAk(
                        it, null,
                        0L, 0L,
                        null, null, null,
                        0L, null, 0L,
                        0, false, 0,
                        0, null, null,
                        composer, 0, 0, 0x3fffe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // The image here comes from StarKt.getFilterList(); otherwise it matches
                    // branches 6 and 8.
                    IconKt.Icon_ww6aTOc_2(
                        StarKt.getFilterList(),
                        null,
                        SizeKt.size_3ABfNKs(Modifier, FilterChipDefaults.IconSize),
                        0L,
                        composer,
                        0x30,
                        8,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached by classId 11 and by any id outside 0 to 10, so an unexpected id still
                // draws the delete icon instead of failing.
                val composer = p1 as Composer
                val changed2 = p2 as Int
                if (composer.shouldExecute(changed2 and 0x3 != 0x2, changed2 and 1)) {
                    // Unlike the other icons, this one has a localized content description and no
                    // size modifier.
                    IconKt.Icon_ww6aTOc_2(
                        StarKt.getDelete(),
                        LocalizeKt.stringResource(MR.strings.action_delete, composer),
                        null, 0L,
                        composer, 0, 0xc,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
