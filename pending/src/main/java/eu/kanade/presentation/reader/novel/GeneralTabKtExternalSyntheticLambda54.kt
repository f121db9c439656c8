/*
 * Applies one of many fixed operations to its single argument, chosen by the integer given at
 * construction, with no captured state. The operations format numbers and durations, mirror a
 * graphics layer, set JSON options, test or reshape strings and pass text selections to helper
 * actions. Each branch casts the argument to its own type, so passing a value of another type
 * throws `ClassCastException`.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.graphics.GraphicsLayerScope
import data.ChaptersExternalSyntheticOutline0
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import java.util.Locale
import kotlinx.serialization.json.JsonBuilder
import kotlin.math.roundToInt

class GeneralTabKtExternalSyntheticLambda54(
    private val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? =
        when (classId) {
            // The float is rounded to the nearest integer before it becomes text, so 4.6 becomes
            // "5".
            0 -> (value as Float).roundToInt().toString()

            1 -> formatAutoScrollDurationHms(value as Long)

            2 -> formatAutoScrollDurationShort(value as Long)

            3 -> {
                val graphicsLayer = value as GraphicsLayerScope
                // A 180-degree turn around the vertical axis shows the content mirrored left to
                // right.
                graphicsLayer.rotationY = 180.0f
                Unit
            }

            4 -> {
                val builder = value as JsonBuilder
                // With this option, decoding skips JSON fields the target class lacks; encoding
                // defaults also writes properties that still hold their default values.
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }

            5 -> {
                val string = value as String
                ChaptersExternalSyntheticOutline0.concat(string, string)
            }

            // A string of only whitespace counts as blank, so it gives `false`.
            6 -> (value as String).isNotBlank()

            7 -> {
                val string = value as String
                ChaptersExternalSyntheticOutline0.concat(string, string)
            }

            8 -> (value as String).isNotBlank()

            9 -> {
                val string = value as String
                ChaptersExternalSyntheticOutline0.concat(string, string)
            }

            10 -> (value as String).isNotBlank()

            11 -> {
                val string = value as String
                ChaptersExternalSyntheticOutline0.concat(string, string)
            }

            12 -> (value as String).isNotBlank()

            13 -> {
                val string = value as String
                ChaptersExternalSyntheticOutline0.concat(string, string)
            }

            14 -> {
                val string = value as String
                // "model:free" gives `true`, while "model" and "   " give `false`.
                string.isNotBlank() && string.endsWith(":free")
            }

            15 -> (value as Float).roundToInt().toString()

            16 -> {
                // The argument is only cast and then dropped, so a non-`Long` still throws before
                // `Unit` is returned.
                value as Long
                Unit
            }

            // Only a lowercase first character changes, using the default locale, so "hello"
            // becomes "Hello" and an empty string stays empty.
            17 -> (value as String).replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }

            18 -> formatSliderSettingValue(value as Float)

            19 -> formatSliderSettingPercent(value as Float)

            20 -> formatAutoScrollIntervalMillis(value as Long)

            // The selection branches return whatever their helper returns.
            21 -> onTextSelectionChanged(value as NovelSelectedTextSelection)

            22 -> onCopySelectedText(value as String)

            23 -> onShareSelectedText(value as String)

            24 -> onTranslateSelectedText(value as String)

            // The label formatters take an `Int`, unlike the slider formatters above, which take a
            // `Float`.
            25 -> formatFontSizeLabel(value as Int)

            26 -> formatLineHeightLabel(value as Int)

            27 -> formatMarginLabel(value as Int)

            28 -> formatParagraphSpacingLabel(value as Int)

            else -> formatIndentLabel(value as Int)
        }
}
