package eu.kanade.presentation.more.settings.screen.anixart

import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import uy.kohesive.injekt.api.FullTypeReference

// Типизированная ссылка на сервис для Injekt.get<T>().

class GetAnimeCategoriesTypeRef : FullTypeReference<GetAnimeCategories>()
