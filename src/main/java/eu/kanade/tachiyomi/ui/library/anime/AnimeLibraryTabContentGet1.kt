/*
 * A type token that lets Injekt look up UiPreferences with its full generic type.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class AnimeLibraryTabContentGet1 : FullTypeReference<UiPreferences>()
