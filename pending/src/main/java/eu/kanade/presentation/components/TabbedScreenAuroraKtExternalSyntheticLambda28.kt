/*
 * Calls AuroraTabHeader again with the captured title, search state, search callbacks, tabs,
 * selected index, back action and padding, in the order the header takes them, and returns Unit.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import kotlinx.collections.immutable.ImmutableList

/* synthetic */ class TabbedScreenAuroraKtExternalSyntheticLambda28(
    @JvmField val title: String,
    @JvmField val searchEnabled: Boolean,
    @JvmField val searchQuery: String,
    @JvmField val onOpenSearch: Function0<*>,
    @JvmField val onCloseSearch: Function0<*>,
    @JvmField val onSearchQueryChange: Function1<*, *>,
    @JvmField val tabs: ImmutableList<*>,
    @JvmField val selectedIndex: Int,
    @JvmField val navigateUp: Function0<*>?,
    @JvmField val headerPadding: Float,
    changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The flags word comes from a fixed constant run through updateChangedFlags, not from
        // changedArg, so every call reports the same change state whatever the caller passes.
        val updateChangedFlags = Updater.updateChangedFlags(2097153)
        TabbedScreenAuroraKt.AuroraTabHeader_fwlkeO0(
            title, searchEnabled, searchQuery, onOpenSearch, onCloseSearch, onSearchQueryChange, tabs,
            selectedIndex, navigateUp, headerPadding, composer, updateChangedFlags,
        )
        return Unit
    }
}
