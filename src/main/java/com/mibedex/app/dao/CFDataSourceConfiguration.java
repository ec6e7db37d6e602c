package com.mibedex.app.dao;

import com.mibedex.app.utility.SpringContextHandler;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * This class is Spring Boot Configuration class to configure the DataSources
 * and JdbcTemplates of the application
 * 
 */
@ConditionalOnExpression("${spring.database.enabled:false} || ${spring.cf.db.enabled:false} || ${spring.db2.enabled:false}")
@Configuration
public class CFDataSourceConfiguration {
	private static Logger logger = LoggerFactory.getLogger(CFDataSourceConfiguration.class);

	public static final String CF_DB_URL = "spring.cf.db.jdbc-url";
	public static final String CF_DB_CLASS_NAME = "spring.cf.db.driverClassName";
	public static final String CF_DB_USER_NAME = "spring.cf.db.username";
	public static final String CF_DB_PASSWORD = "spring.cf.db.password";

	@Value("${spring.database.usecustomdatasource:false}")
	private boolean hasCustomDataSource;

	@Value("${spring.database.customdatasourcename:}")
	private String customDataSourceName;

	@Value("${spring.cf.db.enabled:false}")
	private boolean isCfDbEnabled;

	@Value("${spring.db2.enabled:false}")
	private boolean isDb2Enabled;

	@Value("${spring.database.enabled:false}")
	private boolean isDatabaseEnabed;

	/**
	 * Bean to get DataSource properties using "spring.datasource" prefix if user has
	 * not provided a Custom DataSource<br>
	 * or get bean as per Custom DataSource name(i.e) spring.database.customdatasourcename<br>
	 * <code>@Bean</code> - indicates that a method produces a bean to be
	 * managed by the Spring container<br>
	 * <code>@ConfigurationProperties</code> - bind the external configurations of specific properties prefix
	 * 
	 * @return DataSource or Custom DataSource
	 * 
	 * @see org.springframework.context.annotation.Bean
	 * @see org.springframework.boot.context.properties.ConfigurationProperties
	 */
	@ConditionalOnExpression("${spring.database.enabled:false} || ${spring.db2.enabled:false}")
	@Bean
	@ConfigurationProperties(prefix = "spring.datasource")
	public DataSource cfDb2DataSource() {
		// When the custom flag is on, the @ConfigurationProperties binding of the
		// "spring.datasource" prefix still applies to the looked-up bean, so those properties can
		// override its settings.
		if (hasCustomDataSource) {
			// Returns whatever bean carries the configured name; a blank name or a bean that is
			// not a DataSource fails here at startup.
			return (DataSource) SpringContextHandler.getBean(customDataSourceName);
		}
		// Builds an empty DataSource; url, driver and credentials come only from the
		// "spring.datasource" properties bound after this method returns.
		return DataSourceBuilder.create().build();
	}

	/**
	 * Bean to get JdbcTemplate on the DataSource of cfDb2DataSource<br>
	 * <code>@Bean</code> - indicates that a method produces a bean to be
	 * managed by the Spring container<br>
	 * 
	 * @return JdbcTempate - having DataSource properties
	 * @see org.springframework.context.annotation.Bean
	 */
	@ConditionalOnExpression("${spring.database.enabled:false} || ${spring.db2.enabled:false}")
	@Bean("cfDb2JdbcTemplate")
	public JdbcTemplate cfDb2JdbcTemplate() {
		// Inside a @Configuration class this call goes through the container proxy and yields the
		// shared singleton bean, not a second pool.
		return new JdbcTemplate(cfDb2DataSource());
	}

	/**
	 * Bean to get DataSource properties using "spring.cf.db" prefix if <br>
	 * user configured the application to use Database Server<br>
	 * <code>@Bean</code> - indicates that a method produces a bean to be
	 * managed by the Spring container<br>
	 * <code>@ConfigurationProperties</code> - bind the external configurations of
	 * specific properties prefix
	 * 
	 * @return DataSource - having DataSource properties
	 * @see org.springframework.context.annotation.Bean
	 * @see org.springframework.boot.context.properties.ConfigurationProperties
	 */

	@ConditionalOnExpression("${spring.cf.db.enabled:false}")
	@Bean(name = "cfDataSource")
	@ConfigurationProperties(prefix = "spring.cf.db")
	public DataSource cfDataSource() {
		// Builds an empty DataSource whose settings come only from the "spring.cf.db" properties,
		// so the CF_DB_* keys above must be set.
		return DataSourceBuilder.create().build();
	}

	/**
	 * Bean to get JdbcTemplate on the "cfDataSource" DataSource if <br>
	 * user configured the application to use Database Server<br>
	 * <code>@Bean</code> - indicates that a method produces a bean to be
	 * managed by the Spring container<br>
	 * 
	 * @return JdbcTemplate - having DataSource properties
	 * @see org.springframework.context.annotation.Bean
	 */

	@ConditionalOnExpression("${spring.cf.db.enabled:false}")
	@Bean("cfJdbcTemplate")
	public JdbcTemplate cfJdbcTemplate(@Qualifier("cfDataSource") DataSource cfDataSource) {
		return new JdbcTemplate(cfDataSource);
	}

	/**
	 * Bean to to indicate the status of datasource that has initialized<br>
	 * <code>@Bean</code> - indicates respective datasource bean is created and maps to dataSourceStatus.<br>
	 * <code>@Lazy</code> - initialize the bean whether subsequent other bean required or not.
	 * 
	 * @see org.springframework.context.annotation.Bean
	 * @see org.springframework.context.annotation.Lazy
	 */
	@Bean("dataSourceStatus")
	@Lazy(false)
	public String dataSourceStatus() {
		// With no flags set the result stays empty and an empty line is logged.
		String dataSourceStatus = "";
		logger.info("CFDataSourceConfiguration initialization status...");
		if (isCfDbEnabled) {
			dataSourceStatus += "VSAM Datasource initialized. ";
		}
		// Either flag enables the same "spring.datasource" bean, so one message covers both.
		if (isDb2Enabled || isDatabaseEnabed) {
			dataSourceStatus += "Databse Datasource initialized.";
		}
		logger.info(dataSourceStatus);
		return dataSourceStatus;
	}
}
