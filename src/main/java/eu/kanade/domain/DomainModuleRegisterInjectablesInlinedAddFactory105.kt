/*
 * Captures the full type of SetNovelDefaultChapterFlags so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.items.novelchapter.interactor.SetNovelDefaultChapterFlags

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory105 :
    FullTypeReference<SetNovelDefaultChapterFlags>()
