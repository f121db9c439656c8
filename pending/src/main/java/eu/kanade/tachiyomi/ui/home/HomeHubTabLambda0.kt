/*
 * Wraps two composable bodies behind one Function2, so a single class can supply either a
 * hex-color confirm button or the hero section. The constructor that was called fixes
 * adaptedInstance, and invoke branches on that value. The fields are untyped slots whose meaning
 * depends on the branch, so each branch casts them back, and reading them with the other branch's
 * types would throw ClassCastException. The button branch remembers a HomeHubTabLambda29 click
 * handler, while the hero branch forwards straight to HeroSection.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import tachiyomi.presentation.core.util.AppHaptics

// Shared holder for two compiled composable lambdas; adaptedInstance selects which body runs.
@Suppress("UNCHECKED_CAST")
class HomeHubTabLambda0 : Function2<Composer, Int, Unit> {
    /**
     * Only 0 and 1 are ever set by the constructors, and invoke treats every value other than 0 as
     * the hero branch.
     */
    val adaptedInstance: Int
    val instance: Any?
    val state: Any?
    val current: Any?
    val baseline: Function<*>
    val onCurrentChange: Any?

    constructor(
        hapticsState: MutableState<String>,
        hapticsViewModel: GreetingStyle,
        onDismissRequest: GreetingStyle,
        modifier: (GreetingStyle) -> Unit,
        haptics: AppHaptics,
    ) {
        // Parameter names do not match their use: hapticsViewModel becomes the base style read as
        // style, onDismissRequest becomes the draft read as draftStyle, and modifier is the
        // style-change callback.
        this.adaptedInstance = 0
        this.instance = haptics
        this.state = hapticsState
        this.current = hapticsViewModel
        this.baseline = modifier
        this.onCurrentChange = onDismissRequest
    }

    constructor(
        hero: HomeHubHero,
        section: HomeHubSection,
        heroCtaMode: HomeHeroCtaMode,
        onResume: () -> Unit,
        onBrowse: () -> Unit,
        marker: Int,
    ) {
        this.adaptedInstance = 1
        this.instance = hero
        this.state = section
        this.current = heroCtaMode
        // Unlike in the first constructor, onCurrentChange holds a callback here (onResume) and
        // baseline holds onBrowse, and HeroSection receives them in that order.
        this.onCurrentChange = onResume
        this.baseline = onBrowse
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (adaptedInstance) {
            0 -> {
                val haptics = instance as AppHaptics
                val hexInput = state as MutableState<String>
                val style = current as GreetingStyle
                val onStyleChange = baseline as (GreetingStyle) -> Unit
                val draftStyle = onCurrentChange as GreetingStyle
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A change in any of the five captured values invalidates the remembered
                    // handler; otherwise the same instance is reused, so TextButton receives a
                    // stable onClick across recompositions.
                    val invalid = gapComposer.changedInstance(haptics) or gapComposer.changed(hexInput) or
                        gapComposer.changed(style) or gapComposer.changed(onStyleChange) or
                        gapComposer.changed(draftStyle)
                    var onClick: Any? = gapComposer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        // style is passed as Lambda29's baseline, which only supplies the fallback
                        // hex, and draftStyle becomes its current, which supplies every other
                        // field of the saved GreetingStyle.
                        onClick = HomeHubTabLambda29(hexInput, style, draftStyle, onStyleChange, haptics)
                        gapComposer.updateRememberedValue(onClick)
                    }
                    TextButton(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$HomeHubTabKt`.`_lambda$_2070889028`,
                        gapComposer,
                        805306368,
                        510,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                HeroSection(
                    instance as HomeHubHero,
                    state as HomeHubSection,
                    current as HomeHeroCtaMode,
                    onCurrentChange as () -> Unit,
                    baseline as () -> Unit,
                    composer,
                    Updater.updateChangedFlags(9),
                )
            }
        }
    }
}
