/*
 * Captures SourcePreferences as a full generic type reference for Injekt lookups.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.domain.source.service.SourcePreferences

import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeReference : FullTypeReference<SourcePreferences>()
