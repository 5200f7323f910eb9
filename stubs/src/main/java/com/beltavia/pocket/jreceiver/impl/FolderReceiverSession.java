// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.impl;

import com.beltavia.pocket.jreceiver.model.DownloadFileBean;
import com.beltavia.pocket.jreceiver.model.IReceiverConfiguration;
import com.beltavia.pocket.jreceiver.model.IReceiverSession;
import com.beltavia.pocket.jreceiver.model.RegisterReceiverBean;
import com.beltavia.pocket.jreceiver.model.ServerListenerState;
import com.beltavia.pocket.jreceiver.model.TransferRequestBean;
import com.beltavia.pocket.jreceiver.model.exceptions.ErrUnauthorized;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A receiver session whose relay is a folder on this machine (the server id: a path or a {@code file:} URL).
 * <p>
 * The folder holds {@code receivers/<userId>.properties} (the registered receivers) and
 * {@code requests/<requestId>/} (one folder per open transfer request with its {@code request.properties}).
 * A file of one of the request's types put into its folder is an upload for that request.
 */
public final class FolderReceiverSession implements IReceiverSession {
	private static final Logger LOG = LoggerFactory.getLogger(FolderReceiverSession.class);

	private static final String REQUEST_FILE = "request.properties";

	private final String serverId;
	private final Path root;
	private final String userId;
	private final Map<String, Path> uploads = new ConcurrentHashMap<>();

	private FolderReceiverSession(final String serverId, final Path root, final String userId) {
		this.serverId = serverId;
		this.root = root;
		this.userId = userId;
	}

	public static IReceiverSession open(final IReceiverConfiguration configuration) throws ErrUnauthorized, IOException {
		final String serverId = configuration.getServerId();
		final Path root = serverId.startsWith("file:") ? Paths.get(URI.create(serverId)) : Paths.get(serverId);
		Files.createDirectories(root.resolve("receivers"));
		Files.createDirectories(root.resolve("requests"));
		if (configuration.getUserId() == null) {
			register(root, configuration);
		}
		final Path receiver = root.resolve("receivers").resolve(configuration.getUserId() + ".properties");
		if (!Files.isRegularFile(receiver)
				|| !load(receiver).getProperty("password", "").equals(configuration.getUserPassword())) {
			throw new ErrUnauthorized("Receiver " + configuration.getUserId() + " is not registered at " + serverId);
		}
		return new FolderReceiverSession(serverId, root, configuration.getUserId());
	}

	private static void register(final Path root, final IReceiverConfiguration configuration) throws IOException {
		final SecureRandom random = new SecureRandom();
		final byte[] password = new byte[18];
		final byte[] key = new byte[32];
		random.nextBytes(password);
		random.nextBytes(key);
		final String userId = UUID.randomUUID().toString();
		final Properties receiver = new Properties();
		receiver.setProperty("password", Base64.getUrlEncoder().encodeToString(password));
		final RegisterReceiverBean registration = configuration.getRegistrationData();
		if (registration != null) {
			receiver.setProperty("name", String.valueOf(registration.getName()));
			receiver.setProperty("company", String.valueOf(registration.getCompany()));
		}
		store(receiver, root.resolve("receivers").resolve(userId + ".properties"));
		try {
			configuration.saveUserId(userId);
			configuration.saveUserPassword(receiver.getProperty("password"));
			configuration.saveKey(new ByteArrayInputStream(key));
		}
		catch (final Exception e) {
			throw new IOException("The registration can't be saved", e);
		}
		LOG.info("Registered receiver {} at {}", userId, root);
	}

	@Override
	public String getServerId() {
		return serverId;
	}

	@Override
	public ServerListenerState getListenerState() {
		return Files.isDirectory(root) && Files.isWritable(root) ? ServerListenerState.CONNECTED : ServerListenerState.DISCONNECTED;
	}

	@Override
	public TransferRequestBean createTransfer(final String senderName, final String reference, final String note,
			final String metadataJson, final String[] allowedMimeTypes, final int expirationDays, final int maxSizeKb,
			final int fileCount, final boolean encrypted) throws IOException {
		final String requestId = UUID.randomUUID().toString();
		final Date expiresAt = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(expirationDays));
		final Properties request = new Properties();
		request.setProperty("receiver", userId);
		request.setProperty("sender", String.valueOf(senderName));
		request.setProperty("reference", String.valueOf(reference));
		request.setProperty("note", String.valueOf(note));
		request.setProperty("metadata", String.valueOf(metadataJson));
		request.setProperty("mimeTypes", String.join(",", allowedMimeTypes));
		request.setProperty("maxSizeKb", String.valueOf(maxSizeKb));
		request.setProperty("fileCount", String.valueOf(fileCount));
		request.setProperty("expiresAt", String.valueOf(expiresAt.getTime()));
		final Path folder = root.resolve("requests").resolve(requestId);
		Files.createDirectories(folder);
		store(request, folder.resolve(REQUEST_FILE));
		return new TransferRequestBean(requestId, expiresAt);
	}

	@Override
	public void deleteTransferRequest(final String requestId) throws IOException {
		final Path folder = root.resolve("requests").resolve(requestId);
		if (Files.isDirectory(folder)) {
			try (Stream<Path> files = Files.walk(folder)) {
				for (final Path file : files.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) {
					Files.delete(file);
				}
			}
		}
	}

	@Override
	public List<DownloadFileBean> getDownloads(final String requestId) throws IOException {
		final List<Path> folders = new ArrayList<>();
		final Path requested = root.resolve("requests").resolve(requestId);
		if (isOwnRequest(requested)) {
			folders.add(requested);
		}
		else {
			try (Stream<Path> all = Files.list(root.resolve("requests"))) {
				all.filter(this::isOwnRequest).forEach(folders::add);
			}
		}
		final List<DownloadFileBean> downloads = new ArrayList<>();
		for (final Path folder : folders) {
			final List<String> mimeTypes = Arrays.asList(load(folder.resolve(REQUEST_FILE)).getProperty("mimeTypes", "").split(","));
			try (Stream<Path> files = Files.list(folder)) {
				for (final Path file : files.filter(f -> Files.isRegularFile(f) && !REQUEST_FILE.equals(f.getFileName().toString()))
						.sorted().collect(Collectors.toList())) {
					final String mimeType = Files.probeContentType(file) != null ? Files.probeContentType(file) : mimeType(file);
					if (!mimeTypes.contains(mimeType)) {
						// the relay takes only uploads of the requested types
						continue;
					}
					final String transferId = UUID.nameUUIDFromBytes(file.toString().getBytes(StandardCharsets.UTF_8)).toString();
					uploads.put(transferId, file);
					final DownloadFileBean download = new DownloadFileBean();
					download.setRequestId(folder.getFileName().toString());
					download.setTransferId(transferId);
					download.setMimeType(mimeType);
					downloads.add(download);
				}
			}
		}
		return downloads;
	}

	@Override
	public void downloadFile(final String transferId, final File target) throws IOException {
		final Path upload = upload(transferId);
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target.toPath()))) {
			zip.putNextEntry(new ZipEntry(upload.getFileName().toString()));
			Files.copy(upload, zip);
			zip.putNextEntry(new ZipEntry("metadata.json"));
			final Properties request = load(upload.getParent().resolve(REQUEST_FILE));
			zip.write(request.getProperty("metadata", "{}").getBytes(StandardCharsets.UTF_8));
		}
	}

	@Override
	public List<File> decryptDocumentZip(final File zipFile, final File folder) throws IOException {
		final List<File> files = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile.toPath()))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				final File file = new File(folder, new File(entry.getName()).getName());
				try (OutputStream out = Files.newOutputStream(file.toPath())) {
					zip.transferTo(out);
				}
				files.add(file);
			}
		}
		return files;
	}

	@Override
	public void confirmDownload(final String transferId) throws IOException {
		Files.deleteIfExists(upload(transferId));
		uploads.remove(transferId);
	}

	private Path upload(final String transferId) throws IOException {
		final Path upload = uploads.get(transferId);
		if (upload == null) {
			throw new IOException("Unknown transfer " + transferId);
		}
		return upload;
	}

	private boolean isOwnRequest(final Path folder) {
		final Path file = folder.resolve(REQUEST_FILE);
		try {
			return Files.isRegularFile(file) && userId.equals(load(file).getProperty("receiver"));
		}
		catch (final IOException e) {
			LOG.warn("Transfer request {} can't be read", folder, e);
			return false;
		}
	}

	private static String mimeType(final Path file) {
		final String name = file.getFileName().toString().toLowerCase();
		if (name.endsWith(".pdf")) {
			return "application/pdf";
		}
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".bmp")) {
			return "image/bmp";
		}
		return name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	private static Properties load(final Path file) throws IOException {
		final Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			properties.load(in);
		}
		return properties;
	}

	private static void store(final Properties properties, final Path file) throws IOException {
		try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			properties.store(out, null);
		}
	}
}
