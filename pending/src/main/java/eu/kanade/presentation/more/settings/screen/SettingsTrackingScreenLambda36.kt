/*
 * Produces two pieces of tracker settings UI from one Function2 body picked by classId: id 0 draws
 * a full-width login button and id 1 draws a padded LazyRow. The public constructors fix the id
 * and map their arguments onto shared fields, so what each field means depends on classId. In both
 * branches the click handler or row content is stored in the composer and rebuilt only when one of
 * its captured inputs changes.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.track.Tracker
import kotlinx.coroutines.CoroutineScope

/**
 * Composable body shared by two call sites: class id 0 draws the login button of the tracker
 * login dialog, class id 1 draws a horizontally scrolling row.
 */
class SettingsTrackingScreenLambda36 private constructor(
  private val classId: Int,
  private val scopeOrList: Any?,
  private val context: Context,
  private val trackerOrSet: Any?,
  private val functionOrMap: Any?,
  private val sharedState: MutableState<*>,
  private val firstState: State<*>,
  private val secondState: State<*>,
  private val stateOrPreferences: Any?,
) : Function2<Composer, Int, Unit> {

  /**
   * Row variant: note the order, state2 becomes sharedState, state becomes firstState and state1
   * becomes secondState.
   */
  constructor(
    list: List<*>,
    set: Set<*>,
    map: Map<*, *>,
    state: MutableState<*>,
    state1: MutableState<*>,
    preferences: UiPreferences,
    context: Context,
    state2: MutableState<*>,
  ) : this(1, list, context, set, map, state2, state, state1, preferences)

  /**
   * Login variant: state is the loading flag, state1 the username, state2 the password and state3
   * the login source, all cast back in invoke.
   */
  constructor(
    scope: CoroutineScope,
    context: Context,
    tracker: Tracker,
    function: Function0<Unit>,
    state: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
    state3: MutableState<*>,
  ) : this(0, scope, context, tracker, function, state, state1, state2, state3)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Composer, p2: Int) {
    val empty = Composer.Empty
    val companion = Modifier
    when (this.classId) {
      0 -> {
        val scope = scopeOrList as CoroutineScope
        val tracker = trackerOrSet as Tracker
        val onDismissRequest = functionOrMap as Function0<Unit>
        val username = firstState as MutableState<Any?>
        val password = secondState as MutableState<Any?>
        val loginSource = stateOrPreferences as MutableState<Any?>
        val composer1 = p1 as GapComposer
        // Runs the body unless the composer allows skipping, in which case the group is closed
        // with skipToGroupEnd instead. rememberedValue returns Composer.Empty for a slot never
        // written, which is how first composition is detected.
        if (composer1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
          val modifier = companion.fillMaxWidth(1.0f)
          val isLoading = sharedState as MutableState<Boolean>
          // Enabled only when no login is running and neither field is blank, where
          // whitespace-only counts as blank; for example, username "bob" with password "   " gives
          // enabled false.
          val enabled = !isLoading.value &&
            !(username.value as TextFieldValue).annotatedString.text.isBlank() &&
            !(password.value as TextFieldValue).annotatedString.text.isBlank()
          // The handler is keyed on scope, context, tracker and onDismissRequest. The username,
          // password and loading states are passed as state objects, not values, so later edits to
          // them need no rebuild.
          val changed = composer1.changedInstance(scope) or composer1.changedInstance(context) or
            composer1.changedInstance(tracker) or composer1.changed(onDismissRequest)
          var onClick = composer1.rememberedValue()
          if (changed || onClick === empty) {
            val lambda = SettingsTrackingScreenLambda49(
              scope, context, tracker, onDismissRequest, isLoading, username, password, loginSource,
            )
            composer1.updateRememberedValue(lambda)
            onClick = lambda
          }
          // Positional arguments are the handler, modifier and enabled, then nulls for the
          // optional parameters, then the label lambda, which reads isLoading and so redraws when
          // loading starts or ends.
          Button(
            onClick as Function0<Unit>, modifier, enabled, null, null, null, null, null, null,
            rememberComposableLambda(-243479837, SettingsTrackingScreenLambda50(0, isLoading), composer1),
            composer1, 805306416, 504,
          )
        } else {
          composer1.skipToGroupEnd()
        }
      }

      else -> {
        val list = scopeOrList as List<*>
        val set = trackerOrSet as Set<*>
        val map = functionOrMap as Map<*, *>
        val preferences = stateOrPreferences as UiPreferences
        val composer1 = p1 as GapComposer
        if (composer1.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
          val modifier = companion.fillMaxWidth(1.0f)
          // The positioning callback captures only sharedState, a val fixed for this instance, so
          // it is remembered once with no keys.
          var onPositioned = composer1.rememberedValue()
          if (onPositioned === empty) {
            onPositioned = SettingsDataScreenLambda54(6, sharedState)
            composer1.updateRememberedValue(onPositioned)
          }
          val modifier1 = modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
          // 16dp left and right, 12dp top and bottom; items sit 18dp apart and are centered
          // horizontally when they take less than the row's width.
          val padding = PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
          val arrangement = Arrangement.spacedBy(18.dp, Alignment.CenterHorizontally)
          // Unlike the login branch, the two State fields are keys here, so passing in different
          // State objects rebuilds the row content.
          val changed = composer1.changedInstance(list) or composer1.changedInstance(set) or
            composer1.changedInstance(map) or composer1.changed(firstState) or
            composer1.changed(secondState) or composer1.changedInstance(preferences) or
            composer1.changedInstance(context)
          var content = composer1.rememberedValue()
          if (changed || content === empty) {
            val lambda = SettingsTreasuryScreenKtLambda15(
              list, set, map, preferences, context, firstState, secondState, sharedState,
            )
            composer1.updateRememberedValue(lambda)
            content = lambda
          }
          LazyRow(
            modifier1, null, padding, arrangement, Alignment.CenterVertically, null, false, null,
            content as Function1<LazyListScope, Unit>, composer1, 221574, 458,
          )
        } else {
          composer1.skipToGroupEnd()
        }
      }
    }
  }
}
