/*
 * Returns Voyager's ScreenModelStore singleton object, so every call yields the same store.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.core.model.ScreenModelStore

object NovelHomeHubScreenModelStore {
    operator fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
