/*
 * Captures the full type of SetNovelExcludedScanlators so Injekt can use it as a key.
 */
package eu.kanade.domain

import eu.kanade.domain.entries.novel.interactor.SetNovelExcludedScanlators

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory110 :
    FullTypeReference<SetNovelExcludedScanlators>()
