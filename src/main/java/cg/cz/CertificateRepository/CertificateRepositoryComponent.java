/*
 * Serves two JSON requests against the PFX archive given at construction. importCertificate reads
 * the caller's certificate bytes and password into a PfxInfo and hands it to the archive.
 * loadServerCertificates reads the archive's certificate list and turns each certificate into a
 * descriptor object. Both methods log entry and exit, and import logs only a masked copy of its
 * input. The archive is the only shared state, so what load returns depends on what the archive
 * holds after earlier imports.
 */
package cg.cz.CertificateRepository;

import cg.cz.server.PfxInfo;
import cg.cz.support.SystemHelper;
import cg.cz.support.X509CertificateHelper;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateRepositoryComponent {

    private final Logger logger = LoggerFactory.getLogger(CertificateRepositoryComponent.class);

    IPfxArchiveForCertificateRepository pfxArchive;

    public CertificateRepositoryComponent(IPfxArchiveForCertificateRepository pfxArchive) {
        this.pfxArchive = pfxArchive;
    }

    /**
     * Returns {"certificates": [...]} with one descriptor per certificate, in the archive's order;
     * an empty certificate array gives an empty JSON array.
     */
    public JSONObject loadServerCertificates(JSONObject input) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        logger.info(String.format("+loadServerCertificates|%s", input));
        JSONObject result;
        try {
            new CertificateFilterWrapper(input);

            X509Certificate[] certificates = this.pfxArchive.getCertList();

            CertificateDescriptorArrayBuilder certificateDescriptorArrayBuilder = new CertificateDescriptorArrayBuilder();

            for (X509Certificate certificate : certificates) {
                CertificateDescriptorBuilder certificateDescriptor = new CertificateDescriptorBuilder();

                // The friendly name is written empty for every certificate.
                certificateDescriptor.setFriendlyName("");

                // The JDK returns null here when the certificate has no extended key usage
                // extension; the helper receives that null as is.
                List<String> extendedKeyUsageOids = certificate.getExtendedKeyUsage();

                String extendedKeyUsagesText = X509CertificateHelper.getExtendedKeyUsageText(extendedKeyUsageOids);

                certificateDescriptor.setEnhancedKeyUsage(extendedKeyUsagesText);

                certificateDescriptor.setIssuer(certificate.getIssuerDN().toString());

                String keyUsagesText = X509CertificateHelper.getKeyUsageText(certificate.getKeyUsage());

                certificateDescriptor.setKeyUsage(keyUsagesText);

                // Set to true for every certificate, without inspecting the archive.
                certificateDescriptor.setHasPrivateKey(true);

                // Uses the JVM's default time zone; XXX prints the offset, e.g.
                // 2030-01-31T12:00:00+01:00, or Z in place of the offset at UTC.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

                certificateDescriptor.setNotAfter(df.format(certificate.getNotAfter()));
                certificateDescriptor.setNotBefore(df.format(certificate.getNotBefore()));

                // Hex serial in upper case: a serial of 255 becomes "ff" and then "FF"; Locale.US
                // keeps the case mapping independent of the default locale.
                certificateDescriptor.setSerialNumber(certificate.getSerialNumber().toString(16).toUpperCase(Locale.US));

                certificateDescriptor.setSubject(certificate.getSubjectDN().toString());

                certificateDescriptor.setThumbprint(X509CertificateHelper.getThumbPrint(certificate));

                // getEncoded gives the DER bytes, which are sent as standard Base64 so the client
                // can rebuild the certificate.
                String certificateBase64 = Base64.getEncoder().encodeToString(certificate.getEncoded());

                certificateDescriptor.setCertificate(certificateBase64);

                certificateDescriptorArrayBuilder.addCertificateDescriptor(certificateDescriptor);
            }
            result = certificateDescriptorArrayBuilder.getObject();
        } finally {
            logger.info(String.format("-loadServerCertificates|%s", input));
        }
        logger.info(String.format("-loadServerCertificates|%s|%s", input, result));
        return result;
    }

    /**
     * Returns a report whose store and user names are empty and whose machine name is the resolved
     * hostname; any exception from the archive propagates after the exit log line.
     */
    public JSONObject importCertificate(JSONObject input) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {

        // Computed before the try so both log lines use the masked text and never the raw password
        // or certificate.
        String inputDescription = describeImportInput(input);
        logger.info(String.format("+importCertificate|%s", inputDescription));
        JSONObject result;

        try {
            ImportCertificateInputWrapper importCertificateInput = new ImportCertificateInputWrapper(input);

            PfxInfo pfxInfo = new PfxInfo();

            pfxInfo.setPfxData(importCertificateInput.getRawCertificate());
            pfxInfo.setPfxPassword(importCertificateInput.getPassword());

            this.pfxArchive.setPfxInfo(pfxInfo);

            CertificateImportReportBuilder certificateImportReportBuilder = new CertificateImportReportBuilder();

            certificateImportReportBuilder.setStoreName("");
            certificateImportReportBuilder.setUserName("");
            String hostname = SystemHelper.resolveHostname();
            certificateImportReportBuilder.setMachineName(hostname);

            result = certificateImportReportBuilder.getObject();
        } finally {
            logger.info(String.format("-importCertificate|%s", inputDescription));
        }
        logger.info(String.format("-importCertificate|%s|%s", inputDescription, result));
        return result;
    }

    /**
     * Masks password and rawCertificate in a copy made by serializing and reparsing, so the
     * caller's object is untouched; e.g. {"password":"pw"} becomes {"password":"***"}. Keys that
     * are absent stay absent.
     */
    private static String describeImportInput(JSONObject input) {
        if (input == null) {
            return "null";
        }
        JSONObject copy = new JSONObject(input.toString());
        if (copy.has("password")) {
            copy.put("password", "***");
        }
        if (copy.has("rawCertificate")) {
            copy.put("rawCertificate", "***");
        }
        return copy.toString();
    }

}
