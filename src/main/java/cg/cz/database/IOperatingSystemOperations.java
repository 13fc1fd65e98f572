package cg.cz.database;

import java.io.IOException;
import java.nio.file.Path;

/**
 * File system access of the archive and the configuration readers.
 */
public interface IOperatingSystemOperations {

	/**
	 * Throws NoSuchFileException when the file does not exist.
	 */
	byte[] getFileContent(Path path) throws IOException;

	/**
	 * The implementation replaces the file's whole content.
	 */
	void setFileContent(Path path, byte[] content) throws IOException;

	boolean directoryExists(Path path);

	/**
	 * Missing parent folders are created too.
	 */
	void directoryCreate(Path path) throws IOException;

	/**
	 * File names in the folder; an empty array while the folder does not exist.
	 */
	String[] getFileList(Path path) throws IOException;
}
