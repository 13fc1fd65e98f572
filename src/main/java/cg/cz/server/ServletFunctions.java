/*
 * Holds string constants that name servlet functions. Most come in invoke and testinvoke pairs,
 * and every base name has a central counterpart built by prepending CENTRAL_PREFIX. All fields are
 * static final and initialised from literals or from other constants, so each is a compile-time
 * constant that can serve, for example, as a switch case label.
 */
package cg.cz.server;

public class ServletFunctions {

	/**
	 * Base names without the central prefix.
	 */
	public final static String ERP_INVOKE = "erp-invoke";
	public final static String ERP_TESTINVOKE = "erp-testinvoke";
    public final static String ERP_INVOKE2 = "erp-invoke2";
    public final static String ERP_TESTINVOKE2 = "erp-testinvoke2";
    public final static String ERP_LOADSERVERCERTIFICATES = "erp-loadservercertificates";
    public final static String ERP_IMPORTCERTIFICATE = "erp-importcertificate";

	/**
	 * Prefix joined to each base name; for example, CENTRAL_ERP_INVOKE becomes central-erp-invoke.
	 */
	public final static String CENTRAL_PREFIX = "central-";
	public final static String CENTRAL_ERP_INVOKE = CENTRAL_PREFIX + ERP_INVOKE;
	public final static String CENTRAL_ERP_TESTINVOKE = CENTRAL_PREFIX + ERP_TESTINVOKE;
	public final static String CENTRAL_ERP_LOADSERVERCERTIFICATES = CENTRAL_PREFIX + ERP_LOADSERVERCERTIFICATES;
	public final static String CENTRAL_ERP_IMPORTCERTIFICATE = CENTRAL_PREFIX + ERP_IMPORTCERTIFICATE;

	/**
	 * The second-generation invoke names follow the same prefix rule, giving central-erp-invoke2
	 * and central-erp-testinvoke2.
	 */
	public final static String CENTRAL_ERP_INVOKE2 = CENTRAL_PREFIX + ERP_INVOKE2;
	public final static String CENTRAL_ERP_TESTINVOKE2 = CENTRAL_PREFIX + ERP_TESTINVOKE2;

	public final static String EOCKO_INVOKE = "eocko-invoke";
	public final static String EOCKO_TESTINVOKE = "eocko-testinvoke";
	public final static String CENTRAL_EOCKO_INVOKE = CENTRAL_PREFIX+EOCKO_INVOKE;
	public final static String CENTRAL_EOCKO_TESTINVOKE = CENTRAL_PREFIX+EOCKO_TESTINVOKE;

	public final static String PREHLEDY_INVOKE = "prehledy-invoke";
	public final static String PREHLEDY_TESTINVOKE = "prehledy-testinvoke";
	public final static String CENTRAL_PREHLEDY_INVOKE = CENTRAL_PREFIX+PREHLEDY_INVOKE;
	public final static String CENTRAL_PREHLEDY_TESTINVOKE = CENTRAL_PREFIX+PREHLEDY_TESTINVOKE;

    public final static String EPOUKAZ_INVOKE = "epoukaz-invoke";
    public final static String EPOUKAZ_TESTINVOKE = "epoukaz-testinvoke";
    public final static String CENTRAL_EPOUKAZ_INVOKE = CENTRAL_PREFIX + EPOUKAZ_INVOKE;
    public final static String CENTRAL_EPOUKAZ_TESTINVOKE = CENTRAL_PREFIX + EPOUKAZ_TESTINVOKE;

	/**
	 * Kept distinct from the EPOUKAZ names: epoukaz-api-invoke differs from epoukaz-invoke, so the
	 * two never collide under either prefix.
	 */
	public final static String EPOUKAZ_API_INVOKE = "epoukaz-api-invoke";
	public final static String EPOUKAZ_API_TESTINVOKE = "epoukaz-api-testinvoke";
	public final static String CENTRAL_EPOUKAZ_API_INVOKE = CENTRAL_PREFIX + EPOUKAZ_API_INVOKE;
	public final static String CENTRAL_EPOUKAZ_API_TESTINVOKE = CENTRAL_PREFIX + EPOUKAZ_API_TESTINVOKE;

	/**
	 * Single names without a testinvoke variant, each still given a central form such as
	 * central-nia and central-di.
	 */
	public final static String NIA = "nia";
	public final static String CENTRAL_NIA = CENTRAL_PREFIX + NIA;

	public final static String DI = "di";
	public final static String CENTRAL_DI = CENTRAL_PREFIX + DI;

	public final static String HSZ_API_INVOKE = "hsz-api-invoke";
	public final static String HSZ_API_TESTINVOKE = "hsz-api-testinvoke";
	public final static String CENTRAL_HSZ_API_INVOKE = CENTRAL_PREFIX + HSZ_API_INVOKE;
	public final static String CENTRAL_HSZ_API_TESTINVOKE = CENTRAL_PREFIX + HSZ_API_TESTINVOKE;

}
