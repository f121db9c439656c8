/*
 * Declares a type reference that captures GetRemoteNovel's full generic type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.novel.interactor.GetRemoteNovel
import uy.kohesive.injekt.api.FullTypeReference

class GetRemoteNovelTypeReference : FullTypeReference<GetRemoteNovel>()
