/*
 * Wraps AnimeSourceManager in an Injekt FullTypeReference, capturing its complete type at runtime.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.api.FullTypeReference

private class AnimeSourceManagerReference : FullTypeReference<AnimeSourceManager>()
