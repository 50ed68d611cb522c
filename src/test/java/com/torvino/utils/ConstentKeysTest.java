/*
 * Checks that every server address on ConstentKeys.Companion is built from the "torvino.server"
 * system property, and that SignatureChecker's certificate digest for this build never equals the
 * expected value from getAppSigned. clearSetting removes the property after each test, so a value
 * set by one test can't change the default address another test sees.
 */
package com.torvino.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import androidx.test.core.app.ApplicationProvider;

import app.chat.util.SignatureChecker;

import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** The one server setting behind every address, and the start-up signature check refusing. */
@RunWith(RobolectricTestRunner.class)
public class ConstentKeysTest {

    @After
    public void clearSetting() {
        // Without this, the property set in the address test would stay for later tests in the
        // same JVM.
        System.clearProperty("torvino.server");
    }

    @Test
    public void everyServerAddressFollowsTheOneSetting() {
        ConstentKeys.Companion keys = ConstentKeys.Companion;
        // With no property set, the base address falls back to this default.
        assertEquals("http://localhost:8090/", keys.getBaseUrl());

        System.setProperty("torvino.server", "https://chat.example.test:9443/");
        // Once set, the base address is the property as given, and the other addresses are derived
        // from it: uploads/ appended for images, ip for the phone address, and the wss scheme for
        // the call service.
        assertEquals("https://chat.example.test:9443/", keys.getBaseUrl());
        assertEquals("https://chat.example.test:9443/uploads/", keys.getImagePath());
        assertEquals("https://chat.example.test:9443/ip", keys.getPhoneIPURL());
        assertEquals("wss://chat.example.test:9443/livekit", keys.getLiveKitUrl());
    }

    @Test
    public void theSignatureCheckRefusesThisBuild() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        String expected = ConstentKeys.Companion.getAppSigned();
        // 64 upper-case hex digits is the length of a SHA-256 digest written two characters per
        // byte.
        assertTrue(expected.matches("[0-9A-F]{64}"));
        // Unsigned, as here, the digest is empty and does not match.
        assertNotEquals(expected, new SignatureChecker(context).getSignature(ConstentKeys.Companion.getAppDomain()));

        // Signed with a certificate of our own, the digest is that certificate's and still does not match.
        byte[] certificate = "a certificate of this build".getBytes("UTF-8");
        // Shadow.newInstanceOf creates a SigningInfo without its constructor; its shadow then
        // holds one signature made from the certificate bytes.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(certificate)});
        // This is the PackageInfo the shadow package manager returns for the app, so setting
        // signingInfo on it is what SignatureChecker reads.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signingInfo = signingInfo;

        // Upper-case hex of the SHA-256 of the certificate: 32 bytes become 64 characters, the
        // format the checker must produce.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(certificate)) {
            hex.append(String.format("%02X", b));
        }
        String digest = new SignatureChecker(context).getSignature(ConstentKeys.Companion.getAppDomain());
        // Equality shows the checker hashes the certificate it was handed, and the next check
        // shows that this certificate is still refused.
        assertEquals(hex.toString(), digest);
        assertNotEquals(expected, digest);
    }
}
