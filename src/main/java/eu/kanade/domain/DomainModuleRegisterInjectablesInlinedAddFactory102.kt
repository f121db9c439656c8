/*
 * Captures the full type of GetLibraryNovel so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.GetLibraryNovel

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory102 :
    FullTypeReference<GetLibraryNovel>()
