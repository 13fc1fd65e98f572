package cg.cz.army;

/**
 * Konfigurace kontrolního objektu pro povolení přístupu k proxy podle certifikátu
 */
public interface IRequestSecurityValidatorConfiguration {

    /**
     * Vrátí cestu k whitelistu
     *
     * @return A path to the file containing the white list
     */
    String getWhitelistPath();
}
