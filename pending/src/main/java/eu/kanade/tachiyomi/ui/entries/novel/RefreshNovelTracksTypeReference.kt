/*
 * Captures the full RefreshNovelTracks type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.track.novel.interactor.RefreshNovelTracks
import uy.kohesive.injekt.api.FullTypeReference

class RefreshNovelTracksTypeReference : FullTypeReference<RefreshNovelTracks>()
