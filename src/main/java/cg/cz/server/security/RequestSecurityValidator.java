/*
 * Turns a request's client certificate into an allow or deny decision. The constructor builds a
 * file-backed whitelist from the configured path. validateRequest then extracts the common name
 * from the certificate, looks it up, and maps the outcome to a SecurityValidationResult whose
 * message is set only on denial. When no whitelist file exists, every request is allowed, with or
 * without a certificate.
 */
package cg.cz.server.security;

import cg.cz.army.ICertSubjectWhitelist;
import cg.cz.army.IRequestSecurityValidatorConfiguration;
import cg.cz.army.ISecurityRequestWrapper;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestSecurityValidator {

    private final Logger logger =  LoggerFactory.getLogger(RequestSecurityValidator.class);
    ICertSubjectWhitelist whitelist;



    public RequestSecurityValidator(IRequestSecurityValidatorConfiguration requestSecurityValidatorConfiguration) {
        logger.info(String.format("+RequestSecurityValidator|%s", requestSecurityValidatorConfiguration));

        // The configured string becomes a Path once, here. The file itself is not checked until a
        // request is validated.
        Path whitelistPath = Paths.get(requestSecurityValidatorConfiguration.getWhitelistPath());


        logger.info(String.format("whitelistPath|%s", whitelistPath));

        this.whitelist = new CertSubjectWhitelist(whitelistPath);
        logger.info(String.format("-RequestSecurityValidator|%s", requestSecurityValidatorConfiguration));
    }

    public SecurityValidationResult validateRequest(ISecurityRequestWrapper request) throws IOException, CertificateEncodingException {
        logger.info(String.format("+validateRequest|%s",request));
        SecurityValidationResult result;
        X509Certificate cert = request.getClientCertificate();
        if(cert != null){
            logger.debug(String.format("cert|%s", cert.getSubjectDN()));

            String requestedCn = RequestSecurityValidatorHelper.extractCnFromCertificate(cert);
            logger.debug(String.format("requestedCn|%s", requestedCn));

            // An IOException from reading the whitelist file propagates to the caller, and no
            // result is produced.
            ICertSubjectWhitelist.WhitelistLookupResult whitelistLookupResult = whitelist.existsCnInWhitelist(requestedCn);
            logger.debug(String.format("whitelistLookupResult|%s", whitelistLookupResult));
            switch (whitelistLookupResult){
                case ExistsInWhitelist:
                    result = new SecurityValidationResult(true, null);
                    break;
                case MissingInWhitelist:
                    result = new SecurityValidationResult(false, String.format("Pro klienta se jménem %s byl odepřen přístup. Přidejte ho prosím do seznamu povolených klientů.", requestedCn));
                    break;
                // No whitelist file means the check is off, so a certificate is accepted whatever
                // its name.
                case WhitelistNotExists:
                    result = new SecurityValidationResult(true, null);
                    break;
                // Reached only for a lookup value not handled by the cases above.
                default:
                    throw new IllegalStateException("whitelistLookupResult default case");
            }
            logger.debug(String.format("result|%s", result));
        }
        else{
            logger.info(String.format("cert is missing"));
            // Without a certificate there is no name to look up, so the decision rests only on
            // whether the whitelist file exists: present denies, absent allows.
            if(whitelist.isWhiteListEnabled()){
                result = new SecurityValidationResult(false, String.format("Pro klienta se jménem byl odepřen přístup. Příchozí požadavek nebyl opatřen klientským certifikátem."));
            }
            else{
                result = new SecurityValidationResult(true, null);
            }
        }

        logger.info(String.format("-validateRequest|%s",result));
        return result;
    }
}
