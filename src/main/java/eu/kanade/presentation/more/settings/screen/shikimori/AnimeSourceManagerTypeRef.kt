package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.source.anime.service.AnimeSourceManager

import uy.kohesive.injekt.api.FullTypeReference

// Typed injekt reference for dependency lookups.
class AnimeSourceManagerTypeRef : FullTypeReference<AnimeSourceManager>()
