/*
 * Reads certificates out of PKCS#12 data and turns certificate fields into text: a thumbprint and
 * the key usage lists. It has no state of its own.
 */
package cg.cz.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.digest.DigestUtils;

public class X509CertificateHelper {

	/**
	 * Key usage bit names in RFC 5280 order.
	 */
	private static final String[] KEY_USAGE_NAMES = { "digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

	/**
	 * The certificate of every entry in the PKCS#12; a wrong password fails in KeyStore.load with an
	 * IOException.
	 */
	public static X509Certificate[] loadCertsFromPkcs12(byte[] pfx, String password)
			throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new ByteArrayInputStream(pfx), password.toCharArray());
		List<X509Certificate> certificates = new ArrayList<>();
		// Entries without a certificate return null and are skipped by the instanceof test. The
		// result follows the keystore's alias order, and callers such as the tests take element 0.
		for (String alias : Collections.list(keyStore.aliases())) {
			Certificate certificate = keyStore.getCertificate(alias);
			if (certificate instanceof X509Certificate) {
				certificates.add((X509Certificate) certificate);
			}
		}
		return certificates.toArray(new X509Certificate[0]);
	}

	/**
	 * SHA-1 of the DER encoding in upper-case hex.
	 */
	public static String getThumbPrint(X509Certificate certificate) throws CertificateEncodingException {
		// Always 40 hex characters, for example "A1B2…" in upper case, whatever the default
		// locale.
		return DigestUtils.sha1Hex(certificate.getEncoded()).toUpperCase(Locale.US);
	}

	/**
	 * Example: {true, false, true} gives "digitalSignature, keyEncipherment". A null array gives
	 * "", and bits past the ninth name are ignored.
	 */
	public static String getKeyUsageText(boolean[] keyUsage) {
		List<String> names = new ArrayList<>();
		if (keyUsage != null) {
			for (int i = 0; i < keyUsage.length && i < KEY_USAGE_NAMES.length; i++) {
				if (keyUsage[i]) {
					names.add(KEY_USAGE_NAMES[i]);
				}
			}
		}
		return String.join(", ", names);
	}

	public static String getExtendedKeyUsageText(List<String> extendedKeyUsageOids) {
		// OIDs are joined unchanged, and null gives "".
		return (extendedKeyUsageOids != null) ? String.join(", ", extendedKeyUsageOids) : "";
	}
}
