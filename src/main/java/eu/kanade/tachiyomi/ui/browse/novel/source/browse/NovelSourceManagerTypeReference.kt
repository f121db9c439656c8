/*
 * Declares a type reference that captures NovelSourceManager's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.api.FullTypeReference

class NovelSourceManagerTypeReference : FullTypeReference<NovelSourceManager>()
