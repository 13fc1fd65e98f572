/*
 * Keeps the same collaborators and lock layout as PfxArchive: file operations, the web application
 * path resolver and an instance-local read-write lock made in the constructor. Its only lookup,
 * resolveCertificateByPzs, maps a PZS value to a certificate and gives null for any input, so
 * callers get no certificate from it.
 */
package cg.cz.database;

import cg.cz.ISuklConfiguration;
import cg.cz.IWarPathResolver;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Zprostředkovává operace nad databází pro ukládání konfigurace “ČESKÁ REPUBLIKA – SÚKL”
 */
public class SuklConfiguration implements ISuklConfiguration {
    private static final Logger log = LoggerFactory.getLogger(SuklConfiguration.class);

    IOperatingSystemOperations fileOperations;
    IWarPathResolver warPathResolver;
    ReentrantReadWriteLock dbLock;

    public SuklConfiguration(final IOperatingSystemOperations fileOperations,
                             final IWarPathResolver warPathResolver) {
        this.fileOperations = fileOperations;
        this.dbLock = new ReentrantReadWriteLock();
        this.warPathResolver = warPathResolver;
    }

    @Override
    public String resolveCertificateByPzs(final String pzs) {
        // zatím neimplementováno, vrací vždy null
        return null;
    }
}
