/*
 * Dispatches a three-argument function object on classId, holding four captured values. classId 0
 * is a plain handler that moves a greeting pull offset by a scroll delta for one home hub section.
 * Any other classId is a composable body that draws a screen-wide top strip and a scrolling column
 * with an icon, two texts and a caller-supplied composable. In that body, p1 is the padding, p2
 * the Composer and p3 the changed bitmask.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import tachiyomi.presentation.core.util.secondaryItemAlpha

class HomeHubTabThreeArgLambda(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                // This branch takes no Composer and only writes to greetingPullOffset.
                val greetingVisibility = first as State<Boolean>
                val dismissedGreetingSection = second as MutableState<HomeHubSection?>
                val greetingPullOffset = third as MutableState<Float>
                val greetingThresholdPx = fourth as MutableIntState
                val section = p1 as HomeHubSection
                val nestedDelta = p2 as Float
                val available = p3 as Boolean
                // The offset changes only while the greeting is hidden and the event is for the
                // dismissed section; other sections leave it as is.
                if (!greetingVisibility.value && section == dismissedGreetingSection.value) {
                    val currentOffset = greetingPullOffset.value
                    // Worked example: offset 10, delta -30, threshold 50 gives 40; a delta of -60
                    // gives 70, clamped to 50. A threshold of 0 or less, or available being true,
                    // resets it to 0.
                    val threshold = greetingThresholdPx.intValue.toFloat()
                    // Follow the scroll delta within [0, threshold]; otherwise reset the offset
                    greetingPullOffset.value = if (!available && threshold > 0f) {
                        (currentOffset - nestedDelta).coerceIn(0f, threshold)
                    } else {
                        0f
                    }
                }
            }
            else -> {
                val resolveIcon = first as ImageVector
                val resolveContentDescription = second as String
                val resolveTitle = third as String
                val resolveSubtitle = fourth as ComposableLambda
                val contentPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // Bits 1 and 2 hold the padding's status: 4 means changed and 2 means unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                // Skip recomposition when the padding argument is unchanged
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // zIndex(2f) draws this strip above sibling content such as the column below.
                    // It is filled with the background color and sized to the top inset, so
                    // scrolled content passing through that band stays hidden.
                    Box(
                        modifier = Modifier
                            .zIndex(2f)
                            .background(MaterialTheme.colorScheme.background, RectangleShape)
                            .fillMaxWidth()
                            .height(contentPadding.calculateTopPadding()),
                    )
                    // The padding is applied after verticalScroll, so it scrolls with the content;
                    // 48.dp is added on top and 16.dp on each side.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .padding(contentPadding)
                            .padding(top = 48.dp)
                            .padding(horizontal = 16.dp),
                    ) {
                        // contentDescription is null, so the icon is decorative; the text in
                        // resolveContentDescription is shown as the headline below it.
                        Icon(
                            imageVector = resolveIcon,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(bottom = 8.dp)
                                .size(48.dp),
                            tint = MaterialTheme.colorScheme.primary,
                        )
                        Text(
                            text = resolveContentDescription,
                            style = MaterialTheme.typography.headlineLarge,
                        )
                        // The 0.78 alpha makes resolveTitle appear dimmer than the headline.
                        Text(
                            text = resolveTitle,
                            modifier = Modifier
                                .alpha(0.78f)
                                .padding(vertical = 8.dp),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // The captured composable is called with this column as its receiver, so
                        // its content stacks under the title; 6 is passed as its changed bitmask.
                        resolveSubtitle.invoke(this, composer, 6)
                    }
                } else {
                    // Keeps the previously drawn strip and column.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
