/*
 * Captures the full type of UpdateNovel so Injekt can use it as a key.
 */
package eu.kanade.domain

import eu.kanade.domain.entries.novel.interactor.UpdateNovel

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory108 : FullTypeReference<UpdateNovel>()
