/*
 * Captures the full type of HideAnimeCategory so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.category.anime.interactor.HideAnimeCategory

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory10 :
    FullTypeReference<HideAnimeCategory>()
