/*
 * Captures the full SuggestionCoordinator type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionCoordinator
import uy.kohesive.injekt.api.FullTypeReference

class SuggestionCoordinatorTypeReference : FullTypeReference<SuggestionCoordinator>()
