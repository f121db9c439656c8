/*
 * Returns the ScreenModelStore object for any key string; the key is ignored.
 */
package eu.kanade.tachiyomi.ui.updates

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object UpdatesTabContentInlinedRememberScreenModel2 : (String) -> ScreenModelStore {
    override fun invoke(p1: String): ScreenModelStore = ScreenModelStore
}
