package eu.kanade.presentation.more.settings.screen.anixart

import eu.kanade.tachiyomi.data.anixart.AnixartTrackerSync
import uy.kohesive.injekt.api.FullTypeReference

// Типизированная ссылка на сервис для Injekt.get<T>().

class AnixartTrackerSyncTypeRef : FullTypeReference<AnixartTrackerSync>()
