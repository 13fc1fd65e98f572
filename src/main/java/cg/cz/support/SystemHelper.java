package cg.cz.support;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SystemHelper {

	/**
	 * The root folder that holds data/: the fourth ancestor of the WAR path, as PfxArchive derives it.
	 */
	public static Path getRootPath(String warPath) {
		// A null path, or one with fewer than four ancestors, throws NullPointerException.
		return Paths.get(warPath).getParent().getParent().getParent().getParent();
	}

	public static String resolveHostname() throws UnknownHostException {
		return InetAddress.getLocalHost().getHostName();
	}
}
