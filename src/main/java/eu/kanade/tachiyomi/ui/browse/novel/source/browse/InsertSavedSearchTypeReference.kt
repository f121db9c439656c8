/*
 * Declares a type reference that captures InsertSavedSearch's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.source.interactor.InsertSavedSearch
import uy.kohesive.injekt.api.FullTypeReference

class InsertSavedSearchTypeReference : FullTypeReference<InsertSavedSearch>()
