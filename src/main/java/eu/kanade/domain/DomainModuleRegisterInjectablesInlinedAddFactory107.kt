/*
 * Captures the full type of NetworkToLocalNovel so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory107 :
    FullTypeReference<NetworkToLocalNovel>()
