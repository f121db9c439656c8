/*
 * Captures the UpdateNovel interactor type as an Injekt full type reference.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import uy.kohesive.injekt.api.FullTypeReference

private class UpdateNovelTypeRef : FullTypeReference<UpdateNovel>()
