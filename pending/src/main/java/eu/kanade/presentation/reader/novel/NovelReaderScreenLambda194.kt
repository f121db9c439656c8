/*
 * A composable function object that renders an AI translator section from two texts. The
 * constructor used decides whether renderAiSection or AiTranslatorMiniSection draws it.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composer

class NovelReaderScreenLambda194 : (Any?, Any?) -> Any? {
    private val firstText: String
    private val secondText: String
    private val classId: Int

    /**
     * composer and changed arrive untyped and are cast to Composer and Int before use.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = when (this.classId) {
        0 -> renderAiSection(
    firstText,
    secondText,
    (composer as Composer),
    changed as Int
)
        else -> Unit.also {
    // This branch passes changed flags fixed at 1 instead of the incoming value, then returns
    // Unit.
    AiTranslatorMiniSection(
        firstText,
        secondText,
        (composer as Composer),
        1
    )
}
    }

    constructor(firstText: String, secondText: String) {
        this.firstText = firstText
        this.secondText = secondText
        this.classId = 0
    }

    // The extra argument only selects this variant; its value is not used.
    constructor(firstText: String, secondText: String, variant: Int) {
        this.firstText = firstText
        this.secondText = secondText
        this.classId = 1
    }

}
