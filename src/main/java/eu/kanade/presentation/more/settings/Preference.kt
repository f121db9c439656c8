/*
 * Sealed model that settings screens build to describe their rows, kept apart from drawing them.
 * Every entry has a title and an enabled flag. PreferenceItem subtypes add subtitle and icon and
 * are typed by the value they edit, while PreferenceGroup bundles items under a header.
 * SliderPreference takes a plain value and a change callback instead of a stored preference.
 * TextPreference, InfoPreference and CustomPreference hold no stored value at all.
 */
package eu.kanade.presentation.more.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import tachiyomi.core.common.preference.Preference as PreferenceData

/**
 * The settings screens' item model: single items and titled groups of items. Items bound to a
 * stored preference ([PreferenceData]) write through it; a "%s" in a subtitle shows the value.
 */
sealed class Preference {
    abstract val title: String
    abstract val enabled: Boolean

    /**
     * T is the value type the item edits. TextPreference and InfoPreference use String although
     * they store nothing.
     */
    sealed class PreferenceItem<T> : Preference() {
        abstract val subtitle: String?
        abstract val icon: ImageVector?

        data class SwitchPreference(
            val pref: PreferenceData<Boolean>,
            override val title: String,
            override val subtitle: String? = null,
            override val enabled: Boolean = true,
            val onValueChanged: suspend (newValue: Boolean) -> Boolean = { true },
        ) : PreferenceItem<Boolean>() {
            // Fixed null, so switch rows never show an icon.
            override val icon: ImageVector? = null
        }

        /**
         * The caller supplies the current value and receives each change through onValueChanged;
         * nothing here reads from storage. valueRange defaults to 0..1.
         */
        data class SliderPreference(
            val value: Int,
            override val title: String,
            override val subtitle: String? = null,
            val valueRange: IntRange = 0..1,
            override val enabled: Boolean = true,
            val onValueChanged: (newValue: Int) -> Unit = {},
        ) : PreferenceItem<Int>() {
            override val icon: ImageVector? = null
        }

        /**
         * The default subtitleProvider fills the subtitle's %s with the label for the current
         * value. Example: subtitle "%s", entries {1 to "One"} and value 1 give "One". A value
         * missing from entries formats as "null", and a null subtitle gives null. If
         * onValueChanged returns false, the value is not stored.
         */
        data class ListPreference<T>(
            val pref: PreferenceData<T>,
            override val title: String,
            override val subtitle: String? = "%s",
            val subtitleProvider: @Composable (value: T, entries: ImmutableMap<T, String>) -> String? =
                { v, e -> subtitle?.format(e[v]) },
            val entries: ImmutableMap<T, String>,
            override val icon: ImageVector? = null,
            override val enabled: Boolean = true,
            val onValueChanged: suspend (newValue: T) -> Boolean = { true },
        ) : PreferenceItem<T>()

        /**
         * onValueChanged here is not suspend and is called directly from the widget callback.
         * Returning false skips storing the new set.
         */
        data class MultiSelectListPreference(
            val pref: PreferenceData<Set<String>>,
            override val title: String,
            override val subtitle: String? = "%s",
            val entries: ImmutableMap<String, String>,
            override val icon: ImageVector? = null,
            override val enabled: Boolean = true,
            val onValueChanged: (newValue: Set<String>) -> Boolean = { true },
        ) : PreferenceItem<Set<String>>()

        /** A text value edited in a dialog; [dialogSubtitle] explains the input, [onValidate] gates saving. */
        data class EditTextInfoPreference(
            val pref: PreferenceData<String>,
            override val title: String,
            override val subtitle: String? = "%s",
            val dialogSubtitle: String? = null,
            val onValidate: (String) -> Boolean = { true },
            override val enabled: Boolean = true,
        ) : PreferenceItem<String>() {
            override val icon: ImageVector? = null
        }

        /** A long text (CSS, scripts) edited in a multi-line dialog. */
        data class MultiLineEditTextPreference(
            val pref: PreferenceData<String>,
            override val title: String,
            override val subtitle: String? = null,
            override val enabled: Boolean = true,
        ) : PreferenceItem<String>() {
            override val icon: ImageVector? = null
        }

        /**
         * Not bound to a preference: onClick, when non-null, handles taps, and widget is passed
         * through for the row widget to draw.
         */
        data class TextPreference(
            override val title: String,
            override val subtitle: String? = null,
            override val icon: ImageVector? = null,
            override val enabled: Boolean = true,
            val onClick: (() -> Unit)? = null,
            val widget: (@Composable () -> Unit)? = null,
        ) : PreferenceItem<String>()

        /**
         * Only the title is used, drawn as the info text; enabled, subtitle and icon are fixed.
         */
        data class InfoPreference(
            override val title: String,
        ) : PreferenceItem<String>() {
            override val enabled: Boolean = true
            override val subtitle: String? = null
            override val icon: ImageVector? = null
        }

        /** An item drawn by its own [content]; searchable by [title]. */
        data class CustomPreference(
            override val title: String,
            val content: @Composable () -> Unit,
        ) : PreferenceItem<Unit>() {
            /**
             * Fixed values: content draws the whole row, and PreferenceItem does not read these
             * for this type.
             */
            override val enabled: Boolean = true
            override val subtitle: String? = null
            override val icon: ImageVector? = null
        }
    }

    /**
     * A group with enabled false is left out entirely by PreferenceScreen, header and items alike.
     */
    data class PreferenceGroup(
        override val title: String,
        override val enabled: Boolean = true,
        val preferenceItems: ImmutableList<PreferenceItem<*>>,
    ) : Preference()
}
