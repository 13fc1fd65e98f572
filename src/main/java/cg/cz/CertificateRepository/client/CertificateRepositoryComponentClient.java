/*
 * Typed client facade over the repository component. Each call passes a builder's JSON to the
 * component in-process and wraps the returned JSON in a read-only interface. Checked exceptions
 * from the component pass through unchanged.
 */
package cg.cz.CertificateRepository.client;

import cg.cz.CertificateRepository.CertificateRepositoryComponent;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONObject;

public class CertificateRepositoryComponentClient {

    CertificateRepositoryComponent inner;

    public CertificateRepositoryComponentClient(CertificateRepositoryComponent inner) {
        this.inner = inner;
    }

    public ICertificateImportReport ImportCertificate(ImportCertificateInputBuilder input) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {

        // The builder's own object is passed, not a copy, so the component reads exactly what was
        // set.
        JSONObject obj = inner.importCertificate(input.getObject());
        ICertificateImportReport result = new CertificateImportReportWrapper(obj);
        return result;
    }

    public ICertificateDescriptorArray LoadServerCertificates(CertificateFilterBuilder filter) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        // The wrapper's constructor reads the certificates array at once, so a response without it
        // fails here.
        JSONObject obj = inner.loadServerCertificates(filter.getObject());
        ICertificateDescriptorArray result = new CertificateDescriptorArrayWrapper(obj);
        return result;
    }
}
