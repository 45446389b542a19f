/*
 * Checks SecurePreferences against the default SharedPreferences it writes to. Committed ints,
 * booleans and strings come back through a new instance, and keys that are absent return the
 * caller's default. Neither the key nor the value is stored in readable form. Two more cases: with
 * the BC provider removed, a value still round-trips under the key that BC's AES would store, and
 * a stored string read as an int throws.
 */
package cbg.Securepreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import cbg.Securepreferences.util.Base64;

import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

	private SecurePreferences prefs() {
		return new SecurePreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void valuesRoundTripEncryptedAndAbsentKeysGiveTheDefault() {
		SecurePreferences prefs = prefs();
		prefs.putInt("Level[3]", 457);
		prefs.putBoolean("BestLevel[3]", true);
		prefs.putString("Medals", "abc");
		assertTrue(prefs.commit());

		// Reads through a separate instance, not the one that wrote the values.
		SecurePreferences read = prefs();
		assertEquals(457, read.getInt("Level[3]", 0));
		assertTrue(read.getBoolean("BestLevel[3]", false));
		assertEquals("abc", read.getString("Medals", ""));
		assertEquals(7, read.getInt("Level[4]", 7));
		assertFalse(read.getBoolean("BestLevel[4]", false));
		assertEquals("none", read.getString("Other", "none"));
		// Neither the key nor the value is stored in clear text.
		for (String key : PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().keySet())
			assertNotEquals("Level[3]", key);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll().containsValue("457"));
	}

	@Test
	public void whereTheBcProviderOffersNoAesValuesStillRoundTripUnderTheSameStoredKey() throws Exception {
		// The expected stored key is computed with BC's AES while the provider is still installed.
		// The value written after BC is removed must then be found under that same key.
		Cipher bcAes = Cipher.getInstance("AES", "BC");
		bcAes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
		String storedKey = Base64.encodeToString(bcAes.doFinal("Level[3]".getBytes("UTF-8")), 3);
		Provider bc = Security.getProvider("BC");
		Security.removeProvider("BC");
		try {
			SecurePreferences prefs = prefs();
			prefs.putInt("Level[3]", 457);
			prefs.commit();
			assertEquals(457, prefs().getInt("Level[3]", 0));
			assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains(storedKey));
		} finally {
			// Puts BC back even if an assertion fails, so later tests in the same JVM still find
			// the provider.
			Security.addProvider(bc);
		}
	}

	@Test(expected = ClassCastException.class)
	public void aStoredNonNumberReadAsIntThrows() {
		SecurePreferences prefs = prefs();
		prefs.putString("CountUnlock", "two");
		prefs.commit();
		// The value stored under this key is a string, so getInt throws ClassCastException, which
		// the annotation expects.
		prefs().getInt("CountUnlock", 0);
	}
}
