package eu.kanade.presentation.more.settings.screen.anixart

import cafe.adriel.voyager.core.model.ScreenModelStore

/** Resolves the screen model store for a key; always Voyager's global store. */
internal val AnixartImportScreenContentScreenModelStore: (String) -> ScreenModelStore = { key: String -> cafe.adriel.voyager.core.model.ScreenModelStore }
