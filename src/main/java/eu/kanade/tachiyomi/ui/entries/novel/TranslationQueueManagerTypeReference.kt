/*
 * Captures the full TranslationQueueManager type as an Injekt type reference for injection
 * lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.translation.TranslationQueueManager
import uy.kohesive.injekt.api.FullTypeReference

class TranslationQueueManagerTypeReference : FullTypeReference<TranslationQueueManager>()
