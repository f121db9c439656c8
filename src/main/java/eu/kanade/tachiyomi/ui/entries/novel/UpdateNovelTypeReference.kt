/*
 * Captures the full UpdateNovel type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import uy.kohesive.injekt.api.FullTypeReference

class UpdateNovelTypeReference : FullTypeReference<UpdateNovel>()
