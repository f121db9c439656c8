package eu.kanade.presentation.more.settings.screen.anixart

import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.api.FullTypeReference

// Типизированная ссылка на сервис для Injekt.get<T>().

class AnimeSourceManagerTypeRef : FullTypeReference<AnimeSourceManager>()
