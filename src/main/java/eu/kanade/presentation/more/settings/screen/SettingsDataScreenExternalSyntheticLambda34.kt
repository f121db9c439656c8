/*
 * Packs one of five behaviours into a single two-argument function object, chosen by an integer id
 * and fed by four untyped captured values. When invoked, it casts the captures to the types its
 * chosen case expects. Cases 0, 1, 2 and the fallback treat the arguments as a Composer and a
 * change mask and emit UI through runComposable. Case 3 is not UI: it treats the arguments as two
 * strings and writes them, with two fixed settings, into four preferences.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import java.io.Serializable
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.runOnEnterKeyPressed

/**
 * classId picks the branch in invoke; the four captures have no fixed type and each branch
 * reinterprets them, so an object built with captures that do not match its classId fails with a
 * ClassCastException on the first call.
 */
class SettingsDataScreenExternalSyntheticLambda34(
    @JvmField val classId: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val fourthCapture: Any?,
) : Function2<Any?, Any?, Any?> {

    // The first int is unused; it only keeps this constructor's signature apart.
    constructor(
        serializable: Serializable,
        second: Any?,
        third: Any?,
        function: Function<*>,
        marker: Int,
        classId: Int,
    ) : this(classId, serializable, second, third, function)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId outside 0 to 3, negative ids included, falls into the else branch and shows
        // the tracker login dialog.
        when (classId) {
            0 -> {
                // Case 0 renders four checkbox rows: title, type, author and artist.
                val titleState = firstCapture as MutableState<Boolean>
                val authorState = secondCapture as MutableState<Boolean>
                val artistState = thirdCapture as MutableState<Boolean>
                val typeState = fourthCapture as MutableState<Boolean>
                runComposable(p1 as Composer, p2 as Int) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = titleState.value,
                                onCheckedChange = remember {
                                    SettingsDataScreenExternalSyntheticLambda25(
                                        titleState,
                                        authorState,
                                        artistState,
                                        typeState,
                                    )
                                },
                            )
                            Text(stringResource(MR.strings.title))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = typeState.value,
                                onCheckedChange = remember { SettingsDataScreenLambda54(0, typeState) as (Boolean) -> Unit },
                                enabled = titleState.value,
                            )
                            Text(stringResource(AYMR.strings.type))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = authorState.value,
                                onCheckedChange = remember { SettingsDataScreenLambda54(1, authorState) as (Boolean) -> Unit },
                                enabled = titleState.value,
                            )
                            Text(stringResource(MR.strings.author))
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = artistState.value,
                                onCheckedChange = remember { SettingsDataScreenLambda54(2, artistState) as (Boolean) -> Unit },
                                enabled = titleState.value,
                            )
                            Text(stringResource(MR.strings.artist))
                        }
                    }
                }
            }
            1 -> {
                // Case 1 renders a single-line search field wired to the given focus requester and
                // text state.
                val focusRequester = firstCapture as FocusRequester
                val focusManager = secondCapture as FocusManager
                val state = thirdCapture as TextFieldState
                val screen = fourthCapture as SearchScreen
                runComposable(p1 as Composer, p2 as Int) {
                    BasicTextField(
                        state = state,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(0.dp))
                            .focusRequester(focusRequester)
                            .runOnEnterKeyPressed(focusManager::clearFocus),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        onKeyboardAction = remember(focusManager) {
                            SettingsSearchScreenExternalSyntheticLambda14(focusManager, 0)
                        },
                        lineLimits = TextFieldLineLimits.SingleLine,
                        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                        decorator = SettingsSearchScreenContent41213(state, screen),
                    )
                }
            }
            2 -> {
                // Case 2 shows the font list widget with the two captured texts, the item list and
                // the selection callback.
                val firstText = firstCapture as String
                val secondText = secondCapture as String
                val items = thirdCapture as List<Nothing>
                val onItemSelected = fourthCapture as (Any?) -> Unit
                // This branch and the fallback pass a fixed change mask of 1 and do not read p2.
                runComposable(p1 as Composer, 1) {
                    FontListPreferenceWidget(firstText, secondText, items, onItemSelected)
                }
            }
            3 -> {
                val appearanceModePreference = firstCapture as Preference<NovelReaderAppearanceMode>
                val backgroundSourcePreference = secondCapture as Preference<NovelReaderBackgroundSource>
                val firstValuePreference = thirdCapture as Preference<String>
                val secondValuePreference = fourthCapture as Preference<String>
                // Case 3 is a plain setter: p1 and p2 must be Strings, and no Composer is
                // involved.
                val firstValue = p1 as String
                val secondValue = p2 as String
                // Mode and source are written before the two string values, so switching to custom
                // background always sets all four preferences together in this order.
                appearanceModePreference.set(NovelReaderAppearanceMode.BACKGROUND)
                backgroundSourcePreference.set(NovelReaderBackgroundSource.CUSTOM)
                firstValuePreference.set(firstValue)
                secondValuePreference.set(secondValue)
            }
            else -> {
                // Fallback: renders the screen's tracker login dialog for the captured tracker,
                // text resource and completion callback.
                val screen = firstCapture as SettingsTrackingScreen
                val tracker = secondCapture as Tracker
                val resource = thirdCapture as StringResource
                val callback = fourthCapture as () -> Unit
                runComposable(p1 as Composer, 1) {
                    screen.TrackingLoginDialog(tracker, resource, callback)
                }
            }
        }
        // Every branch yields Unit, so callers can use this object wherever a (Composer, Int) ->
        // Unit or a (String, String) -> Unit is expected.
        return Unit
    }
}

// Compose compiles a @Composable () -> Unit lambda to a (Composer, Int) -> Unit function.
@Suppress("UNCHECKED_CAST")
private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
