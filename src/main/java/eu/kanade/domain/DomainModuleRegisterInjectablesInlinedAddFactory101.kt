/*
 * Captures the full type of GetNovelFavorites so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.GetNovelFavorites

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory101 :
    FullTypeReference<GetNovelFavorites>()
