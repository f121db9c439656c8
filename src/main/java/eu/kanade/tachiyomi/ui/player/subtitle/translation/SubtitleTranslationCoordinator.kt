/*
 * Translates the cues of a subtitle document through the provider chosen by the request, backed by
 * a disk cache whose key is a SHA-256 digest of the provider fingerprint, source identity,
 * languages, format and every cue's timing and text. On a cache miss it masks inline tags and
 * sends each distinct masked text once, with a glossary of recurring capitalized terms. Retries
 * cover texts still untranslated. Each translation is then spread back to every cue sharing that
 * masked text, and the tags are restored. The result is cached only when no non-blank cue is left
 * untranslated, and each stage is reported through onProgress.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

import java.security.MessageDigest
import java.util.Locale

class SubtitleTranslationCoordinator(
    private val providers: Map<SubtitleTranslationProviderId, SubtitleTranslationProvider>,
    private val cache: SubtitleTranslationDiskCache,
) {
    suspend fun translate(
        request: SubtitleTranslationRequest,
        onProgress: (SubtitleTranslationProgress) -> Unit,
    ): SubtitleTranslationResult {
        val document = request.document
        val cues = document.cues
        // An unknown provider id throws IllegalArgumentException before any progress is reported.
        val provider =
            requireNotNull(providers[request.providerId]) {
                "Subtitle translation provider is not available: ${request.providerId}"
            }
        val nonBlankCues = cues.filter { it.text.isNotBlank() }
        val nonBlankTotal = nonBlankCues.size
        onProgress(SubtitleTranslationProgress(0, nonBlankTotal, SubtitleTranslationStage.CacheLookup))

        // Blank cues are hashed too, so the key depends on the whole document; changing the
        // "schema=2" literal makes every earlier cache entry unreachable.
        val digest = MessageDigest.getInstance("SHA-256")
        digest.updateField("schema=2")
        digest.updateField(provider.fingerprint)
        digest.updateField(request.sourceIdentity)
        digest.updateField(request.sourceLanguage.trim().lowercase(Locale.ROOT))
        digest.updateField(request.targetLanguage.trim().lowercase(Locale.ROOT))
        digest.updateField("bilingual=false")
        digest.updateField(document.format.name)
        cues.forEach { cue ->
            digest.updateField(cue.startMs.toString())
            digest.updateField(cue.endMs.toString())
            digest.updateField(cue.text)
        }
        // Formatter treats each byte as unsigned, so the 32-byte digest always becomes 64
        // lowercase hex characters.
        val cacheKey = digest.digest().joinToString("") { "%02x".format(it) }

        if (request.useCache) {
            val cachedDocument = cache.read(cacheKey)
            if (cachedDocument != null) {
                val cachedCues = cachedDocument.cues.size
                // On a hit, the count is every cached cue, blank ones included, not the non-blank
                // total used elsewhere.
                onProgress(SubtitleTranslationProgress(cachedCues, cachedCues, SubtitleTranslationStage.Complete))
                return SubtitleTranslationResult(
                    document = cachedDocument,
                    translatedCueCount = cachedCues,
                    requestedCueCount = cachedCues,
                    cacheKey = cacheKey,
                    fromCache = true,
                    untranslatedCount = 0,
                )
            }
        }

        // Keyed by cue index; if two cues shared an index, the later mask would win.
        val masked = nonBlankCues.associate {
            it.index to SubtitleInlineTagMasker.mask(it.text)
        }
        // distinctBy keeps the first cue for each masked text, so three cues reading "Hi" cost one
        // provider entry, and that cue's index is how the provider's answer is found.
        val uniqueCues = nonBlankCues
            .map { cue ->
                val tagged = masked.getValue(cue.index)
                cue.copy(text = tagged.text)
            }
            .distinctBy { it.text }

        // Recurring capitalized terms are passed to the provider as a glossary.
        val termCounts = linkedMapOf<String, Int>()
        nonBlankCues.forEach { cue ->
            val text = SubtitleInlineTagMasker.mask(cue.text).text
            SubtitleGlossaryExtractor.tokenizer.findAll(text).forEach { match ->
                val term = match.value
                // A term counts only with three or more characters, a capitalized match, no
                // stop-word entry and at least one non-uppercase letter; "NASA" equals its
                // uppercase form and is skipped.
                if (term.length >= 3 &&
                    SubtitleGlossaryExtractor.capitalized.containsMatchIn(term) &&
                    term !in SubtitleGlossaryExtractor.stopWords &&
                    term.uppercase(Locale.ROOT) != term
                ) {
                    termCounts[term] = (termCounts[term] ?: 0) + 1
                }
            }
        }
        // Only terms seen three or more times qualify; a stable sort keeps ties in first-seen
        // order, at most 24 are kept, and each maps to itself.
        val glossary = termCounts.entries
            .filter { it.value >= 3 }
            .sortedByDescending { it.value }
            .take(24)
            .map { it.key to it.key }
        val context = SubtitleTranslationContext(glossaryTerms = glossary)
        onProgress(SubtitleTranslationProgress(0, uniqueCues.size, SubtitleTranslationStage.Translating))
        val translations = mutableMapOf<String, String>()
        var pending = uniqueCues
        var attempt = 0
        // Attempts 0, 1 and 2 give at most three provider calls, each sending only the texts still
        // pending.
        while (pending.isNotEmpty() && attempt <= 2) {
            if (attempt > 0) onProgress(SubtitleTranslationProgress(translations.size, uniqueCues.size, SubtitleTranslationStage.Retrying))
            when (val result = provider.translate(pending, request.sourceLanguage, request.targetLanguage, context, onProgress)) {
                is SubtitleTranslationProviderResult.Success -> {
                    // A blank answer is treated as missing, so that text stays pending for the
                    // next attempt.
                    pending.forEach { cue -> result.translatedByIndex[cue.index]?.takeIf { it.isNotBlank() }?.let { translations[cue.text] = it } }
                    pending = pending.filterNot { translations.containsKey(it.text) }
                }
                is SubtitleTranslationProviderResult.Failure -> {
                    // A failure before anything is translated throws IllegalStateException; after
                    // partial success, the loop stops and keeps what it has.
                    if (translations.isEmpty()) error(result.message)
                    break
                }
            }
            attempt++
        }
        var translatedCueCount = 0
        val translatedCues = cues.map { cue ->
            if (cue.text.isBlank()) return@map cue
            // Cues with no mask entry or no translation keep their original text and are not
            // counted.
            val protected = masked[cue.index] ?: return@map cue
            val translatedProtected = translations[protected.text] ?: return@map cue
            // Put the masked inline tags back; if any placeholder is lost or duplicated, strip all markers instead.
            val restored = run {
                var result = translatedProtected
                var allRestored = true
                // Each token's placeholder must occur exactly once; a missing or repeated one
                // marks restoration as failed.
                protected.tokens.forEachIndexed { tokenIndex, token ->
                    val placeholder = "\u2060\u2063$tokenIndex\u2063\u2060"
                    if (placeholder !in result) {
                        allRestored = false
                        return@forEachIndexed
                    }
                    result = result.replaceFirst(placeholder, token)
                    if (placeholder in result) {
                        allRestored = false
                        return@forEachIndexed
                    }
                }
                // Leftover marker characters also force the fallback, which strips every
                // placeholder and marker rather than restoring tags.
                if (allRestored && '\u2060' !in result && '\u2063' !in result) result else null
            } ?: translatedProtected.replace(Regex("[\\u2060\\u2063][0-9]*[\\u2063\\u2060]?"), "")
                .replace("\u2060", "")
                .replace("\u2063", "")
            translatedCueCount += 1
            cue.copy(text = restored)
        }
        val translatedDocument = document.copy(cues = translatedCues)
        // Cues left in the source language; coerceAtLeast guards the subtraction from going
        // negative.
        val error = (nonBlankTotal - translatedCueCount).coerceAtLeast(0)
        onProgress(
            SubtitleTranslationProgress(
                translatedCueCount,
                nonBlankTotal,
                SubtitleTranslationStage.Writing,
            ),
        )
        // Partial results are not cached, so a later run retries the missing cues instead of
        // reusing them.
        if (request.useCache && error == 0) {
            cache.write(cacheKey, translatedDocument)
        }
        // Complete reports the full non-blank total even when untranslatedCount is above zero.
        onProgress(SubtitleTranslationProgress(nonBlankTotal, nonBlankTotal, SubtitleTranslationStage.Complete))
        return SubtitleTranslationResult(
            document = translatedDocument,
            translatedCueCount = translatedCueCount,
            requestedCueCount = nonBlankTotal,
            cacheKey = cacheKey,
            fromCache = false,
            untranslatedCount = error,
        )
    }
}

// Separates fields so adjacent values cannot run together in the digest.
private fun MessageDigest.updateField(value: String) {
    update(value.toByteArray(Charsets.UTF_8))
    // For example, ("ab", "c") hashes as ab\0c\0 while ("a", "bc") hashes as a\0bc\0.
    update(0)
}
