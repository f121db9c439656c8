/*
 * Captures the full NovelRatingFetcher type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.entries.novel.interactor.NovelRatingFetcher
import uy.kohesive.injekt.api.FullTypeReference

class NovelRatingFetcherTypeReference : FullTypeReference<NovelRatingFetcher>()
