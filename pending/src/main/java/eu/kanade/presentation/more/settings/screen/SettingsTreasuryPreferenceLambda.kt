/*
 * Holds one of three actions behind one Function1 signature, picked by classId, with up to three
 * captured objects in primary, secondary and tertiary. Branch 0 takes a DrawScope and draws two
 * faint offset shadows under a rounded shape. Branch 1 takes a preset id and switches the novel
 * reader to that background preset. Any other id takes a font option, deletes that custom font,
 * and updates the preferences and state that depend on it.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.reader.novel.removeNovelReaderCustomFont
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource

import tachiyomi.core.common.preference.Preference

/**
 * The meaning and type of each captured slot depend on classId. A mismatched combination fails
 * with ClassCastException in invoke.
 */
class SettingsTreasuryPreferenceLambda(
    private val primary: Any,
    private val secondary: Any,
    private val tertiary: Any,
    private val classId: Int,
) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        when (classId) {
            0 -> {
                val colors = primary as AuroraColors
                val shape = secondary as RoundedCornerShape
                val preset = tertiary as TreasuryPreset
                val drawScope = input as DrawScope
                // Soft layered shadows, only on light non-e-ink themes
                if (!colors.isDark && !colors.isEInk) {
                    with(drawScope) {
                        // A single outline, built at full size, is reused for both shadow layers.
                        // Only the scale and offset differ between them.
                        val outline = shape.createOutline(size, layoutDirection, this)
                        val nearOffset = 3.dp.toPx()
                        val farOffset = 5.dp.toPx()
                        val nearInset = 1.dp.toPx()
                        val farInset = 3.dp.toPx()
                        // Both scales use the centre as pivot, so each layer shrinks evenly toward
                        // the middle.
                        val pivot = Offset(size.width / 2f, size.height / 2f)
                        // Example: with a width of 200 px at density 1, the spread is 2 px, so
                        // scaleX is 198/200 = 0.99. The layer loses 1 px on each side before it is
                        // shifted down.
                        val nearSpread = nearInset * 2f
                        scale(
                            scaleX = (size.width - nearSpread) / size.width,
                            scaleY = (size.height - nearSpread) / size.height,
                            pivot = pivot,
                        ) {
                            // The translation runs inside the scaled space, so the actual downward
                            // shift is nearOffset × scaleY, which is just under 3 dp.
                            translate(0f, nearOffset) {
                                drawOutline(outline, Color.Black.copy(alpha = 0.035f))
                            }
                        }
                        // The far layer is 6 px narrower at density 1 (0.97 scale on a 200 px
                        // width) and is tinted with the preset accent. It is drawn after the near
                        // layer, so it paints over it.
                        val farSpread = farInset * 2f
                        scale(
                            scaleX = (size.width - farSpread) / size.width,
                            scaleY = (size.height - farSpread) / size.height,
                            pivot = pivot,
                        ) {
                            translate(0f, farOffset) {
                                drawOutline(outline, preset.accentColor.copy(alpha = 0.025f))
                            }
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val appearanceMode = primary as Preference<NovelReaderAppearanceMode>
                val backgroundSource = secondary as Preference<NovelReaderBackgroundSource>
                val backgroundPreset = tertiary as Preference<String>
                val presetId = input as String
                // The mode is set first, then the source, then the id, so the reader ends up on
                // the background mode using the preset source and the chosen preset.
                appearanceMode.set(NovelReaderAppearanceMode.BACKGROUND)
                backgroundSource.set(NovelReaderBackgroundSource.PRESET)
                backgroundPreset.set(presetId)
                return Unit
            }
            else -> {
                val fontPreference = primary as Preference<String>
                val selectedFont = secondary as State<String?>
                val fontsVersion = tertiary as MutableIntState
                val option = input as NovelReaderFontOption
                // The file is removed before the selection check. The check compares ids, not
                // paths.
                removeNovelReaderCustomFont(option.filePath)
                // The font preference is cleared to an empty string only when the deleted font is
                // the one currently selected. Other selections stay as they are.
                if (selectedFont.value == option.id) {
                    fontPreference.set("")
                }
                // The counter is bumped on every removal, so anything that reads fontsVersion sees
                // a new value even if the selection did not change.
                fontsVersion.intValue = fontsVersion.intValue + 1
                return Unit
            }
        }
    }
}
