/*
 * Subclass whose generic supertype carries CreateNovelSeries as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import uy.kohesive.injekt.api.FullTypeReference

class CreateNovelSeriesTypeReference : FullTypeReference<CreateNovelSeries>()
