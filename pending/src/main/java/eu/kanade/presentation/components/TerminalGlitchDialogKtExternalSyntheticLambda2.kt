/*
 * Stores the arguments for one of two composable calls and replays that call later as a
 * two-argument function whose first argument is a Composer. The private primary constructor keeps
 * every value in shared, loosely typed slots. Each public constructor fixes the variant: the
 * String-based one selects 0, which calls TerminalGlitchDialog, and the DonationOption one selects
 * 1, which calls DonationOptionCard. On invoke, the variant chooses the call, and each slot is
 * cast back to the type that call expects, so what a slot means depends on the variant.
 */
package eu.kanade.presentation.components

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.UriHandler
import eu.kanade.presentation.more.settings.screen.about.DonationOption
import eu.kanade.presentation.more.settings.screen.about.DonationOptionCard
import eu.kanade.presentation.theme.AuroraColors

/**
 * Slots are shared between the two variants. For example, messageOrContext holds the dialog
 * message in variant 0 and the Context in variant 1, while color holds a packed Color value in
 * both.
 */
public class TerminalGlitchDialogKtExternalSyntheticLambda2 private constructor(
    private val variant: Int,
    private val titleOrOption: Any?,
    private val confirmTextOrIcon: Any?,
    private val cancelTextOrColors: Any?,
    private val onConfirmOrUriHandler: Any?,
    private val onDismissOrModifier: Any?,
    private val messageOrContext: Any?,
    private val flag: Boolean,
    private val color: Long,
) : Function2<Any?, Any?, Any?> {

    /**
     * Card arguments go into slots in a different order from their declaration: uriHandler goes to
     * onConfirmOrUriHandler, modifier to onDismissOrModifier and context to messageOrContext.
     * invoke reads them back from those same slots, so both places must change together.
     */
    public constructor(
        option: DonationOption,
        color: Long,
        icon: ImageVector,
        colors: AuroraColors,
        context: Context,
        uriHandler: UriHandler,
        modifier: Modifier,
        flag: Boolean,
        changed: Int,
    ) : this(1, option, icon, colors, uriHandler, modifier, context, flag, color)

    public constructor(
        title: String,
        confirmText: String,
        cancelText: String,
        onConfirm: () -> Unit,
        onDismissRequest: () -> Unit,
        message: String,
        flag: Boolean,
        color: Long,
        changed: Int,
    ) : this(0, title, confirmText, cancelText, onConfirm, onDismissRequest, message, flag, color)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // The first argument must be a Composer or the cast throws; the second argument is never
        // read.
        val composer = p1 as Composer
        when (variant) {
            // The packed Long becomes a Color again through toULong, because Color wraps an
            // unsigned 64-bit value. The last argument is a fixed constant passed through
            // updateChangedFlags, not a stored value.
            0 -> TerminalGlitchDialog(
                titleOrOption as String,
                confirmTextOrIcon as String,
                cancelTextOrColors as String,
                onConfirmOrUriHandler as () -> Unit,
                onDismissOrModifier as () -> Unit,
                messageOrContext as String,
                flag,
                Color(color.toULong()),
                composer,
                updateChangedFlags(1572865),
            )
            else -> DonationOptionCard(
                titleOrOption as DonationOption,
                Color(color.toULong()),
                confirmTextOrIcon as ImageVector,
                cancelTextOrColors as AuroraColors,
                messageOrContext as Context,
                onConfirmOrUriHandler as UriHandler,
                onDismissOrModifier as Modifier,
                flag,
                composer,
                updateChangedFlags(9),
            )
        }
        return Unit
    }
}
