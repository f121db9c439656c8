/*
 * Captures the full type of GetNovelExcludedScanlators so Injekt can use it as a key.
 */
package eu.kanade.domain

import eu.kanade.domain.entries.novel.interactor.GetNovelExcludedScanlators

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory109 :
    FullTypeReference<GetNovelExcludedScanlators>()
