/*
 * Stores one tax declaration per H2 database file, together with its binary blobs, attachment
 * rows, snapshare requests and submissions, behind the declaration DAO interface. Every public
 * operation takes a path that serves as the declaration id. It gets a data source for that path
 * from openDataSource, which builds a single-connection pool and runs the Liquibase schema
 * upgrade, or reuses the cached pool. It then runs plain JdbcTemplate SQL. Most operations first
 * require exactly one tax_declaration row and read its id to link child rows. With caching on, the
 * last pool and its path live in fields guarded by the instance monitor; closeDataSource releases
 * them, and destroy calls it at shutdown.
 */
package com.beltavia.etax.desktop.h2store;

import com.google.gson.Gson;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.SnapshareRequestDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetaData;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationSearch;
import com.beltavia.submission.api.model.SubmissionDto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.sql.DataSource;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.lockservice.DatabaseChangeLogLock;
import liquibase.resource.ClassLoaderResourceAccessor;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.h2.store.fs.FilePath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jdbc.support.lob.LobCreator;

/**
 * Implements DisposableBean so the container's shutdown reaches closeDataSource through destroy.
 */
public class H2TaxDeclarationDao implements TaxDeclarationDAO, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(H2TaxDeclarationDao.class);
    /**
     * When true, openDataSource keeps the last pool open and returns it for the same path, with
     * one idle connection kept. When false, every call builds a fresh pool and runs the schema
     * upgrade again.
     */
    @Value("${storage.h2.single.useCache:false}")
    private boolean cacheCurrentDeclaration;
    /**
     * A value of zero or less disables the forced release of stale Liquibase change-log locks in
     * upgradeSchema.
     */
    @Value("${storage.h2.single.changeLogLockTimeout:-1}")
    private int changeLogLockTimeoutMinutes = -1;

    /**
     * Optional H2 file-system scheme. It is inserted into the JDBC URL as "jdbc:h2:<mode>:" and
     * used by deleteDbFile to resolve files through H2's FilePath. Null or empty means plain
     * files.
     */
    private String dbMode;
    /**
     * The path string exactly as the caller passed it, with or without the database suffix, paired
     * with cachedDataSource. Both fields are read and written only under synchronized(this).
     */
    private String cachedPath;
    private BasicDataSource cachedDataSource;

    public void setDbMode(String dbMode1) {
        this.dbMode = dbMode1;
    }

    public void setChangeLogLockTimeoutMinutes(int changeLogLockTimeoutMinutes) {
        this.changeLogLockTimeoutMinutes = changeLogLockTimeoutMinutes;
    }

    public void setCacheCurrentDeclaration(boolean cacheCurrentDeclaration) {
        this.cacheCurrentDeclaration = cacheCurrentDeclaration;
    }

    /**
     * Turns the declaration's data model into the bytes kept in the content column, and back.
     */
    private CompressedModelCodec codec = new CompressedModelCodec();
    private Gson gson = new Gson();

    /**
     * Resolves the caller's path into an H2 URL and builds a pool on it, upgrading the schema
     * before returning it. A cache hit returns early without reaching the URL building or the
     * upgrade.
     */
    private DataSource openDataSource(String path) {
        if (cacheCurrentDeclaration) {
            synchronized (this) {
                // The cache key is the exact string, so "x" and "x" plus the database suffix are
                // distinct keys even though they name the same file. A pool that was closed
                // elsewhere is never handed out again.
                if (StringUtils.equals(path, cachedPath) && cachedDataSource != null && !cachedDataSource.isClosed()) {
                    return cachedDataSource;
                }
            }
        }
        String mvDbPath;
        String basePath;
        // H2 URLs name the database without its file suffix. A path ending in the suffix is
        // trimmed to form the base, and a bare path has the suffix appended only for the
        // absolute-path check below.
        if (path.endsWith(DbFileSuffixes.mvDbSuffix)) {
            mvDbPath = path;
            basePath = path.substring(0, path.length() - DbFileSuffixes.mvDbSuffix.length());
        } else {
            basePath = path;
            mvDbPath = path + DbFileSuffixes.mvDbSuffix;
        }

        // A relative path is prefixed so the URL is explicitly relative to the working directory.
        // For example, with dbMode "m", the path "data/decl" gives the URL
        // "jdbc:h2:m:./data/decl".
        if (!new File(mvDbPath).isAbsolute()) {
            basePath = "./" + basePath;
        }

        String dbScheme = "jdbc:h2:";
        if (dbMode != null && !dbMode.isEmpty()) {
            dbScheme += dbMode + ":";
        }
        String dbPath = dbScheme + basePath;

        BasicDataSource result = new BasicDataSource();
        result.setDriverClassName("org.h2.Driver");
        result.setUrl(dbPath);
        result.setUsername("sa");
        result.setPassword("");
        // use only a single connection
        result.setMaxTotal(1);
        // With maxIdle 0 the single connection is closed after each use instead of staying pooled,
        // which releases the database file between calls when caching is off.
        result.setMaxIdle(cacheCurrentDeclaration ? 1 : 0);
        // The upgrade runs before the pool is cached. If it throws StorageException, nothing is
        // cached and the previous cached pool stays in place.
        upgradeSchema(result);

        // The old cached pool is closed, and its trace file deleted, before the new pair replaces
        // it.
        if (cacheCurrentDeclaration) {
            synchronized (this) {
                closeDataSource();
                cachedPath = path;
                cachedDataSource = result;
            }
        }

        return result;
    }

    /**
     * Applies the classpath changelog over one borrowed connection, which try-with-resources
     * returns afterwards. Being synchronized, upgrades through this instance never overlap.
     */
    private synchronized void upgradeSchema(DataSource dataSource) {
        try (Connection c = dataSource.getConnection()) {
            Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(c));
            Liquibase liquibase = new Liquibase("liquibase/etax.desktop.db.changelog.xml",
                    new ClassLoaderResourceAccessor(), database);
            // Locks are force-released only when every listed lock is older than the timeout; one
            // recent lock keeps all of them.
            if (changeLogLockTimeoutMinutes > 0) {
                DatabaseChangeLogLock[] locks = liquibase.listLocks();
                if (locks != null && locks.length > 0) {
                    boolean hasActiveLock = false;
                    Date now = new Date();
                    for (DatabaseChangeLogLock l : locks) {
                        // Example with a 30-minute timeout: a lock granted at minute 0 expires at
                        // minute 30. Checked at minute 20 it is still active and nothing is
                        // released. Checked at minute 45 it has expired, and if all others have
                        // too, the locks are released.
                        if (DateUtils.addMinutes(l.getLockGranted(), changeLogLockTimeoutMinutes).after(now)) {
                            hasActiveLock = true;
                            break;
                        }
                    }

                    if (!hasActiveLock) {
                        log.warn("There are {} active locks, all of them older than {} minutes, forcing release",
                                locks.length, changeLogLockTimeoutMinutes);
                        // all locks are timed-out
                        liquibase.forceReleaseLocks();
                    }

                }

            }
            // The empty contexts string applies every pending changeset regardless of context.
            liquibase.update("");

        } catch (LiquibaseException | SQLException e) {
            // Both Liquibase and JDBC failures surface as the same unchecked StorageException.
            throw new StorageException("Error when upgrading database", e);
        }

    }

    private int countDeclarations(JdbcTemplate template) {
        Integer count = template.queryForObject("select count(*) from tax_declaration", Integer.class);
        // Guards against a null result from queryForObject so callers always get a plain int.
        return count == null ? 0 : count.intValue();
    }

    /**
     * This is the precondition for most operations: exactly one declaration row. Zero rows and
     * more than one row both throw, with different messages.
     */
    private void checkSingleDeclaration(JdbcTemplate template) {
        int count = countDeclarations(template);
        if (count > 1) {
            throw new StorageException(
                    "Invalid target DB. This DAO supports only single tax declaration per DB, found: " + count);
        }
        if (count == 0) {
            throw new StorageException("The target DB contains no tax declaration");
        }
    }

    /**
     * Reads the single row with timestamps interpreted in UTC and decodes the content through the
     * codec. The returned id is the caller's path, not the row's UUID.
     */
    @Override
    public TaxDeclarationDto loadDeclaration(String id) {
        DataSource dataSource = openDataSource(id);
        JdbcTemplate template = new JdbcTemplate(dataSource);
        checkSingleDeclaration(template);

        TaxDeclarationDto result = template.query(
                "select model, created_at, last_modified, metadata, content from tax_declaration",
                new ResultSetExtractor<TaxDeclarationDto>() {

                    @Override
                    public TaxDeclarationDto extractData(ResultSet rs) throws SQLException, DataAccessException {
                        // checkSingleDeclaration has already guaranteed one row, so this null
                        // branch is not reached on the path that follows.
                        if (!rs.next()) {
                            return null;
                        }
                        TaxDeclarationDto dto = new TaxDeclarationDto();
                        dto.setDomainModelId(rs.getString(1));
                        dto.setCreatedAt(rs.getTimestamp(2, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        dto.setLastModified(rs.getTimestamp(3, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        String metadata = rs.getString(4);
                        // An empty string counts as no metadata, matching saveDeclaration, which
                        // stores "" for null metadata.
                        if (metadata != null && metadata.length() > 0) {
                            // Gson maps into an untyped Map, so nested objects become maps and
                            // JSON numbers come back as Double.
                            dto.setMetaData(gson.fromJson(metadata, Map.class));
                        }
                        byte[] data = rs.getBytes(5);
                        dto.setDataModel(codec.deserialize(data));

                        return dto;
                    }
                });
        result.setId(id);

        return result;
    }

    /**
     * The model and metadata are serialized before the database is opened, so a codec failure
     * touches no data. Zero rows means insert and one row means update; more than one row throws.
     */
    @Override
    public void saveDeclaration(TaxDeclarationDto declaration) {
        byte[] data = codec.serialize(declaration.getDataModel());
        String meta = declaration.getMetaData() == null ? "" : gson.toJson(declaration.getMetaData());

        DataSource ds = openDataSource(declaration.getId());
        JdbcTemplate template = new JdbcTemplate(ds);
        int count = countDeclarations(template);
        if (count > 1) {
            throw new StorageException(
                    "Invalid target DB. This DAO supports only single tax declaration per DB, found: " + count);
        }

        // created_at is written only by the insert and last_modified only by the update, so a
        // freshly created declaration has no last_modified value.
        if (count == 0) {
            // create the single tax declaration record
            String docId = UUID.randomUUID().toString();
            // The row id is a new random UUID unrelated to the path. Timestamps go through
            // toCalendar so they are stored in UTC.
            template.update("insert into tax_declaration(id, model, created_at, metadata, content) values(?,?,?,?,?)",
                    docId, declaration.getDomainModelId(), toCalendar(new Date()), meta, data);

        } else {
            // update the existing record
            template.update("update tax_declaration set model=?, last_modified=?, metadata=?, content=?",
                    declaration.getDomainModelId(), toCalendar(new Date()), meta, data);
        }
    }

    /**
     * Closes whichever pool is cached, so its file handle is released, then clears the cache
     * fields only if they belong to this id. A file that cannot be deleted is logged, not thrown.
     */
    @Override
    public void deleteDeclaration(String id) {
        closeDataSource();
        synchronized (this) {
            if (StringUtils.equals(id, cachedPath)) {
                cachedPath = null;
                cachedDataSource = null;
            }
        }
        // Only the main database file is removed here. The trace file of the cached path is
        // removed inside closeDataSource.
        if (!deleteDbFile(id + DbFileSuffixes.mvDbSuffix)) {
            log.warn("Can't delete DB file {}", id);
        }
    }

    /**
     * Supports only an exact database path and returns a list with zero or one entry, without the
     * content column.
     */
    @Override
    public List<TaxDeclarationMetaData> searchDeclarations(TaxDeclarationSearch filter) {

        String id = filter.getDeclarationId();
        if (StringUtils.isEmpty(id)) {
            throw new IllegalArgumentException("declarationId is obligatory for this implementation");
        }
        if (new File(id).isDirectory()) {
            throw new IllegalArgumentException("Searching in directories is not implemented");
        }

        // Returns early for a missing file because opening the URL would create a new empty
        // database there.
        if (!new File(id + DbFileSuffixes.mvDbSuffix).exists()) {
            return Collections.emptyList();
        }

        // No single-declaration check runs here, so an empty table yields an empty list and extra
        // rows are ignored after the first.
        DataSource dataSource = openDataSource(id);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        TaxDeclarationMetaData dto = template.query(
                "select model, created_at, last_modified, metadata from tax_declaration",
                new ResultSetExtractor<TaxDeclarationMetaData>() {

                    @Override
                    public TaxDeclarationMetaData extractData(ResultSet rs) throws SQLException, DataAccessException {
                        if (!rs.next()) {
                            return null;
                        }
                        TaxDeclarationMetaData dto = new TaxDeclarationMetaData();
                        dto.setDomainModelId(rs.getString(1));
                        dto.setCreatedAt(rs.getTimestamp(2, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        dto.setLastModified(rs.getTimestamp(3, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        String metadata = rs.getString(4);
                        if (metadata != null && metadata.length() > 0) {
                            dto.setMetaData(gson.fromJson(metadata, Map.class));
                        }
                        return dto;
                    }
                });
        return dto == null ? Collections.emptyList() : Arrays.asList(dto);
    }

    /**
     * Upserts one blob keyed by dataId and links new blobs to the single declaration row.
     */
    @Override
    public void saveBinaryData(String declId, String dataId, InputStream data) {

        if (data == null) {
            throw new IllegalArgumentException("Data must not be null");
        }

        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);
        // always the same
        String docId = template.queryForObject("select id from tax_declaration", String.class);

        // The row count for dataId decides between the insert and the update.
        int cnt = template.queryForObject("select count(*) from binary_data where id = ?", Integer.class, dataId);
        boolean isNew = cnt == 0;

        final String sql;
        if (isNew) {
            // The column order content, id, declaration_id lets both statements share parameters 1
            // and 2. The update's "where id=?" is parameter 2.
            sql = "insert into binary_data(content, id, declaration_id) values(?,?,?)";
        } else {
            // replace content
            sql = "update binary_data set content=? where id=?";
        }

        template.execute(sql,
                new AbstractLobCreatingPreparedStatementCallback(new DefaultLobHandler()) {

                    @Override
                    protected void setValues(PreparedStatement ps, LobCreator lobCreator) throws SQLException,
                            DataAccessException {
                        // The driver reads the caller's stream while the statement executes.
                        // Parameter 3 exists only in the insert.
                        ps.setBlob(1, data);
                        ps.setString(2, dataId);
                        if (isNew) {
                            ps.setString(3, docId);
                        }
                    }
                });

    }

    /**
     * Copies the blob for dataId into the caller's stream. An unknown dataId writes nothing and
     * does not throw, and the output stream is left open.
     */
    @Override
    public void loadBinaryData(String declId, String dataId, OutputStream output) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);

        template.query("select content from binary_data where id=?", rs -> {

            if (!rs.next()) {
                return null;
            }

            // The blob's input stream is closed after copying, and read errors are wrapped as
            // StorageException.
            try (InputStream data = rs.getBinaryStream(1)) {
                IOUtils.copy(data, output);
                return null;
            } catch (IOException ioe) {
                throw new StorageException("Error reading blob data", ioe);
            }
        }, dataId);

    }

    @Override
    public void deleteBinaryData(String declId, String dataId) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);

        // An update count of zero means no such blob, which is reported as an error rather than
        // ignored.
        int result = template.update("delete from binary_data where id=?", dataId);
        if (result == 0) {
            throw new StorageException("Binary data with blob id = " + dataId + " doesn't exist");
        }
    }

    /**
     * The target database comes from getDataModelId. A null id means insert: a new UUID is
     * generated and written back into the caller's dto. Otherwise the row is updated by id, and
     * the method throws if no row matched.
     */
    @Override
    public void saveAttachment(AttachmentDto data) {

        DataSource dataSource = openDataSource(data.getDataModelId());
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);
        // always the same
        String docId = template.queryForObject("select id from tax_declaration", String.class);

        if (data.getId() == null) {
            // insert new
            data.setId(UUID.randomUUID().toString());
            // The failed flag is stored as 1 or 0, and listAttachments maps any positive value
            // back to true.
            template.update(
                    "insert into attachment(id, declaration_id, blob_id, thumbnail_blob_id, file_name, content_type, failed, file_size,"
                            + " thumbnail_size, digest, page_count)"
                            + " values(?,?,?,?,?,?,?,?,?,?,?)",
                    data.getId(), docId, data.getUuid(), data.getUuidThumbnail(), data.getFileName(),
                    data.getContentType(), data.isFailed() ? 1 : 0, data.getFileSize(), data.getThumbnailSize(),
                    data.getDigest(), data.getPageCount());

        } else {
            int result = template.update(
                    "update attachment set blob_id=?, thumbnail_blob_id=?, file_name=?, content_type=?, failed=?, file_size=?, thumbnail_size=?,"
                            + " digest=?, page_count=? where id=?",
                    data.getUuid(), data.getUuidThumbnail(), data.getFileName(), data.getContentType(),
                    data.isFailed() ? 1 : 0, data.getFileSize(), data.getThumbnailSize(), data.getDigest(),
                    data.getPageCount(), data.getId());
            if (result == 0) {
                throw new StorageException("Attachment with ID " + data.getId() + " doesn't exist");
            }
        }
    }

    /**
     * Always inserts, using the caller's id unchanged and never generating one, unlike
     * saveAttachment.
     */
    @Override
    public void insertAttachment(AttachmentDto data) {

        DataSource dataSource = openDataSource(data.getDataModelId());
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);
        // always the same
        String docId = template.queryForObject("select id from tax_declaration", String.class);

        template.update(
                "insert into attachment(id, declaration_id, blob_id, thumbnail_blob_id, file_name, content_type, failed, file_size,"
                        + " thumbnail_size, digest, page_count)"
                        + " values(?,?,?,?,?,?,?,?,?,?,?)",
                data.getId(), docId, data.getUuid(), data.getUuidThumbnail(), data.getFileName(),
                data.getContentType(), data.isFailed() ? 1 : 0, data.getFileSize(), data.getThumbnailSize(),
                data.getDigest(), data.getPageCount());

    }

    @Override
    public void deleteAttachment(String declId, String attId) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);
        checkSingleDeclaration(template);

        // A delete count of zero means the attachment was unknown, which throws.
        int result = template.update("delete from attachment where id = ?", attId);
        if (result == 0) {
            throw new StorageException("Attachment with ID " + attId + " doesn't exist");
        }
    }

    /**
     * Returns only attachments linked to the single declaration row. Each dto's data model id is
     * set to the caller's path, so it can be passed back to saveAttachment.
     */
    @Override
    public List<AttachmentDto> listAttachments(String declId) {

        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);
        checkSingleDeclaration(template);
        // always the same
        String docId = template.queryForObject("select id from tax_declaration", String.class);

        // mapRow delegates to mapAttachment, and the sequential col counter must follow the select
        // list order.
        return template.query(
                "select id, blob_id, thumbnail_blob_id, file_name, content_type, failed, file_size, thumbnail_size, digest, page_count"
                        + " from attachment where declaration_id=?",
                new RowMapper<AttachmentDto>() {

                    public AttachmentDto mapAttachment(ResultSet rs, int row) throws SQLException {
                        AttachmentDto data = new AttachmentDto();
                        data.setDataModelId(declId);

                        int col = 1;

                        data.setId(rs.getString(col++));
                        data.setUuid(rs.getString(col++));
                        data.setUuidThumbnail(rs.getString(col++));
                        data.setFileName(rs.getString(col++));
                        data.setContentType(rs.getString(col++));
                        data.setFailed(rs.getInt(col++) > 0);
                        data.setFileSize(rs.getLong(col++));
                        data.setThumbnailSize(rs.getInt(col++));
                        data.setDigest(rs.getString(col++));
                        data.setPageCount(rs.getInt(col++));

                        return data;
                    }

                    @Override
                    public AttachmentDto mapRow(ResultSet rs, int row) throws SQLException {
                        return mapAttachment(rs, row);
                    }
                }, docId);
    }


    /**
     * Inserts with no single-declaration check. A null validUntil is stored as SQL null through
     * toCalendar.
     */
    @Override
    public void createSnapshareRequest(String declId, SnapshareRequestDto data) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        template.update(
                "insert into snapshare_request(request_id, destination_id, domain_path, scope_id, valid_until)"
                        + " values(?,?,?,?,?)",
                data.getRequestId(), data.getDestinationId(), data.getDomainPath(), data.getScopeId(),
                toCalendar(data.getValidUntil()));
    }

    @Override
    public void deleteSnapshareRequest(String declId, String reqId) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);
        // Deleting an unknown request id is silently a no-op, unlike the attachment and blob
        // deletes.
        template.update("delete from snapshare_request where request_id=?", reqId);
    }

    @Override
    public List<SnapshareRequestDto> listSnapshareRequests(String declId) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        // clean up obsolete records
        int cleanedUp = template.update("delete from snapshare_request where valid_until < ?",
                toCalendar(new Date()));
        if (cleanedUp > 0) {
            log.info("Deleted {} outdated snapshare requests", cleanedUp);
        }
        // All remaining rows are returned, with validity read back in UTC.
        return template.query(
                "select request_id, destination_id, domain_path, scope_id, valid_until" + " from snapshare_request",
                new RowMapper<SnapshareRequestDto>() {

                    public SnapshareRequestDto mapSnapshareRequest(ResultSet rs, int row) throws SQLException {
                        SnapshareRequestDto data = new SnapshareRequestDto();
                        data.setRequestId(rs.getString(1));
                        data.setDestinationId(rs.getString(2));
                        data.setDomainPath(rs.getString(3));
                        data.setScopeId(rs.getString(4));
                        data.setValidUntil(rs.getTimestamp(5, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));

                        return data;
                    }

                    @Override
                    public SnapshareRequestDto mapRow(ResultSet rs, int row) throws SQLException {
                        return mapSnapshareRequest(rs, row);
                    }
                });
    }

    /**
     * Insert-only, so existing submissions are never overwritten. An empty id is replaced by a new
     * UUID written back into the caller's dto. A given id that already exists is rejected.
     */
    @Override
    public void saveSubmission(SubmissionDto submission) {

        DataSource dataSource = openDataSource(submission.getDeclarationId());
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);
        // always the same
        String docId = template.queryForObject("select id from tax_declaration", String.class);

        if (StringUtils.isEmpty(submission.getId())) {
            // new submission rec ID needed
            String id = UUID.randomUUID().toString();
            submission.setId(id);
        } else {
            // check for collision
            int count = template.queryForObject("select count(*) from submission where id=?", Integer.class,
                    submission.getId());
            if (count > 0) {
                throw new StorageException("Not allowed to overwrite existing submission data");
            }
        }
        // Null metadata is stored as SQL null here rather than the "" used for declarations.
        // listSubmissions treats both null and empty as absent.
        String meta = submission.getMetaData() == null ? null : gson.toJson(submission.getMetaData());

        template.update(
                "insert into submission(id, declaration_id, mode, submission_timestamp, open_until, metadata)"
                        + " values(?,?,?,?,?,?)",
                submission.getId(), docId, submission.getMode(), toCalendar(submission.getSubmissionTimestamp()),
                toCalendar(submission.getOpenUntil()), meta);

    }

    /**
     * Lists every submission row without filtering by declaration_id, and stamps each with the
     * caller's path as its declaration id.
     */
    @Override
    public List<SubmissionDto> listSubmissions(String declId) {
        DataSource dataSource = openDataSource(declId);
        JdbcTemplate template = new JdbcTemplate(dataSource);

        checkSingleDeclaration(template);

        return template.query(
                "select id, mode, submission_timestamp, open_until, metadata from submission",
                new RowMapper<SubmissionDto>() {

                    public SubmissionDto mapSubmission(ResultSet rs, int row) throws SQLException {
                        SubmissionDto submission = new SubmissionDto();
                        submission.setDeclarationId(declId);
                        submission.setId(rs.getString(1));
                        submission.setMode(rs.getString(2));
                        submission.setSubmissionTimestamp(rs.getTimestamp(3, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        submission.setOpenUntil(rs.getTimestamp(4, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
                        String metaData = rs.getString(5);
                        if (StringUtils.isNotEmpty(metaData)) {
                            submission.setMetaData(gson.fromJson(metaData, Map.class));
                        }

                        return submission;
                    }

                    @Override
                    public SubmissionDto mapRow(ResultSet rs, int row) throws SQLException {
                        return mapSubmission(rs, row);
                    }
                });
    }

    /**
     * A UTC calendar makes JDBC store the instant in UTC, matching the UTC calendars used on every
     * read. A null date passes through as SQL null.
     */
    private Calendar toCalendar(Date d) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(d);
        return c;
    }

    /**
     * Closes the cached pool and deletes the cached path's trace file, but leaves both fields set.
     * openDataSource will not reuse the closed pool because it checks isClosed, and
     * deleteDeclaration clears the fields itself.
     */
    public void closeDataSource() {
        synchronized (this) {
            if (cachedDataSource != null) {
                try {
                    cachedDataSource.close();
                } catch (SQLException e) {
                    log.warn("Error closing h2 data source", e);
                }
            }
            if (cachedPath != null) {
                deleteDbFile(cachedPath + DbFileSuffixes.traceDbSuffix);
            }
        }
    }

    /**
     * Returns false when the file is absent. With dbMode set, the path is resolved through H2's
     * FilePath under that scheme and reports true once delete is called; otherwise it returns
     * java.io.File's result.
     */
    private boolean deleteDbFile(String dbPath) {
        if (dbMode != null && !dbMode.isEmpty()) {
            FilePath p = FilePath.get(dbMode + ":" + dbPath);
            if (p.exists()) {
                p.delete();
                return true;
            } else {
                return false;
            }
        } else {
            File f = new File(dbPath);
            if (f.exists()) {
                return f.delete();
            } else {
                return false;
            }
        }
    }

    @Override
    public void destroy() throws Exception {
        closeDataSource();
    }


}
