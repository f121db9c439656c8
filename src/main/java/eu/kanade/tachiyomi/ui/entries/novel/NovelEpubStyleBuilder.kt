package eu.kanade.tachiyomi.ui.entries.novel

import java.util.Locale

internal object NovelEpubStyleBuilder {
    /** Whole numbers without decimals, others with up to three decimals and no trailing zeros. */
    @JvmStatic
    fun formatCssNumber(value: Float): String {
        if (value % 1f == 0f) {
            return value.toInt().toString()
        }
        // Locale.US keeps '.' as the separator in CSS. For example, 1.0004f gives "1.000", which
        // is trimmed to "1".
        return String.format(Locale.US, "%.3f", value).trimEnd('0').trimEnd('.')
    }

    data class ThemeColors(
        val background: Any,
        val text: Any,
    )

}
