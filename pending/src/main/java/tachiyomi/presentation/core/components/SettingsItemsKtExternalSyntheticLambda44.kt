/*
 * Captures every argument of a RepeatingIconButton call so the composable can be called again with
 * the same inputs when Compose recomposes it. The constructor used picks the target: the first
 * calls the RepeatingIconButton of this package, the second the one in the player components
 * package. invoke takes the Composer as its first argument and ignores the second, computing its
 * own changed flags before it delegates.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.kanade.presentation.player.components.RepeatingIconButton as PlayerRepeatingIconButton

/**
 * Recomposition callback shared by the settings and the player variants of RepeatingIconButton.
 */
class SettingsItemsKtExternalSyntheticLambda44 : (Any?, Any?) -> Any? {
    /**
     * Selects the target in invoke: 0 comes from the first constructor and 1 from the second, and
     * any value other than 0 reaches the player variant.
     */
    private val classId: Int
    private val modifier: Modifier
    private val onClick: () -> Unit
    private val enabled: Boolean
    private val interactionSource: MutableInteractionSourceImpl
    private val maxDelayMillis: Long
    private val minDelayMillis: Long
    private val delayDecayFactor: Float
    private val content: ComposableLambdaImpl

    /**
     * Builds a callback for the RepeatingIconButton of this package.
     */
    constructor(
        modifier: Modifier,
        onClick: () -> Unit,
        enabled: Boolean,
        interactionSource: MutableInteractionSourceImpl,
        maxDelayMillis: Long,
        minDelayMillis: Long,
        delayDecayFactor: Float,
        content: ComposableLambdaImpl,
        changed: Int,
    ) {
        this.classId = 0
        this.modifier = modifier
        this.onClick = onClick
        this.enabled = enabled
        this.interactionSource = interactionSource
        this.maxDelayMillis = maxDelayMillis
        this.minDelayMillis = minDelayMillis
        this.delayDecayFactor = delayDecayFactor
        this.content = content
    }

    /**
     * Takes onClick before modifier and builds a callback for the player RepeatingIconButton. The
     * stored fields are otherwise the same.
     */
    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        interactionSource: MutableInteractionSourceImpl,
        maxDelayMillis: Long,
        minDelayMillis: Long,
        delayDecayFactor: Float,
        content: ComposableLambdaImpl,
        changed: Int,
    ) {
        this.classId = 1
        this.onClick = onClick
        this.modifier = modifier
        this.enabled = enabled
        this.interactionSource = interactionSource
        this.maxDelayMillis = maxDelayMillis
        this.minDelayMillis = minDelayMillis
        this.delayDecayFactor = delayDecayFactor
        this.content = content
    }

    /**
     * The composer argument must be a Composer or the cast throws ClassCastException. Both
     * branches pass the stored values in the same order, so they only line up while the two
     * RepeatingIconButton functions share a signature. Always returns Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(12582913)
                RepeatingIconButton(
                    delayDecayFactor,
                    updateChangedFlags,
                    maxDelayMillis,
                    minDelayMillis,
                    interactionSource,
                    composer as Composer,
                    content,
                    modifier,
                    onClick,
                    enabled,
                )
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(12582913)
                PlayerRepeatingIconButton(
                    delayDecayFactor,
                    updateChangedFlags,
                    maxDelayMillis,
                    minDelayMillis,
                    interactionSource,
                    composer as Composer,
                    content,
                    modifier,
                    onClick,
                    enabled,
                )
            }
        }
        return Unit
    }
}
