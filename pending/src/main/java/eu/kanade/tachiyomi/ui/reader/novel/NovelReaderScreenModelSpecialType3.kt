/*
 * Gives Injekt a concrete type reference that carries the full SyncNovelChaptersWithSource type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.domain.items.novelchapter.interactor.SyncNovelChaptersWithSource
import uy.kohesive.injekt.api.FullTypeReference

class SyncNovelChaptersWithSourceTypeReference :
    FullTypeReference<SyncNovelChaptersWithSource>()
