/*
 * Gives Injekt a concrete type reference for the NovelPluginStorage type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginStorage
import uy.kohesive.injekt.api.FullTypeReference

class NovelPluginStorageTypeReference :
    FullTypeReference<NovelPluginStorage>()
