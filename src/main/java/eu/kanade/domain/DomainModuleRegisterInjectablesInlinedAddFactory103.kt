/*
 * Captures the full type of GetNovelWithChapters so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.GetNovelWithChapters

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory103 :
    FullTypeReference<GetNovelWithChapters>()
