/*
 * Implements the file operations with java.nio.file.Files. The only behaviour added is that
 * listing a missing folder returns an empty array.
 */
package cg.cz.database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class OperatingSystemOperations implements IOperatingSystemOperations {

	@Override
	public byte[] getFileContent(Path path) throws IOException {
		return Files.readAllBytes(path);
	}

	@Override
	public void setFileContent(Path path, byte[] content) throws IOException {
		// Creates the file, or truncates it if it already exists.
		Files.write(path, content);
	}

	@Override
	public boolean directoryExists(Path path) {
		return Files.isDirectory(path);
	}

	@Override
	public void directoryCreate(Path path) throws IOException {
		// Creates any missing parent folders too, and does not fail when the folder already
		// exists.
		Files.createDirectories(path);
	}

	@Override
	public String[] getFileList(Path path) throws IOException {
		// Files.list would throw for a missing path, so an empty array is returned instead.
		if (!directoryExists(path)) {
			return new String[0];
		}
		// The directory stream holds an open handle, so try-with-resources closes it.
		try (Stream<Path> files = Files.list(path)) {
			return files.map(file -> file.getFileName().toString()).toArray(String[]::new);
		}
	}
}
