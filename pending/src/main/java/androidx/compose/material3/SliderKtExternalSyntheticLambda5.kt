/*
 * Groups several small one-argument callbacks in one class. The caller picks the behaviour through
 * `$r8$classId` and captures one object and one Boolean, and invoke applies that pair to its
 * argument. Most cases act on the argument and return Unit, while case 4 returns a string key and
 * case 5 returns a File or null.
 */
package androidx.compose.material3

import android.content.SharedPreferences
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import eu.kanade.presentation.library.novel.NovelLibraryAuroraDisplaySpec
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.data.cache.AnimeBackgroundCache
import eu.kanade.tachiyomi.data.cache.AnimeCoverCache
import eu.kanade.tachiyomi.data.coil.AnimeImageFetcher
import eu.kanade.tachiyomi.util.storage.DiskUtil
import java.io.File
import kotlin.math.roundToInt

class `SliderKt$$ExternalSyntheticLambda5` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$1`: Any?
    @JvmField val `f$0`: Boolean

    /**
     * The two constructors differ only in parameter order and fill the same fields, so either one
     * can serve any case.
     */
    constructor(captured: Any?, flag: Boolean, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$1` = captured
        this.`f$0` = flag
    }

    constructor(flag: Boolean, captured: Any?, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$0` = flag
        this.`f$1` = captured
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val flag = `f$0`
        val captured = `f$1`
        return when (`$r8$classId`) {
            0 -> {
                val sliderState = captured as SliderState
                val semanticsPropertyReceiver = arg as SemanticsPropertyReceiver
                // A slider built with flag false is marked Disabled, while an enabled slider gets
                // no Disabled entry.
                if (!flag) {
                    semanticsPropertyReceiver.set(SemanticsProperties.Disabled, Unit)
                }
                // Value rounded to two decimals for the state description
                val stateDescription = ((sliderState.`valueState$delegate`.floatValue * 100.0f).roundToInt() / 100.0f).toString()
                // For a value of 0.456, the steps give 45.6, then 46, then 0.46, so "0.46" is
                // reported.
                semanticsPropertyReceiver.set(SemanticsProperties.StateDescription, stateDescription)
                // The SetProgress action is registered with no label and hands off to the id-1
                // lambda built over the same slider state.
                val setProgress = `SliderKt$$ExternalSyntheticLambda3`(sliderState, 1) as (Float) -> Boolean
                semanticsPropertyReceiver.set(SemanticsActions.SetProgress, AccessibilityAction(null, setProgress))
                Unit
            }
            1 -> {
                val auroraColors = captured as AuroraColors
                val layer = arg as ReusableGraphicsLayerScope
                // With flag false the layer's shadow settings stay as they were. With flag true
                // the spot shadow uses the accent at 0.6 alpha and the ambient shadow uses
                // progressCyan at 0.4.
                if (flag) {
                    layer.shadowElevation = 15.0f
                    layer.setSpotShadowColor_8_81llA(Color.`copy_wmQWz5c$default`(auroraColors.accent, 0.6f))
                    layer.setAmbientShadowColor_8_81llA(Color.`copy_wmQWz5c$default`(auroraColors.progressCyan, 0.4f))
                }
                Unit
            }
            2 -> {
                val onComplete = captured as Function0<*>
                val progress = arg as Float
                // onComplete runs on every call whose progress is at least 1 while flag is true,
                // not just on the first such call.
                if (flag && progress >= 1.0f) {
                    onComplete.invoke()
                }
                Unit
            }
            3 -> {
                val animatable = captured as Animatable<*, *>
                val layer = arg as ReusableGraphicsLayerScope
                if (flag) {
                    // Alpha drops by 5 for each unit of the animated value and stops at zero: 0
                    // gives 1, 0.1 gives 0.5, and 0.2 or more gives 0.
                    layer.alpha = (1.0f - (animatable.value as Number).toFloat() * 5.0f).coerceAtLeast(0.0f)
                }
                Unit
            }
            4 -> {
                val spec = captured as NovelLibraryAuroraDisplaySpec
                // This case ignores the argument. The compact key needs both the compact style and
                // a false flag; otherwise showMetadata picks between the comfortable and
                // cover-only keys.
                if (spec.useCompactGridEntryStyle && !flag) {
                    "novel_library_compact_grid_item"
                } else if (spec.showMetadata) {
                    "novel_library_aurora_comfortable_grid_item"
                } else {
                    "novel_library_aurora_cover_only_grid_item"
                }
            }
            5 -> {
                val factory = captured as AnimeImageFetcher.AnimeFactory
                val url = arg as String?
                var file: File? = null
                // flag chooses the background cache over the cover cache. The cache is read before
                // the null check, a null url yields null, and the file name is
                // DiskUtil.hashKeyForDisk of the url.
                if (flag) {
                    val backgroundCache = factory.`backgroundCache$delegate`.value as AnimeBackgroundCache
                    if (url != null) {
                        file = File(backgroundCache.cacheDir, DiskUtil.hashKeyForDisk(url))
                    }
                } else {
                    val coverCache = factory.`coverCache$delegate`.value as AnimeCoverCache
                    if (url != null) {
                        file = File(coverCache.cacheDir, DiskUtil.hashKeyForDisk(url))
                    }
                }
                file
            }
            else -> {
                val key = captured as String
                val editor = arg as SharedPreferences.Editor
                // This only stages the Boolean under the captured key; nothing here calls apply or
                // commit.
                editor.putBoolean(key, flag)
                Unit
            }
        }
    }
}
