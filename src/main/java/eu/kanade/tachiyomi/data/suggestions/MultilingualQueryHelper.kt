package eu.kanade.tachiyomi.data.suggestions

import java.text.Normalizer

/** Extra query forms of a title for providers that index titles in plain Latin letters. */
object MultilingualQueryHelper {

    private val marks = Regex("\\p{M}+")

    /** The title without its diacritics ("Ōkami" -> "Okami"), or null when that changes nothing. */
    fun translate(title: String): String? {
        val plain = marks.replace(Normalizer.normalize(title, Normalizer.Form.NFD), "")
            .replace('ł', 'l').replace('Ł', 'L').replace('ø', 'o').replace('Ø', 'O')
        return plain.takeIf { it.isNotBlank() && it != title }
    }
}
