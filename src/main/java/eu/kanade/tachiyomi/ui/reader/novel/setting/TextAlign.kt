package eu.kanade.tachiyomi.ui.reader.novel.setting

/**
 * Alineación de texto para la lectura
 */
enum class TextAlign {
    SOURCE,
    LEFT,
    CENTER,
    JUSTIFY,
    RIGHT
}
