package cg.cz;

/**
 * Gives the real path of the deployed web application, or null before the servlet has set it.
 */
public interface IWarPathResolver {
	/**
	 * ConfigHelper.getServerCoreConfigPath takes the fourth ancestor of this path.
	 */
	String ResolveWarPath();
}
