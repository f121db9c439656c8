/*
 * Captures the full type of GetNovelByUrlAndSourceId so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory100 :
    FullTypeReference<GetNovelByUrlAndSourceId>()
