package eu.kanade.tachiyomi.util.system

import android.content.Context
import java.util.Locale

/** Display names for the language codes sources carry. */
object LocaleHelper {

    /** "all" reads as multi-language, "other" as other; a language code as its own name. */
    fun getSourceDisplayName(context: Context, lang: String?): String = when (lang) {
        null, "" -> ""
        "all" -> "Multi"
        "other" -> "Other"
        else -> getLocalizedDisplayName(lang)
    }

    /** The language's name in that language, its first letter upper-cased ("ru" gives "Русский"). */
    fun getLocalizedDisplayName(lang: String?): String {
        if (lang.isNullOrBlank()) return ""
        val locale = Locale.forLanguageTag(lang)
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
