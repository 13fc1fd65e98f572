package cg.cz.army;

import java.io.IOException;

/**
 * Interface pro kontrolu povolenosti přístupu k proxy podle certifikátu
 */
public interface ICertSubjectWhitelist {

    /**
     * Zjištění zda je White list zapnut.
     *
     * @return Je White list zapnut
     */
    boolean isWhiteListEnabled();

    /**
     * Zjištění zda white list obsahuje daný CN
     *
     * @param cn hledaný CN
     * @return WhitelistNotExists, ExistsInWhitelist, nebo MissingInWhitelist podle výsledku hledání
     */
    WhitelistLookupResult existsCnInWhitelist(String cn) throws IOException;

    /**
     * Výsledek provedení akce zjištění, zda je čislo CN v whitelistu
     */
    enum WhitelistLookupResult {
        /**
         * White list existuje, ale nenachází se v něm CN
         */
        MissingInWhitelist,

        /**
         * White list existuje a nachází se v něm CN
         */
        ExistsInWhitelist,

        /**
         * White list chybí
         */
        WhitelistNotExists,
    }
}
