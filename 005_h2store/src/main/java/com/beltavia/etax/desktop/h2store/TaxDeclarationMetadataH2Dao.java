/*
 * Reads declaration metadata and submission records from an H2 database file whose path is the
 * declaration id. Each public method builds its own single-connection data source from that path,
 * runs one query through a JdbcTemplate, and maps the rows into model objects. JSON metadata
 * columns are parsed into maps with a shared Gson instance. Any mode set through setMode is
 * written into the JDBC URL, so it only takes effect for loads made after it is set.
 */
package com.beltavia.etax.desktop.h2store;

import com.google.gson.Gson;
import com.beltavia.core.submission.model.Submission;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetaData;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetadataDAO;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

public class TaxDeclarationMetadataH2Dao implements TaxDeclarationMetadataDAO {
	private static final Logger logger = LoggerFactory.getLogger(TaxDeclarationMetadataH2Dao.class);
	/**
	 * Optional segment placed between "jdbc:h2:" and the path; when null or empty it is left out
	 * of the URL.
	 */
	private String mode;
	private Gson gson = new Gson();

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Derives the H2 path by stripping or adding the ".mv.db" suffix, e.g. "data/x.mv.db" gives
	 * the path "./data/x" because it is relative, while "/tmp/x" stays "/tmp/x" and "/tmp/x.mv.db"
	 * is used only for the absolute check.
	 */
	private DataSource createDataSource(String filename) {
		// Split off the ".mv.db" extension, or append it for the file check
		String path, fullPath;
		if (filename.endsWith(".mv.db")) {
			fullPath = filename;
			path = filename.substring(0, filename.length() - ".mv.db".length());
		} else {
			fullPath = filename + ".mv.db";
			path = filename;
		}
		// if relative path, prepend ./
		File file = new File(fullPath);
		if (!file.isAbsolute()) {
			// The "./" prefix marks the name as relative to the working directory, which H2
			// expects for relative file paths.
			path = "./" + path;
		}
		String jcbcUrl = "jdbc:h2:";
		if (mode != null && !mode.isEmpty()) {
			jcbcUrl += mode + ":";
		}
		// FILE_LOCK=NO opens the file without taking a lock, and ACCESS_MODE_DATA=r opens its data
		// read-only.
		jcbcUrl += path + ";FILE_LOCK=NO;ACCESS_MODE_DATA=r";
		BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName("org.h2.Driver");
		ds.setUrl(jcbcUrl);
		ds.setUsername("sa");
		ds.setPassword("");
		// max one connection
		ds.setMaxTotal(1);
		// keep no idle connections
		ds.setMaxIdle(0);
		return ds;
	}

	@Override
	public TaxDeclarationMetaData loadMetaData(String declarationId) {
		DataSource ds = createDataSource(declarationId);
		JdbcTemplate jdbcTemplate = new JdbcTemplate(ds);
		// The left join on 1=1 attaches the single newest submission, or nulls when there is none,
		// to every declaration row; only the first row is read.
		return jdbcTemplate.query(
				"select ste.model, ste.created_at, ste.last_modified, ste.metadata, sub.mode as submissionMode, sub.submission_timestamp "
						+ "from tax_declaration ste " + "left join "
						+ "(select top 1 * from submission order by submission_timestamp desc) sub on 1=1",
				new ResultSetExtractor<TaxDeclarationMetaData>() {

					@Override
					public TaxDeclarationMetaData extractData(ResultSet rs) throws SQLException, DataAccessException {
						// An empty tax_declaration table yields null instead of a metadata object.
						if (!rs.next()) {
							return null;
						}
						TaxDeclarationMetaData meta = new TaxDeclarationMetaData();
						meta.setDeclarationId(declarationId);
						meta.setDomainModelId(rs.getString(1));
						// Reading with a UTC calendar makes the stored timestamp be interpreted as
						// UTC rather than in the JVM's default zone.
						meta.setCreatedAt(rs.getTimestamp(2, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
						meta.setLastModified(rs.getTimestamp(3, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
						String metaDataStr = rs.getString(4);
						if (metaDataStr != null && !metaDataStr.isEmpty()) {

							@SuppressWarnings("unchecked")
							Map<String, Object> map = gson.fromJson(metaDataStr, Map.class);
							meta.setMetaData(map);
						}
						// Ensures a map exists even when the metadata column is null or empty, so
						// the two submission keys below can always be added.
						if (meta.getMetaData() == null) {
							meta.setMetaData(new HashMap<>());
						}
						// Both submission values are null when the join found no submission row.
						meta.getMetaData().put("submissionMode", rs.getString(5));
						meta.getMetaData().put("submissionTimestamp",
								rs.getTimestamp(6, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
						return meta;
					}
				});
	}

	@Override
	public List<Submission> listSubmissions(String declarationId) {
		DataSource ds = createDataSource(declarationId);
		JdbcTemplate jdbcTemplate = new JdbcTemplate(ds);
		// Maps every submission row in the order the database returns them, tagging each with the
		// given declaration id; rows with empty metadata leave the submission's metadata unset.
		return jdbcTemplate.query("select id, mode, submission_timestamp, open_until, metadata from submission",
				new RowMapper<Submission>() {
					@Override
					public Submission mapRow(ResultSet rs, int rowNum) throws SQLException {
						Submission sub = new Submission();
						sub.setDeclarationId(declarationId);
						sub.setId(rs.getString(1));
						sub.setMode(rs.getString(2));
						sub.setSubmissionTimestamp(rs.getTimestamp(3, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
						sub.setOpenUntil(rs.getTimestamp(4, Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
						String metaDataStr = rs.getString(5);
						if (StringUtils.isNotEmpty(metaDataStr)) {
							@SuppressWarnings("unchecked")
							Map<String, Object> metaData = gson.fromJson(metaDataStr, Map.class);
							sub.setMetaData(metaData);
						}
						return sub;
					}
				});
	}

}
