/*
 * Subclass whose generic supertype carries AddNovelsToSeries as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.AddNovelsToSeries
import uy.kohesive.injekt.api.FullTypeReference

class AddNovelsToSeriesTypeReference : FullTypeReference<AddNovelsToSeries>()
