/*
 * Runs one of two click actions chosen by the constructor. The first saves a nickname whose style
 * is built from a draft plus an entered hex color. The second passes a novel extension row's
 * action to the callback that matches that action. The seven fields are shared untyped slots whose
 * meaning depends on adaptedInstance, so each branch casts them back to the types its own
 * constructor stored. In the extension branch every callback is optional and runs only when both
 * it and the matching plugin subtype are present.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.browse.novel.resolveNovelExtensionRowAction
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import java.util.Locale
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.presentation.core.util.AppHaptics

// Shared holder for two compiled click lambdas; adaptedInstance selects which body runs.
@Suppress("UNCHECKED_CAST")
class HomeHubTabLambda21 : Function0<Unit> {
    val adaptedInstance: Int
    val haptics: Any?
    val style: Any?
    val onSave: Function<*>?
    val style2: Any?
    val input: Any?
    val nameInput: Any?
    val fallbackName: Any?

    constructor(
        input: MutableState<String>,
        nameInput: MutableState<String>,
        style: NicknameStyle,
        style2: NicknameStyle,
        fallbackName: String,
        onSave: (String, NicknameStyle) -> Unit,
        haptics: AppHaptics,
    ) {
        this.adaptedInstance = 0
        this.haptics = haptics
        this.style = style
        this.onSave = onSave
        this.style2 = style2
        this.input = input
        this.nameInput = nameInput
        this.fallbackName = fallbackName
    }

    constructor(
        item: NovelExtensionItem,
        plugin: NovelPlugin,
        availableAction: ((NovelPlugin.Available) -> Unit)?,
        installedAction: ((NovelPlugin.Installed) -> Unit)?,
        secondInstalledAction: ((NovelPlugin.Installed) -> Unit)?,
        thirdInstalledAction: ((NovelPlugin.Installed) -> Unit)?,
        untrustedAction: ((NovelPlugin.Untrusted) -> Unit)?,
    ) {
        this.adaptedInstance = 1
        // In this variant haptics holds the item and style holds the plugin, while the callbacks
        // go into style2, onSave, input, nameInput and fallbackName in that order, matching
        // ordinals 1 to 5 below.
        this.haptics = item
        this.style = plugin
        this.style2 = availableAction
        this.onSave = installedAction
        this.input = secondInstalledAction
        this.nameInput = thirdInstalledAction
        this.fallbackName = untrustedAction
    }

    override fun invoke() {
        when (adaptedInstance) {
            0 -> {
                // style is the default style, whose customColorHex serves as the fallback, while
                // style2 is the draft that supplies every other field.
                val defaultStyle = style as NicknameStyle
                val draftStyle = style2 as NicknameStyle
                val hexInput = input as MutableState<String>
                val nameState = nameInput as MutableState<String>
                (haptics as AppHaptics).tap()
                val trimmedHex = hexInput.value.trim()
                // For example, " ff8800 " becomes "#FF8800" and "#abc" becomes "#ABC": a # is
                // added only when missing, and Locale.ROOT keeps the uppercasing independent of
                // the device locale.
                val hex = (if (!trimmedHex.startsWith("#")) "#$trimmedHex" else trimmedHex).uppercase(Locale.ROOT)
                // An entry that parseNicknameHexColor rejects falls back to the default style's
                // color rather than the draft's, so the draft's own customColorHex is never
                // carried into the saved style.
                val customColorHex = if (parseNicknameHexColor(hex) != null) hex else defaultStyle.customColorHex
                val trimmedName = nameState.value.trim()
                // An empty or whitespace-only name is replaced by fallbackName.
                val name = if (trimmedName.length != 0) trimmedName else fallbackName as String
                (onSave as (String, NicknameStyle) -> Unit).invoke(
                    name,
                    NicknameStyle(
                        draftStyle.font,
                        draftStyle.fontSize,
                        draftStyle.color,
                        draftStyle.outline,
                        draftStyle.outlineWidth,
                        draftStyle.glow,
                        draftStyle.effect,
                        customColorHex,
                    ),
                )
            }
            else -> {
                val item = haptics as NovelExtensionItem
                val plugin = style as NovelPlugin
                // Dispatch depends on the declaration order of the enum returned by
                // resolveNovelExtensionRowAction. Ordinal 0 does nothing, 1 goes to the
                // available-plugin callback, 2 to 4 go to the three installed-plugin callbacks,
                // and 5 goes to the untrusted one. Reordering that enum would send clicks to
                // different callbacks.
                when (resolveNovelExtensionRowAction(item).ordinal) {
                    0 -> Unit
                    1 -> {
                        // If the plugin is not of the subtype this action expects, or no callback
                        // was given, the click does nothing.
                        val available = plugin as? NovelPlugin.Available
                        val action = style2 as ((NovelPlugin.Available) -> Unit)?
                        if (available != null && action != null) {
                            action.invoke(available)
                        }
                    }
                    2 -> {
                        val installed = plugin as? NovelPlugin.Installed
                        val action = onSave as ((NovelPlugin.Installed) -> Unit)?
                        if (installed != null && action != null) {
                            action.invoke(installed)
                        }
                    }
                    3 -> {
                        val installed = plugin as? NovelPlugin.Installed
                        val action = input as ((NovelPlugin.Installed) -> Unit)?
                        if (installed != null && action != null) {
                            action.invoke(installed)
                        }
                    }
                    4 -> {
                        val installed = plugin as? NovelPlugin.Installed
                        val action = nameInput as ((NovelPlugin.Installed) -> Unit)?
                        if (installed != null && action != null) {
                            action.invoke(installed)
                        }
                    }
                    5 -> {
                        val untrusted = plugin as? NovelPlugin.Untrusted
                        val action = fallbackName as ((NovelPlugin.Untrusted) -> Unit)?
                        if (untrusted != null && action != null) {
                            action.invoke(untrusted)
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
