/*
 * Reads the app's own first signing certificate from the package manager and returns its SHA-1
 * fingerprint as printable text. Any failure, such as a missing package or digest algorithm, is
 * printed and yields the empty string.
 */
package com.garmetia.englishpronunciation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class Security {

    /**
     * SHA-1 of the first signing certificate as colon-separated upper-case hex bytes
     * ("AB:CD:..."). Returns "" when there is no certificate, never null.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first signature is hashed; any further certificates are ignored.
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // %02X pads each byte to two digits, so 0x0A prints as 0A and -1 as FF; a
                    // 20-byte digest gives 40 digits plus 19 colons, 59 characters.
                    sb.append(i > 0 ? ":" : "").append(String.format("%02X", digest[i]));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
