/*
 * Saves the Gemini private-unlocked flag through a bound one-argument function. It needs no
 * current novel and always writes the global preference, whatever overrides exist.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class GeminiPrivateUnlockedSetter(receiver: NovelReaderScreenModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        NovelReaderScreenModel::class.java,
        "setGeminiPrivateUnlocked",
        "setGeminiPrivateUnlocked(Z)V",
        0,
    ),
    Function1<Boolean, Any?> {
    /**
     * The flag is stored even when no novel is open, because the value does not depend on any
     * source.
     */
    override fun invoke(p1: Boolean) {
        // Always global, never stored as a per-source override
        (receiver as NovelReaderScreenModel).novelReaderPreferences.geminiPrivateUnlocked().set(p1)
    }
}
