/*
 * Validator lambda that returns whatever SettingsNovelReaderScreen.isValidColorOrBlank returns for
 * the query.
 */
package eu.kanade.presentation.more.settings.screen

private val ColorOrBlankValidator: (String) -> Boolean = queryValidator@{ query ->
    SettingsNovelReaderScreen.isValidColorOrBlank(query)
}
