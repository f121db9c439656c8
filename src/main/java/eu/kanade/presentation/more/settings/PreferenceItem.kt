/*
 * Dispatches one settings item model to its widget. Bound items subscribe to their stored
 * preference through collectAsState, so the widget redraws whenever the stored value changes.
 * Changes flow back through the item's onValueChanged check before being written. The when has no
 * else branch, so a new PreferenceItem subtype needs a case here for the code to compile.
 */
package eu.kanade.presentation.more.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import eu.kanade.presentation.more.settings.widget.EditTextPreferenceWidget
import eu.kanade.presentation.more.settings.widget.InfoWidget
import eu.kanade.presentation.more.settings.widget.ListPreferenceWidget
import eu.kanade.presentation.more.settings.widget.MultiSelectListPreferenceWidget
import eu.kanade.presentation.more.settings.widget.SliderPreferenceWidget
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import kotlinx.coroutines.launch
import tachiyomi.presentation.core.util.collectAsState

/** Draws one [Preference.PreferenceItem] with its widget; bound items write through their preference. */
@Composable
internal fun PreferenceItem(item: Preference.PreferenceItem<*>) {
    when (item) {
        is Preference.PreferenceItem.SwitchPreference -> {
            val value by item.pref.collectAsState()
            val scope = rememberCoroutineScope()
            // The suspend onValueChanged runs in a scope tied to this composition. The value is
            // stored only if it returns true, and checked comes from the preference, so a veto
            // leaves the switch showing the old value.
            SwitchPreferenceWidget(
                title = item.title,
                subtitle = item.subtitle,
                icon = item.icon,
                checked = value,
                enabled = item.enabled,
                onCheckedChanged = { newValue ->
                    scope.launch { if (item.onValueChanged(newValue)) item.pref.set(newValue) }
                },
            )
        }
        is Preference.PreferenceItem.SliderPreference -> {
            // The item's value and callback go straight through; nothing is stored here.
            SliderPreferenceWidget(
                title = item.title,
                subtitle = item.subtitle,
                value = item.value,
                valueRange = item.valueRange,
                enabled = item.enabled,
                onChange = item.onValueChanged,
            )
        }
        is Preference.PreferenceItem.ListPreference<*> -> ListItem(item)
        is Preference.PreferenceItem.MultiSelectListPreference -> {
            // onValueChanged is called synchronously, with no coroutine, and gates the write the
            // same way.
            val values by item.pref.collectAsState()
            MultiSelectListPreferenceWidget(
                preference = item,
                values = values,
                onValuesChange = { newValues ->
                    if (item.onValueChanged(newValues)) item.pref.set(newValues)
                },
            )
        }
        is Preference.PreferenceItem.EditTextInfoPreference -> {
            val value by item.pref.collectAsState()
            // onConfirm writes straight to the preference. onValidate is handed to the widget to
            // gate saving, since this type has no onValueChanged.
            EditTextPreferenceWidget(
                title = item.title,
                subtitle = item.subtitle,
                icon = item.icon,
                value = value,
                dialogSubtitle = item.dialogSubtitle,
                onValidate = item.onValidate,
                enabled = item.enabled,
                onConfirm = item.pref::set,
            )
        }
        is Preference.PreferenceItem.MultiLineEditTextPreference -> {
            val value by item.pref.collectAsState()
            // singleLine false selects the multi-line editor; no validator is passed.
            EditTextPreferenceWidget(
                title = item.title,
                subtitle = item.subtitle,
                icon = item.icon,
                value = value,
                singleLine = false,
                enabled = item.enabled,
                onConfirm = item.pref::set,
            )
        }
        is Preference.PreferenceItem.TextPreference -> {
            TextPreferenceWidget(
                title = item.title,
                subtitle = item.subtitle,
                icon = item.icon,
                enabled = item.enabled,
                widget = item.widget,
                onPreferenceClick = item.onClick,
            )
        }
        is Preference.PreferenceItem.InfoPreference -> InfoWidget(text = item.title)
        is Preference.PreferenceItem.CustomPreference -> item.content()
    }
}

/**
 * A separate generic function captures the ListPreference<*> from the when as T, so value, entries
 * and newValue share one type. With the star type, pref.set could not accept the new value.
 */
@Composable
private fun <T> ListItem(item: Preference.PreferenceItem.ListPreference<T>) {
    val value by item.pref.collectAsState()
    val scope = rememberCoroutineScope()
    // subtitleProvider is called on each recomposition with the collected value, so the shown
    // label follows the stored value.
    ListPreferenceWidget(
        value = value,
        title = item.title,
        subtitle = item.subtitleProvider(value, item.entries),
        icon = item.icon,
        entries = item.entries,
        enabled = item.enabled,
        onValueChange = { newValue ->
            scope.launch { if (item.onValueChanged(newValue)) item.pref.set(newValue) }
        },
    )
}
