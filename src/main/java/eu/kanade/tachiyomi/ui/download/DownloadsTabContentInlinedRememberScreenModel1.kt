/*
 * Function that maps any string key to the ScreenModelStore object and ignores the key.
 */
package eu.kanade.tachiyomi.ui.download

import cafe.adriel.voyager.core.model.ScreenModelStore

@Suppress("unused")
private class DownloadsTabContentInlinedRememberScreenModel1 : ((String) -> ScreenModelStore) {
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
