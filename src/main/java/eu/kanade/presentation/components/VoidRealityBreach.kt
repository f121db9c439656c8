package eu.kanade.presentation.components

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** One cosmetic granted by the void broadcast; [onApply] equips it. */
data class VoidReward(val tag: String, val name: String, val lore: String, val onApply: () -> Unit)

/**
 * The meltdown's terminal: a red-on-black dialog that asks to go on ([onConfirm], a [ShatterButton]) or leave
 * ([onDismiss]); its title and message are [GlitchTitle] and [GlitchLine] while [glitch] is on.
 */
@Composable
fun TerminalGlitchDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissText: String,
    glitch: Boolean = true,
    accentColor: Color = Color.Unspecified,
) {
    val accent = if (accentColor == Color.Unspecified) Color.Red else accentColor
    val color = accent.value.toLong()
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = Color.Black,
        titleContentColor = accent,
        textContentColor = accent,
        title = { if (glitch) TerminalGlitchDialogKtExternalSyntheticLambda9(title, color, 1f, 0, 0)(currentComposer, 0) else Text(title) },
        text = { if (glitch) TerminalGlitchDialogKtExternalSyntheticLambda9(message, color, 1f, 0, 1)(currentComposer, 0) else Text(message) },
        confirmButton = { TerminalGlitchDialogKtExternalSyntheticLambda10(confirmText, color, onConfirm, Modifier, 0, 0)(currentComposer, 0) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText, color = accent) } },
    )
}

/** The terminal's title: upper case, with red and cyan ghosts shifted off the [color] text. */
@Composable
fun GlitchTitle(text: String, color: Color, alpha: Float) {
    Box(Modifier.alpha(alpha)) {
        Text(text.uppercase(), color = Color.Cyan.copy(alpha = 0.5f), modifier = Modifier.offset(x = (-1).dp))
        Text(text.uppercase(), color = Color.Red.copy(alpha = 0.5f), modifier = Modifier.offset(x = 1.dp))
        Text(text.uppercase(), color = color)
    }
}

/** One line of terminal text in [color], in a monospaced face. */
@Composable
fun GlitchLine(text: String, color: Color, alpha: Float) {
    Text(text, color = color, fontFamily = FontFamily.Monospace, modifier = Modifier.alpha(alpha))
}

/** A [color]-outlined button that cracks (the terminal's crack lines) before it runs [onClick]. */
@Composable
fun ShatterButton(text: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val crack = remember { Animatable(0f) }
    val draw = remember(color) { TerminalGlitchDialogKtExternalSyntheticLambda1(crack, color.value.toLong()) }
    OutlinedButton(
        onClick = {
            scope.launch {
                crack.animateTo(1f, tween(250))
                onClick()
            }
        },
        enabled = !crack.isRunning,
        border = BorderStroke(1.dp, color),
        modifier = modifier.drawWithContent {
            drawContent()
            draw(this)
        },
    ) { Text(text, color = color) }
}

/**
 * The reality breach: the reader's last frame ([snapshot]) fading behind the revealed rewards;
 * entering the void equips every reward and then runs [onFinish]. The reveal's lines type out one
 * after another (MeltdownRitualBlocks' step chain), then the directive's (its phase chain).
 */
@Composable
fun VoidRealityBreachFinale(
    rewards: List<VoidReward>,
    snapshot: Bitmap?,
    achievementUnlocked: Boolean,
    onFinish: () -> Unit,
    modifier: Modifier? = null,
) {
    val step = remember { mutableStateOf(0) }
    val phase = remember { mutableStateOf(-1) }
    LaunchedEffect(step.value) {
        voidRevealSettle(step)
        // The directive starts once the reveal's description is typed.
        if (step.value >= 6 && phase.value < 0) phase.value = 0
    }
    Box((modifier ?: Modifier).fillMaxSize().background(Color.Black)) {
        snapshot?.let {
            Image(it.asImageBitmap(), null, Modifier.fillMaxSize().alpha(0.25f), contentScale = ContentScale.Crop)
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            VoidRevealTransmissionLine(step)
            VoidRevealTag(step)
            VoidRevealTitle(step)
            VoidRevealDivider(step)
            VoidRevealDescription(step)
            if (achievementUnlocked) Text(stringResource(AYMR.strings.meltdown_ritual_achievement_unlocked), color = Color.Red)
            rewards.forEach { reward ->
                Column {
                    Text(reward.tag, color = Color.Red)
                    Text(reward.name, color = Color.White)
                    Text(reward.lore, color = Color.Gray)
                }
            }
            DirectiveTitle(phase)
            DirectiveBreachLine(phase)
            DirectiveStepOne(phase)
            DirectiveStepTwo(phase)
            DirectiveStepThree(phase)
            DirectiveStepFour(phase)
            Button(onClick = {
                rewards.forEach { it.onApply() }
                onFinish()
            }) { Text(stringResource(AYMR.strings.meltdown_directive_enter_void)) }
        }
    }
}
