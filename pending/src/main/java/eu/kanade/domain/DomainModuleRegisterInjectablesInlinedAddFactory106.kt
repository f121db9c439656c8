/*
 * Captures the full type of ResetNovelViewerFlags so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.ResetNovelViewerFlags

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory106 :
    FullTypeReference<ResetNovelViewerFlags>()
