/*
 * Maps every key string to the ScreenModelStore object, not reading the key.
 */
package eu.kanade.tachiyomi.ui.updates

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object UpdatesTabContentInlinedRememberScreenModel3 : (String) -> ScreenModelStore {
    override fun invoke(p1: String): ScreenModelStore = ScreenModelStore
}
