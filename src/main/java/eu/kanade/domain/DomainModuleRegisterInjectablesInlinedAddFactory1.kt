/*
 * Captures the full type of GetAnimeCategories so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.category.anime.interactor.GetAnimeCategories

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory1 :
    FullTypeReference<GetAnimeCategories>()
