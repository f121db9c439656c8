package eu.kanade.presentation.reader.novel

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Bionic reading: the first half of each word (rounded up, letters and digits only) in bold, so
 * the eye fixes on the word starts; everything else is left as it is.
 */
fun String.toBionicText(): AnnotatedString {
    val source = this
    return buildAnnotatedString {
        var index = 0
        while (index < source.length) {
            if (!source[index].isLetterOrDigit()) {
                append(source[index])
                index++
                continue
            }
            var end = index
            while (end < source.length && source[end].isLetterOrDigit()) end++
            val boldEnd = index + (end - index + 1) / 2
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(source, index, boldEnd) }
            append(source, boldEnd, end)
            index = end
        }
    }
}
