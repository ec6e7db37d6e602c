/*
 * Checks that dropping a table in Db2 mode ignores only SQLCODE -204 and turns other errors into a
 * CFException. A mocked JdbcTemplate throws for two exact statements, and the mock and the Db2
 * flag are put into private fields by reflection.
 */
package com.mibedex.app.vsam.dao;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;

import com.mibedex.app.exception.CFException;

import java.sql.SQLSyntaxErrorException;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Dropping a cluster table on Db2, where a missing table is SQLCODE -204.
 */
class VsamRepositoryDropTest {

	@Test
	void db2DropToleratesOnlyAMissingTable() {
		JdbcTemplate jdbc = mock(JdbcTemplate.class);
		// The third argument of SQLSyntaxErrorException is the vendor code, which carries the
		// SQLCODE the repository tests.
		doThrow(new BadSqlGrammarException("drop", "drop table GONE",
				new SQLSyntaxErrorException("undefined name", "42704", -204))).when(jdbc).execute("drop table GONE");
		doThrow(new BadSqlGrammarException("drop", "drop table BAD",
				new SQLSyntaxErrorException("illegal symbol", "42601", -104))).when(jdbc).execute("drop table BAD");
		VsamRepository repository = new VsamRepository();
		ReflectionTestUtils.setField(repository, "jdbcTemplate", jdbc);
		// Selects the Db2 branch of dropTableIfExists.
		ReflectionTestUtils.setField(repository, "isDb2Compatible", true);

		assertDoesNotThrow(() -> repository.dropTableIfExists("GONE"));
		assertThrows(CFException.class, () -> repository.dropTableIfExists("BAD"));
	}
}
