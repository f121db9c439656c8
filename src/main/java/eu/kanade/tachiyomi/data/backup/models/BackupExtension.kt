package eu.kanade.tachiyomi.data.backup.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/** An extension repository. */
@Serializable
data class BackupExtensionRepos(
    @ProtoNumber(1) var baseUrl: String = "",
    @ProtoNumber(2) var name: String = "",
    @ProtoNumber(3) var shortName: String? = null,
    @ProtoNumber(4) var website: String = "",
    @ProtoNumber(5) var signingKeyFingerprint: String = "",
)

/** An extension store (index of repositories). */
@Serializable
data class BackupExtensionStore(
    @ProtoNumber(1) var indexUrl: String = "",
    @ProtoNumber(2) var name: String = "",
    @ProtoNumber(3) var badgeLabel: String? = null,
    @ProtoNumber(4) var signingKey: String? = null,
    @ProtoNumber(5) var contactWebsite: String? = null,
    @ProtoNumber(6) var contactDiscord: String? = null,
    @ProtoNumber(7) var isLegacy: Boolean = false,
    @ProtoNumber(8) var extensionListUrl: String? = null,
)

/** An installed extension's package and APK. */
@Serializable
class BackupExtension(
    @ProtoNumber(1) val pkgName: String,
    @ProtoNumber(2) val apk: ByteArray,
)
