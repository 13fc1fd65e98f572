/*
 * Stores PKCS#12 key stores and their passwords as file pairs named by certificate thumbprint,
 * <thumbprint>.pfx and <thumbprint>.password, in a sukl directory derived from the web application
 * path. setPfxInfo writes a pair under the write lock after checking that the store holds exactly
 * one certificate; getPfxInfo reads a pair back by thumbprint, and getCertList opens each .pfx in
 * the directory with its password and gathers the certificates, both under the read lock. All file
 * access goes through IOperatingSystemOperations, and the directory is recomputed from the
 * resolver on every call.
 */
package cg.cz.database;

import cg.cz.CertificateRepository.IPfxArchiveForCertificateRepository;
import cg.cz.IWarPathResolver;
import cg.cz.server.PfxInfo;
import cg.cz.support.X509CertificateHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Zprostředkovává repositář certifikátů
 */
public class PfxArchive
		implements IPfxArchiveForCertificateRepository
{

	private final static Logger log = LoggerFactory.getLogger(PfxArchive.class);

	IOperatingSystemOperations fileOperations;

	/**
	 * Asked for the path on each getSuklDataDir call, so a path set after construction is still
	 * picked up.
	 */
	IWarPathResolver warPathResolver;

	/**
	 * Created per instance: readers run together and setPfxInfo excludes them, but a second
	 * PfxArchive over the same directory has its own lock.
	 */
	ReentrantReadWriteLock dbLock;

	public PfxArchive(final IOperatingSystemOperations fileOperations, final IWarPathResolver warPathResolver)
	{
		this.fileOperations = fileOperations;
		this.dbLock = new ReentrantReadWriteLock();
		this.warPathResolver = warPathResolver;
	}

	/**
	 * Goes four parent levels up from the web application path, then into data/sukl; e.g.
	 * /srv/a/b/c/webapps/app gives /srv/a/data/sukl. The path needs at least four parent levels; a
	 * null path gives null.
	 */
	private static Path buildSuklDataDir(final String warPath)
	{
		log.debug(String.format("+buildSuklDataDir|%s", warPath));
		Path result;
		if (warPath != null)
		{

			final Path path = Paths.get(warPath);

			final Path cgmserverDataDir = path.getParent().getParent().getParent().getParent().resolve("data");
			if (cgmserverDataDir == null)
			{ throw new IllegalStateException("Nepodařilo se dohledat adresář data cgmserveru"); }
			result = cgmserverDataDir.resolve("sukl");
		} else
		{
			result = null;
		}
		log.debug(String.format("-buildSuklDataDir|%s|%s", warPath, result));
		return result;
	}

	/**
	 * Returns null while the resolver has no path; setPfxInfo then writes nothing.
	 */
	public Path getSuklDataDir()
	{
		final Path result = buildSuklDataDir(this.warPathResolver.ResolveWarPath());
		return result;
	}

	/**
	 * Returns a PfxInfo only when both the .pfx and the .password file give non-null, non-empty
	 * content, otherwise null; e.g. a key store whose password file is empty gives null. Password
	 * bytes are decoded as UTF-8, matching how setPfxInfo encodes them.
	 */
	public PfxInfo getPfxInfo(final String certThumbprint) throws IOException
	{
		PfxInfo result = null;
		// Holding the read lock for both reads keeps setPfxInfo from replacing one file of the
		// pair in between.
		this.dbLock.readLock().lock();
		try
		{
			// Names are stored lowercase, so a thumbprint in any letter case finds the same pair.
			final String certThumbprintLowercase = certThumbprint.toLowerCase(Locale.US);
			final String requestedPfxFileName = fileNameFromCertThumbprint(certThumbprintLowercase, PfxInfoFileType.pfx);

			final String requestedPasswordFileName = fileNameFromCertThumbprint(certThumbprintLowercase, PfxInfoFileType.password);

			final Path requestedPfxFilePath = getSuklDataDir().resolve(requestedPfxFileName);
			final Path requestedPasswordFilePath = getSuklDataDir().resolve(requestedPasswordFileName);

			final byte[] dataPfx = this.fileOperations.getFileContent(requestedPfxFilePath);
			final byte[] dataPassword = this.fileOperations.getFileContent(requestedPasswordFilePath);

			if (dataPfx != null && dataPfx.length > 0)
			{
				if (dataPassword != null && dataPassword.length > 0)
				{
					result = new PfxInfo();
					result.setPfxData(dataPfx);

					final String password = new String(dataPassword, StandardCharsets.UTF_8);
					result.setPfxPassword(password);
					log.debug(String.format("password|%d", password.length()));
				}
			}
		} finally
		{
			this.dbLock.readLock().unlock();
		}
		return result;
	}

	/**
	 * Removes every '/' character, lowercases, and appends the enum constant's name as extension;
	 * e.g. "AB/12" with pfx gives "ab12.pfx".
	 */
	private String fileNameFromCertThumbprint(final String certThumbprint, final PfxInfoFileType pfxInfoFileType)
	{
		final String normalizedThumbprint = certThumbprint.replaceAll("[\\/]", "").toLowerCase(Locale.US);

		final String result = String.format("%s.%s", normalizedThumbprint, pfxInfoFileType.toString());
		return result;
	}

	/**
	 * Creates the directory if needed, requires the store to open with the given password and hold
	 * exactly one certificate, then writes the pfx bytes and the UTF-8 password under that
	 * certificate's thumbprint. The .pfx is written first, so a failure before the .password write
	 * leaves a pair that getPfxInfo answers with null.
	 */
	@Override
	public void setPfxInfo(final PfxInfo pfxInfo)
			throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException
	{
		log.debug(String.format("+setPfxInfo|%s|%s", getSuklDataDir(), pfxInfo));
		try
		{
			final Path suklDataDir = getSuklDataDir();
			if (suklDataDir != null)
			{
				this.dbLock.writeLock().lock();
				try
				{

					if (!this.fileOperations.directoryExists(suklDataDir))
					{
						this.fileOperations.directoryCreate(suklDataDir);
					}
					{
						// The thumbprint comes from the certificate inside the store, not from the
						// caller, so the file names follow the stored content.
						final X509Certificate[] certificates = X509CertificateHelper
								.loadCertsFromPkcs12(pfxInfo.getPfxData(), pfxInfo.getPfxPassword());
						// Zero or several certificates end the call with IllegalStateException
						// before any file is written, though the directory may already exist.
						if (certificates.length != 1)
						{
							String errorMessage;
							if (certificates.length == 0)
							{
								errorMessage = "Zadaný pfx neobsahuje certifikát";
							} else
							{
								errorMessage = "Zadaný pfx více než jeden certifikát";
							}
							throw new IllegalStateException(errorMessage);
						}

						final String certThumbprint = X509CertificateHelper.getThumbPrint(certificates[0]);

						final String requestedPfxFileName = fileNameFromCertThumbprint(certThumbprint, PfxInfoFileType.pfx);

						final Path requestedPfxFilePath = suklDataDir.resolve(requestedPfxFileName);

						this.fileOperations.setFileContent(requestedPfxFilePath, pfxInfo.getPfxData());

						byte[] passwordData;
						{
							// Closing the writer flushes the encoded password into the stream,
							// which must happen before toByteArray reads it.
							final ByteArrayOutputStream stream = new ByteArrayOutputStream();
							try
							{
								final Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
								try
								{
									writer.write(pfxInfo.getPfxPassword());
								} finally
								{
									writer.close();
								}
							} finally
							{
								stream.close();
							}

							passwordData = stream.toByteArray();
						}

						final String requestedPasswordFileName = fileNameFromCertThumbprint(certThumbprint,
								PfxInfoFileType.password);

						final Path requestedPasswordFilePath = suklDataDir.resolve(requestedPasswordFileName);

						this.fileOperations.setFileContent(requestedPasswordFilePath, passwordData);
					}
				} finally
				{
					this.dbLock.writeLock().unlock();
				}
			}
		} catch (final IOException e)
		{
			log.error(String.format("-setPfxInfo.EX:%s|%s", pfxInfo, e));
			throw e;
		}
		log.debug(String.format("-setPfxInfo|%s|%s", getSuklDataDir(), pfxInfo));
	}

	/**
	 * Lists the data directory and, for each file whose extension is exactly "pfx", loads its
	 * password file and key store and adds every certificate in it; e.g. x.pfx, x.password, y.PFX
	 * and notes.txt yield only x's certificates. A failure while reading or opening any one pair
	 * ends the whole call with that exception.
	 */
	@Override
	public X509Certificate[] getCertList() throws KeyStoreException, IOException, CertificateException, NoSuchAlgorithmException
	{
		final List<X509Certificate> certificates = new ArrayList<>();

		this.dbLock.readLock().lock();
		try
		{
			final String[] fileNames = this.fileOperations.getFileList(getSuklDataDir());
			for (final String fileName : fileNames)
			{
				final String ext = FilenameUtils.getExtension(fileName);
				if ("pfx".equals(ext))
				{
					// The remaining name is rebuilt through fileNameFromCertThumbprint, so a file
					// AB.pfx is read as ab.pfx and ab.password.
					final String thumbprint = FilenameUtils.removeExtension(fileName);
					final String pfxFileName = fileNameFromCertThumbprint(thumbprint, PfxInfoFileType.pfx);
					final String passwordFileName = fileNameFromCertThumbprint(thumbprint, PfxInfoFileType.password);

					final Path requestedPfxFilePath = getSuklDataDir().resolve(pfxFileName);
					final Path requestedPasswordFilePath = getSuklDataDir().resolve(passwordFileName);

					final byte[] dataPfx = this.fileOperations.getFileContent(requestedPfxFilePath);

					final byte[] dataPasswordBlob = this.fileOperations.getFileContent(requestedPasswordFilePath);

					final String dataPassword = new String(dataPasswordBlob, StandardCharsets.UTF_8);

					final X509Certificate[] certificatesFromPfx = X509CertificateHelper.loadCertsFromPkcs12(dataPfx, dataPassword);

					for (final X509Certificate certificateFromPfx : certificatesFromPfx)
					{
						certificates.add(certificateFromPfx);
					}

				}
			}
		} finally
		{
			this.dbLock.readLock().unlock();
		}

		final X509Certificate[] result = certificates.toArray(new X509Certificate[certificates.size()]);
		return result;
	}

	/**
	 * Constant names double as file extensions via toString, so renaming one changes the stored
	 * file names.
	 */
	enum PfxInfoFileType
		{
			pfx, password
		}
}
