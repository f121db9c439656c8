/*
 * Captures the full type of DeleteAnimeCategory so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.category.anime.interactor.DeleteAnimeCategory

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory11 :
    FullTypeReference<DeleteAnimeCategory>()
