package cg.cz.support;

import cg.cz.IWarPathResolver;

/**
 * Holds the WAR path that SuklMessengerServlet sets in init; shared with everything built before it.
 */
public class WarPathResolver implements IWarPathResolver {

	/**
	 * The field is volatile so that request threads see the value set in init without locking.
	 */
	private volatile String warPath;

	public void setWarPath(String warPath) {
		this.warPath = warPath;
	}

	@Override
	public String ResolveWarPath() {
		return warPath;
	}
}
