/*
 * Maps one argument to a display label, an id or the result of a forwarded callback, with the
 * branch fixed by the classId given at construction. Each branch casts the argument to the type it
 * expects, so a mismatched argument throws ClassCastException.
 */
package eu.kanade.presentation.reader.novel

import data.ChaptersFormat
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackStartRequest
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.roundToInt

/**
 * Single-argument helpers of the reading tab: value labels, ids and forwarded callbacks,
 * selected by [classId].
 */
class ReadingTabLambda3(val classId: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        // No branch checks the type of p before casting, so each caller must pair its classId with
        // the matching argument type; any id other than 0 to 28 falls to the font option branch.
        return when (classId) {
            // roundToInt rounds to the nearest whole dp before the suffix is added, e.g. 12.6f
            // becomes 13.
            0 -> ChaptersFormat.withSuffix((p as Float).roundToInt(), "dp")
            1 -> onReaderScreenText1(p as String)
            2 -> onReaderScreenText2(p as String)
            3 -> onReaderScreenText3(p as String)
            4 -> onReaderScreenText4(p as String)
            5 -> onReaderScreenToggle1(p as Boolean)
            6 -> onReaderScreenToggle2(p as Boolean)
            7 -> onReaderScreenText5(p as String)
            8 -> onReaderScreenText6(p as String)
            9 -> onReaderScreenTtsRequest1(p as NovelTtsPlaybackStartRequest)
            10 -> onReaderScreenTtsRequest2(p as NovelTtsPlaybackStartRequest)
            11 -> onReaderScreenText7(p as String)
            12 -> onReaderScreenText8(p as String)
            13 -> onReaderScreenText9(p as String)
            14 -> onReaderScreenText10(p as String)
            15 -> ChaptersFormat.withSuffix(((p as Float) / 100.0f * 100.0f).roundToInt(), "%")
            16 -> ChaptersFormat.withSuffix(((p as Float) / 100.0f * 100.0f).roundToInt(), "%")
            17 -> {
                // URL-encodes the value, using %20 instead of + for spaces
                val it = p as String
                // URLEncoder uses form encoding, which writes spaces as +; a literal + in the
                // input is already encoded as %2B, so only spaces become %20.
                URLEncoder.encode(it, StandardCharsets.UTF_8.name()).replace("+", "%20")
            }
            18 -> onPageTurnPageIndex(p as Int)
            19 -> onPageTurnTextSelection(p as NovelSelectedTextSelection)
            // String.format uses the default locale, so the decimal separator can be a comma; e.g.
            // 1.5f becomes "1.5" with one decimal.
            20 -> String.format("%.1f", p as Float)
            21 -> String.format("%.1f", p as Float)
            22 -> String.format("%.1f", p as Float)
            23 -> ChaptersFormat.withSuffix((p as Float).roundToInt(), "%")
            // Treats the argument as a fraction, so 0.75f becomes 75 before the % suffix.
            24 -> ChaptersFormat.withSuffix(((p as Float) * 100.0f).roundToInt(), "%")
            25 -> ChaptersFormat.withSuffix((p as Float).roundToInt(), "sp")
            26 -> String.format("%.2f", p as Float)
            27 -> ChaptersFormat.withSuffix((p as Float).roundToInt(), "dp")
            // ReadingTabLambda30 uses branch 28 to read the key of each background card.
            28 -> (p as NovelReaderBackgroundCard).id
            else -> (p as NovelReaderFontOption).id
        }
    }
}
