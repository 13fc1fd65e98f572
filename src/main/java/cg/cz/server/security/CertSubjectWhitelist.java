/*
 * Checks a certificate common name against a UTF-8 text file holding one allowed name per line.
 * Whether the file exists decides the outcome: if it is absent, the whitelist is off and lookups
 * say so; if it is present, a lookup reports found or missing. Nothing is cached, so edits to the
 * file apply to the next lookup.
 */
package cg.cz.server.security;

import cg.cz.army.ICertSubjectWhitelist;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertSubjectWhitelist implements ICertSubjectWhitelist {

    private final Logger logger =  LoggerFactory.getLogger(CertSubjectWhitelist.class);
    Path whitelistPath;

    public CertSubjectWhitelist(Path whitelistPath) {
        this.whitelistPath = whitelistPath;
    }


    @Override
    public boolean isWhiteListEnabled() {
        boolean result = Files.exists(whitelistPath);
        return result;
    }

    @Override
    public ICertSubjectWhitelist.WhitelistLookupResult existsCnInWhitelist(String requestedCn) throws IOException {
        WhitelistLookupResult result;
        if(isWhiteListEnabled()){
            result = WhitelistLookupResult.MissingInWhitelist;
            List<String> lines = Files.readAllLines(whitelistPath, StandardCharsets.UTF_8);
            for (String line : lines) {
                if(line != null && line.length() > 0){
                    // The match is on the whole line, exact and case-sensitive with no trimming,
                    // so a line with a trailing space matches no plain name.
                    if(line.equals(requestedCn)){
                        result = WhitelistLookupResult.ExistsInWhitelist;
                        break;
                    }
                }
            }
        }
        else{
            result = WhitelistLookupResult.WhitelistNotExists;
        }

        return result;
    }
}
