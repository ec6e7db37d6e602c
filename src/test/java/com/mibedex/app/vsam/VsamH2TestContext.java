/*
 * Starts a Spring context holding the beans a converted batch program uses for VSAM, backed by an
 * H2 file database inside the caller's folder. cluster() and key() write the JSON cluster
 * definitions that the VSAM parser loads. The caller owns the returned context and must clear it
 * when finished.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.dao.CFDataSourceConfiguration;
import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.dao.VsamRepository;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;

/**
 * The beans a converted batch program has for VSAM (data source, repository, parser and the
 * context handler), on an H2 file database in the given folder.
 */
public class VsamH2TestContext {

	/**
	 * An empty configuration class whose only job is to turn on configuration-properties binding
	 * for the registered beans.
	 */
	@Configuration
	@EnableConfigurationProperties
	static class Binding {
	}

	public static AnnotationConfigApplicationContext start(Path dir, Map<String, Object> properties) {
		// Copies the caller's map, which may be immutable such as Map.of(), and then forces the
		// database settings over it.
		Map<String, Object> all = new HashMap<>(properties);
		all.put("spring.cf.db.enabled", "true");
		// The database file sits inside dir, so each temporary folder gets a fresh database.
		all.put("spring.cf.db.jdbc-url", "jdbc:h2:file:" + dir.resolve("vsamdb"));
		all.put("spring.cf.db.driverClassName", "org.h2.Driver");
		all.put("spring.cf.db.username", "sa");
		all.put("spring.cf.db.password", "");
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// addFirst gives these properties priority over every other property source.
		context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("vsamTest", all));
		context.register(SpringContextHandler.class, Binding.class, CFDataSourceConfiguration.class,
				VsamRepository.class, VSAMParser.class);
		context.refresh();
		return context;
	}

	/** Writes a cluster definition as <dir>/<name>.json and returns its path. */
	public static String cluster(Path dir, String name, boolean rrds, boolean fixed, int recLength, String keys)
			throws java.io.IOException {
		Path json = dir.resolve(name + ".json");
		// Names are inserted without escaping, so they must not contain quotes or backslashes.
		java.nio.file.Files.writeString(json, "{\"clusterName\":\"" + name + "\",\"isRRDS\":" + rrds + ",\"isFixed\":"
				+ fixed + ",\"recLength\":" + recLength + ",\"clusterKeys\":[" + keys + "]}");
		return json.toString();
	}

	public static String key(String name, int offset, int length, boolean primary, boolean unique) {
		// key("K", 0, 3, true, true) gives
		// {"keyName":"K","offset":0,"length":3,"isPrimary":true,"isUnique":true}.
		return "{\"keyName\":\"" + name + "\",\"offset\":" + offset + ",\"length\":" + length + ",\"isPrimary\":"
				+ primary + ",\"isUnique\":" + unique + "}";
	}
}
