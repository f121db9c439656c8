/*
 * Subclass whose generic supertype carries GetNovelIdsInAnySeries as a full type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.GetNovelIdsInAnySeries
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelIdsInAnySeriesTypeReference : FullTypeReference<GetNovelIdsInAnySeries>()
