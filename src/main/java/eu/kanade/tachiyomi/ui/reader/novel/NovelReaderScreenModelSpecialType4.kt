/*
 * Gives Injekt a concrete type reference for the GetNovel type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.domain.entries.novel.interactor.GetNovel
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelTypeReference : FullTypeReference<GetNovel>()
