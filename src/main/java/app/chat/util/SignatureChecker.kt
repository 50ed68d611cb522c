/*
 * Fetches a package's signing certificates through PackageManager, using signingInfo on API 28 and
 * up and the older signatures field below it. It then hashes the first certificate's encoded bytes
 * with SHA-256.
 */
package app.chat.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/** Reads an installed package's signing certificate, for the start-up signature check. */
class SignatureChecker(private val context: Context) {

    /**
     * The SHA-256 digest of the package's first signing certificate, as upper-case hex without
     * separators; "" when the package has no signing certificate.
     */
    @Suppress("DEPRECATION")
    fun getSignature(packageName: String): String {
        // A package name that is not installed makes getPackageInfo throw NameNotFoundException.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val certificate = signatures?.firstOrNull() ?: return ""
        // %02X still gives two digits for a negative byte, -1 becomes FF, so a 32-byte digest
        // always yields 64 characters.
        return MessageDigest.getInstance("SHA-256").digest(certificate.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }
}
