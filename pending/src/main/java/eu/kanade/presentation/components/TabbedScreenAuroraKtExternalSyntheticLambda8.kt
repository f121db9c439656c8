/*
 * Calls TabbedScreenAurora again with every argument captured at construction, including its three
 * changed-flag words and the defaults mask. Only the composer argument of invoke is used. The
 * changedArg it receives is ignored, so each call replays the original inputs.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.StringResource
import kotlinx.collections.immutable.ImmutableList

/* synthetic */ class TabbedScreenAuroraKtExternalSyntheticLambda8(
    @JvmField val titleRes: StringResource?,
    @JvmField val tabs: ImmutableList<*>,
    @JvmField val modifier: Modifier,
    @JvmField val state: PagerState,
    @JvmField val searchQuery: String?,
    @JvmField val onChangeSearchQuery: Function1<*, *>,
    @JvmField val scrollable: Boolean,
    @JvmField val subtitle: String?,
    @JvmField val onTabSelected: Function1<*, *>,
    @JvmField val onTabReselected: Function1<*, *>,
    @JvmField val applyStatusBarPadding: Boolean,
    @JvmField val hideHeader: Boolean,
    @JvmField val showTabRow: Boolean,
    @JvmField val userScrollDisabled: Boolean,
    @JvmField val headerPadding: Float,
    @JvmField val topContent: Function2<*, *, *>,
    @JvmField val compactTabs: Boolean,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val changed2: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Bit 0 is forced on in the first flags word only: a captured changed of 0 becomes 1, and
        // 6 becomes 7. changed1 and changed2 go into updateChangedFlags as captured.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1)
        val updateChangedFlags2 = Updater.updateChangedFlags(changed2)
        // defaults is forwarded exactly as captured, without going through updateChangedFlags, and
        // the call returns Unit.
        TabbedScreenAuroraKt.TabbedScreenAurora_g_CBQP8(
            titleRes, tabs, modifier, state, searchQuery, onChangeSearchQuery, scrollable, subtitle,
            onTabSelected, onTabReselected, applyStatusBarPadding, hideHeader, showTabRow, userScrollDisabled,
            headerPadding, topContent, compactTabs, composer, updateChangedFlags, updateChangedFlags1,
            updateChangedFlags2, defaults,
        )
        return Unit
    }
}
