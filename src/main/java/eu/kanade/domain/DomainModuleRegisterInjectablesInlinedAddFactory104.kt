/*
 * Captures the full type of SetNovelChapterFlags so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.SetNovelChapterFlags

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory104 :
    FullTypeReference<SetNovelChapterFlags>()
