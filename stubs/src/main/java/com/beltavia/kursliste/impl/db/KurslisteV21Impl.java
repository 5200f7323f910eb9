// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.impl.db).
package com.beltavia.kursliste.impl.db;

import com.beltavia.kursliste.api.KurslisteV21;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Kursliste V2.1 read from the Kursliste database: the table {@code kursliste} holds the list's tax year.
 */
public class KurslisteV21Impl implements KurslisteV21 {

	private final DataSource dataSource;

	public KurslisteV21Impl(final DataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public int getYear() {
		try (Connection connection = dataSource.getConnection();
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("select max(tax_year) from kursliste")) {
			return rs.next() ? rs.getInt(1) : 0;
		}
		catch (final SQLException e) {
			throw new IllegalStateException("Kursliste database can't be read", e);
		}
	}
}
