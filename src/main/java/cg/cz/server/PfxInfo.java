package cg.cz.server;

/**
 * Mutable holder pairing PFX bytes with their password; the getters return exactly what was set,
 * and both are null until set.
 */
public class PfxInfo {
    byte[] pfxData;
    String pfxPassword;

    public byte[] getPfxData() {
        return pfxData;
    }

    public void setPfxData(byte[] pfxData) {
        this.pfxData = pfxData;
    }

    public String getPfxPassword() {
        return pfxPassword;
    }

    public void setPfxPassword(String pfxPassword) {
        this.pfxPassword = pfxPassword;
    }
}
