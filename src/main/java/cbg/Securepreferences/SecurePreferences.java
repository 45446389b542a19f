/*
 * Wraps the default SharedPreferences so that both the key names and the values are AES-encrypted
 * and Base64-encoded before storage. Each getter encrypts the key to find the entry, then decrypts
 * and parses the value; each putter stores its value as an encrypted string. Lookups work because
 * the same key string always encrypts to the same stored name. Writes collect in one shared editor
 * and persist only when commit is called.
 */
package cbg.Securepreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cbg.Securepreferences.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

    // AES from whichever provider the platform offers it; all give AES/ECB/PKCS5Padding, so stored
    // values read the same.
    private static final String AES_KEY_ALG = "AES";
    // 16-byte AES key placeholder; supply the real key here
    private static final byte[] KEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0 };

    private SharedPreferences m_sharePref;
    /**
     * One editor is kept for the object's whole life, so puts from any caller pile up until the
     * next commit.
     */
    private SharedPreferences.Editor m_editor;

    public SecurePreferences(Context context) {
        m_sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        m_editor = m_sharePref.edit();
    }

    // flags 3: no padding, no line wrapping
    private static String encode(byte[] input) {
        return Base64.encodeToString(input, 3);
    }

    private static byte[] decode(String input) {
        return Base64.decode(input, 3);
    }

    private static String decrypt(String ciphertext) {
        // Null and empty strings pass through unchanged, so an empty value is stored and read back
        // as an empty string.
        if (ciphertext == null || ciphertext.length() == 0) {
            return ciphertext;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_KEY_ALG);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, AES_KEY_ALG));
            return new String(cipher.doFinal(decode(ciphertext)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String cleartext) {
        if (cleartext == null || cleartext.length() == 0) {
            return cleartext;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_KEY_ALG);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, AES_KEY_ALG));
            return encode(cipher.doFinal(cleartext.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public int getInt(String key, int defValue) {
        final String encryptedValue = m_sharePref.getString(encrypt(key), null);
        if (encryptedValue != null) {
            try {
                // A null from a failed decrypt, or any non-numeric text, makes parseInt throw; it
                // is reported as ClassCastException, the exception SharedPreferences itself throws
                // when a stored value has the wrong type.
                return Integer.parseInt(decrypt(encryptedValue));
            } catch (NumberFormatException nfe) {
                throw new ClassCastException(nfe.getMessage());
            }
        }
        return defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        final String encryptedValue = m_sharePref.getString(encrypt(key), null);
        // parseBoolean gives true only for "true" (any case), so a value that fails to decrypt
        // reads as false, not as defValue.
        return encryptedValue != null ? Boolean.parseBoolean(decrypt(encryptedValue)) : defValue;
    }

    public String getString(String key, String defValue) {
        final String encryptedValue = m_sharePref.getString(encrypt(key), null);
        return encryptedValue != null ? decrypt(encryptedValue) : defValue;
    }

    public void putBoolean(String key, boolean value) {
        m_editor.putString(encrypt(key), encrypt(Boolean.toString(value)));
    }

    public void putInt(String key, int value) {
        m_editor.putString(encrypt(key), encrypt(Integer.toString(value)));
    }

    public void putString(String key, String value) {
        m_editor.putString(encrypt(key), encrypt(value));
    }

    /**
     * Writes all pending puts at once and returns whether the write succeeded.
     */
    public boolean commit() {
        return m_editor.commit();
    }

}
