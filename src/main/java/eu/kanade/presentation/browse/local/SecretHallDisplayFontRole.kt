package eu.kanade.presentation.browse.local

/** Which display face a hall text needs. */
internal enum class SecretHallDisplayFontRole { Latin, Cyrillic }
