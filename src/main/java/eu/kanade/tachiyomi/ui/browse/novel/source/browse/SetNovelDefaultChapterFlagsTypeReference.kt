/*
 * Declares a type reference that captures SetNovelDefaultChapterFlags's full generic type for
 * Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.items.novelchapter.interactor.SetNovelDefaultChapterFlags
import uy.kohesive.injekt.api.FullTypeReference

class SetNovelDefaultChapterFlagsTypeReference : FullTypeReference<SetNovelDefaultChapterFlags>()
