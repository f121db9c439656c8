package eu.kanade.tachiyomi.ui.player.subtitle.translation

/**
 * What the glossary looks for: words, starting with a capital letter, that are not common
 * sentence openers.
 */
object SubtitleGlossaryExtractor {
    val tokenizer = Regex("""\p{L}[\p{L}\p{N}'-]*""")

    val capitalized = Regex("""^\p{Lu}""")

    val stopWords: Set<String> = setOf(
        "The", "And", "But", "You", "Your", "She", "Her", "His", "They", "Them", "What", "Why", "How",
        "Who", "Where", "When", "This", "That", "There", "Then", "Yes", "Not", "Are", "Was", "Were",
        "Don't", "I'm", "It's", "Let's", "Come", "Wait", "Hey", "Okay", "Well", "Now", "Just", "Please",
    )
}
