package stubs

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

/**
 * Stand-in for the device's package installer behind Robolectric's PackageInstaller shadow (whose
 * sessions drop what is written to them): a committed session's APK is kept on disk, installed as a
 * package (its sourceDir that file) and announced with ACTION_PACKAGE_ADDED, as the system would;
 * the session then reports success. Used through `@Config(shadows = [PackageInstallerStandIn::class])`.
 */
@Implements(PackageInstaller.Session::class)
class PackageInstallerStandIn : ShadowPackageInstaller.ShadowSession() {
    private val written = ByteArrayOutputStream()

    @Implementation
    override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream = written

    @Implementation
    override fun fsync(out: OutputStream) = Unit

    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.filesDir, "installed_packages/${System.nanoTime()}.apk")
        apk.parentFile!!.mkdirs()
        apk.writeBytes(written.toByteArray())
        val flags = PackageManager.GET_CONFIGURATIONS or PackageManager.GET_META_DATA
        val info = app.packageManager.getPackageArchiveInfo(apk.path, flags)
        if (info != null) {
            info.applicationInfo!!.apply { sourceDir = apk.path; publicSourceDir = apk.path }
            shadowOf(app.packageManager).installPackage(info)
        }
        super.commit(statusReceiver)
        if (info != null) app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:${info.packageName}")))
    }
}
