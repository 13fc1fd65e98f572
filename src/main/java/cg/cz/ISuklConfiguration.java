/*
 * Looks up a certificate string for a given pzs value.
 */
package cg.cz;

public interface ISuklConfiguration {
	String resolveCertificateByPzs(String pzs);
}
