package tachiyomi.core.common.util.lang

import java.text.Collator
import java.util.Locale

/**
 * Compares as people sort titles in the current locale: case and accents make no difference.
 */
fun String.compareToWithCollator(other: String): Int {
    val collator = Collator.getInstance(Locale.getDefault())
    collator.strength = Collator.PRIMARY
    return collator.compare(this, other)
}
