package eu.kanade.presentation.more.settings.screen.anixart

import tachiyomi.domain.entries.anime.interactor.GetAnimeByUrlAndSourceId
import uy.kohesive.injekt.api.FullTypeReference

// Типизированная ссылка на сервис для Injekt.get<T>().

class GetAnimeByUrlAndSourceIdTypeRef : FullTypeReference<GetAnimeByUrlAndSourceId>()
