/*
 * Checkbox filter type; its private constructor passes null and false to the base.
 */
package eu.kanade.tachiyomi.extension.novel.js

import eu.kanade.tachiyomi.novelsource.model.NovelFilter

internal class CheckBoxFilter private constructor() : NovelFilter.CheckBox(null, false)
