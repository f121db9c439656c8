/*
 * Tri-state filter type; its private constructor passes null and 0 to the base.
 */
package eu.kanade.tachiyomi.extension.novel.js

import eu.kanade.tachiyomi.novelsource.model.NovelFilter

internal class TriStateFilter private constructor() : NovelFilter.TriState(null, 0)
