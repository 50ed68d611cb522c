package com.torvino.utils

import java.util.UUID

/**
 * The app's constants. Every server address comes from one setting, the Java system property
 * "torvino.server" (default http://localhost:8090), read on each access so a test can point the
 * app at its own server.
 */
class ConstentKeys {
    companion object {
        /** Java reaches the companion also through this static field. */
        @JvmField
        val companion = this

        @JvmField
        val INSTANCE = this

        /** The one server setting, without a trailing "/". */
        private val server: String
            get() = System.getProperty("torvino.server", "http://localhost:8090").trimEnd('/')

        /** REST base and Socket.IO base: the socket joins it with the user id as namespace. */
        val baseUrl: String get() = "$server/"

        /** Base of profile pictures, group icons and media files: a stored file name follows. */
        val imagePath: String get() = "${server}/uploads/"

        /** Answers the caller's public IP address as plain text. */
        val phoneIPURL: String get() = "${server}/ip"

        /** The LiveKit server of calls: the same host over WebSocket. */
        val liveKitUrl: String get() = server.replaceFirst("http", "ws") + "/livekit"

        val userAgent = "Torvino-Android/0.0.1"

        /** Marks the admin account: its user id and its profile picture carry this value. */
        val adminProfile = "torvino_admin"

        /** The thread of the admin account's notices. */
        val adminThreadId = "torvino_admin_thread"

        /** Folder under filesDir that holds the chat backup file. */
        val APPDBFolderName = "TorvinoBackup"

        /** Package whose signing certificate SplashActivity checks. */
        val appDomain = "com.torvino"

        /**
         * The expected SHA-256 digest of the signing certificate. The maker's value is not known
         * here; this is a fixed value that is the digest of no certificate we have, so no build
         * made here passes the signature check.
         */
        val appSigned = "E591601E1370F26A039C6E4E76588FAE77730B4F45EF8FF49C94B514729DA1B7"

        /** A PIN the user may not choose (its first four characters). */
        val appSecurityPIN = "0000"

        /** Message-cipher constants: the key and IV material the message keys are derived from. */
        val eKey = "QTxwHHxPvN4Bb1TsLhXHukASTqAs40Ap"
        val eIV = "Q5w6gTXdVR1ZofCe"

        /** A new id for each request that waits for its answer (group creation). */
        val requestId: String get() = UUID.randomUUID().toString()
    }
}
