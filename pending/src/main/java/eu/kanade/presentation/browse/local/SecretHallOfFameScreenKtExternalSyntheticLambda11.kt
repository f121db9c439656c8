/*
 * Holds the content and palette for one SecretHallHeader call, and repeats that call with them
 * whenever it is invoked with a Composer.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class SecretHallOfFameScreenKtExternalSyntheticLambda11(
    val content: SecretHallLocalizedContent,
    val palette: SecretHallPalette,
    changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        SecretHallHeader(content, palette, composer, updateChangedFlags(1))
    }
}
