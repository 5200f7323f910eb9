/*
 * Answers the Kursliste year with the highest tax_year in table kursliste. It takes a pooled
 * connection for each call and closes it again.
 */
package com.beltavia.etax.kurslistedb;

import com.beltavia.kursliste.api.KurslisteV2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Kursliste V2 of the Kursliste database: the table {@code kursliste} holds the list's tax year.
 */
public class SecurityRepository implements KurslisteV2 {

	private final BasicDataSource dataSource;

	public SecurityRepository(final BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public int getYear() {
		try (Connection connection = dataSource.getConnection();
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("select max(tax_year) from kursliste")) {
			// An empty table yields SQL NULL, which getInt reads as 0; no row also gives 0.
			return rs.next() ? rs.getInt(1) : 0;
		}
		catch (final SQLException e) {
			// getYear declares no checked exception, so a read failure surfaces unchecked.
			throw new IllegalStateException("Kursliste database can't be read", e);
		}
	}
}
