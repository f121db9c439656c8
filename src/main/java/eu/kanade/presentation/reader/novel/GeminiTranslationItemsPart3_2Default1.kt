/*
 * Returns null for every generation preset it is given, whatever its fields hold.
 */
package eu.kanade.presentation.reader.novel

class GeminiTranslationItemsPart3_2Default1 : (GenerationPreset) -> Any? {
    override fun invoke(it: GenerationPreset): Any? {
        return null
    }
}
