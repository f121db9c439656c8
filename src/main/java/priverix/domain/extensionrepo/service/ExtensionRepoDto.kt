/*
 * Serializable repository details; of its four string fields only shortName accepts null.
 */
package priverix.domain.extensionrepo.service

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionRepoDto(
    val name: String,
    val shortName: String?,
    val website: String,
    val signingKeyFingerprint: String,
)
