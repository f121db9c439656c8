/*
 * Subclass whose generic supertype carries GetTracksPerNovel as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.track.novel.interactor.GetTracksPerNovel
import uy.kohesive.injekt.api.FullTypeReference

class GetTracksPerNovelTypeReference : FullTypeReference<GetTracksPerNovel>()
