/*
 * Keeps the full generic type of SourcePreferences for Injekt's type-keyed registration and
 * lookup.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.domain.source.service.SourcePreferences

import uy.kohesive.injekt.api.FullTypeReference

class NovelSourcePreferencesReference :
    FullTypeReference<SourcePreferences>()
