/*
 * Declares a full generic type reference to AnimeExtensionManager for Injekt's type-based lookup.
 */
package eu.kanade.tachiyomi.extension.anime.util

import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import uy.kohesive.injekt.api.FullTypeReference

internal class AnimeExtensionManagerTypeReference : FullTypeReference<AnimeExtensionManager>()
