/*
 * Captures the full type of GetApplicationRelease so Injekt can use it as a key.
 */
package eu.kanade.domain

import tachiyomi.domain.release.interactor.GetApplicationRelease

import uy.kohesive.injekt.api.FullTypeReference

public class DomainModuleRegisterInjectablesInlinedAddFactory111 :
    FullTypeReference<GetApplicationRelease>()
