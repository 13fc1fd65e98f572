/*
 * Supplies the whitelist file location by asking the path resolver for the deployed application
 * path, deriving a root directory from it and appending data/client-whitelist.txt. The path is
 * recomputed on every call rather than stored.
 */
package cg.cz.server.security;

import cg.cz.IWarPathResolver;
import cg.cz.army.IRequestSecurityValidatorConfiguration;
import cg.cz.support.SystemHelper;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestSecurityValidatorConfiguration implements IRequestSecurityValidatorConfiguration {

    /**
     * Only the file name is fixed. Its directory comes from the resolved root, so the same name
     * lands in a different place for each deployment.
     */
    static final String CLIENT_WHITELIST_FILENAME = "client-whitelist.txt";

    private static final Logger log =  LoggerFactory.getLogger(RequestSecurityValidatorConfiguration.class);

    IWarPathResolver warPathResolver;

    public RequestSecurityValidatorConfiguration(IWarPathResolver warPathResolver){
        this.warPathResolver = warPathResolver;
    }


    @Override
    public String getWhitelistPath() {
        log.info(String.format("+getWhitelistPath"));
        String warPath = warPathResolver.ResolveWarPath();
        Path rootPath = SystemHelper.getRootPath(warPath);
        Path resultPath = rootPath.resolve("data").resolve(CLIENT_WHITELIST_FILENAME);
        String result = resultPath.toString();
        log.info(String.format("-getWhitelistPath|%s", result));
        return result;
    }
}
