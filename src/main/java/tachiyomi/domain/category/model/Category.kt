/*
 * One category, used by both manga and novel repositories, with its sort order, flag bits and two
 * visibility switches.
 */
package tachiyomi.domain.category.model

data class Category(
    val id: Long,
    val name: String,
    val order: Long,
    val flags: Long,
    val hidden: Boolean,
    val hiddenFromHomeHub: Boolean,
)
