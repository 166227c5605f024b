package sh.galvadex.hgame.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

public class SignTools {

    /**
     * The SHA-1 digest of each signing certificate of this app, as upper-case hex; empty when the
     * package has none or cannot be read.
     */
    public static ArrayList<String> getSignature(Context context) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (int i = 0; signatures != null && i < signatures.length; i++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[i].toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                result.add(hex.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
