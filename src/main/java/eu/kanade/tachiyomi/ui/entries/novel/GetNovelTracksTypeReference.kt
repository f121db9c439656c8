/*
 * Captures the full GetNovelTracks type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelTracksTypeReference : FullTypeReference<GetNovelTracks>()
