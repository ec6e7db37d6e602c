/*
 * Wraps a SQLJ connection context for the DB2 JCC driver and resolves, per program name, the
 * profile key that SQLJ static statements need. Every instance registers with one shared static
 * ProfileGroup, and each constructor takes the SQLJ loader for this class. setProfileKey uses that
 * loader to load the profile named after the program and caches the key in a static map.
 * setRowSetPosition reads that cached key, so setProfileKey must run first for the same program
 * name. A lazily built default context lives in a static field and can be replaced with
 * setDefaultContext.
 */
package com.mibedex.app.dao;

import com.ibm.db2.jcc.sqlj.EntryInfo;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.ProfileGroup;

/**
 * <p>
 * DB2SqljCtx is a class that wraps a sqlj connection context for the DB2 JCC
 * driver. The profile keys needed for SQLJ to perform its static calls are
 * loaded per program name and cached.
 * </p>
 *
 */

public class DB2SqljCtx extends ConnectionContextImpl implements ConnectionContext {
	private static Logger logger = LoggerFactory.getLogger(DB2SqljCtx.class);
                         
    private static Map m_typeMap = null;
    /**
     * Shared by all instances and by the static getProfileKey and getProfile helpers, so a key
     * loaded through one context resolves its profile from any other.
     */
    private static final ProfileGroup profiles = new ProfileGroup();
    private static DB2SqljCtx defaultContext = null;
    public Connection db2Conn = null;

	public Loader loader;
	/**
	 * A static cache keyed by program name; writes are synchronised on the map.
	 */
	private static HashMap <String, Object> profileList = new HashMap<String, Object>();
	public Object profileKey;

    /**
     * Only this constructor stores the raw Connection in db2Conn; the other constructors leave it
     * null.
     */
    public DB2SqljCtx(Connection conn, String _progName) throws SQLException
    {
    	super(profiles, conn);
    	loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
    	db2Conn = conn;
    }
    /**
     * Removing the entry makes the next setProfileKey for that name load the key through the
     * loader again; a name that is not cached is ignored without logging.
     */
    public static void removeFromProfile(String _progName) {
    	synchronized (profileList) {
    	if (profileList.containsKey(_progName)) {
    		profileList.remove(_progName);
    		logger.info("Remove Profile for {} cache cleared. ", _progName);
    	}
    	}
    }
    /**
     * The cache key is the name as given, while the profile name is built from the trimmed name:
     * 'PGM01 ' loads 'PGM01_SJProfile0' but is cached under 'PGM01 '. Lookup and insert run under
     * one lock on the map, so two threads cannot both load the same name.
     */
    public void setProfileKey(String _progName) throws SQLException{
    	synchronized (profileList) {
    	if (profileList.containsKey(_progName)) {
        	profileKey = profileList.get(_progName);
    	} else {
    		profileKey = getProfileKey(loader, _progName.trim()+"_SJProfile0");
        	profileList.put(_progName, profileKey);
    		logger.info("Set ProfileKey for {} loaded to cache. ", _progName);
    	}
    	}
    }
    /**
     * Marks the section of the given statement as a rowset cursor by setting
     * the driver's internal fields through reflection.
     */
    public void setRowSetPosition(String _progName, int _stmtSeq) {
    	Object o;
    	// Uses the key cached by setProfileKey for this exact name; _stmtSeq is a zero-based index
    	// into each customization's entry array and must be below its length.
    	Object tempProfileKey = profileList.get(_progName);
    	Profile tempProfile = getProfile(tempProfileKey);
    	Enumeration cust = tempProfile.getCustomizations();
    	while(cust.hasMoreElements()) {
            o = cust.nextElement();
    		Field field = null;
    		try {
    			// Each private field is looked up on the object's own class and then on its direct
    			// superclass, because getDeclaredField does not search inherited fields; a field
    			// two levels up is not found.
    			try {
    				field = o.getClass().getDeclaredField("customData_");
    			}catch (Exception e) {
    				field = o.getClass().getSuperclass().getDeclaredField("customData_");
    			}
    			field.setAccessible(true);
    			o = field.get(o);
    			
    			try {
    				field = o.getClass().getDeclaredField("m_entries");
    			}catch (Exception e) {
    				field = o.getClass().getSuperclass().getDeclaredField("m_entries");
    			}
    			field.setAccessible(true);
    			o = field.get(o);
    			EntryInfo[] entries = (EntryInfo[])o;
				EntryInfo entry = entries[_stmtSeq];
    			
				field = null;
				try {
    				field = entry.getClass().getDeclaredField("section_");
				}catch (Exception e) {
    				field = entry.getClass().getSuperclass().getDeclaredField("section_");
				}
				field.setAccessible(true);
				o = field.get(entry);

				field = null;
				try {
    				field = o.getClass().getDeclaredField("isRowsetCursor_");
				}catch (Exception e) {
    				field = o.getClass().getSuperclass().getDeclaredField("isRowsetCursor_");
				}
				field.setAccessible(true);
				field.set(o, new Boolean(true));
    		}catch (Exception e) {
    			logger.error("Error in setRowSetPosition - {}", e.getMessage());
    		}
    	}	
    }
    public DB2SqljCtx(String url, String user, String password, boolean autoCommit) throws SQLException
    {
    	super(profiles,  url, user,  password, autoCommit);
    	loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
    }
    public DB2SqljCtx(String url, Properties info, boolean autoCommit) throws SQLException
    {
    	super(profiles,  url, info, autoCommit);
    	loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
    }
    public DB2SqljCtx(String url, boolean autoCommit) throws SQLException
    {
    	super(profiles,  url, autoCommit);
    	loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
    }
    public DB2SqljCtx(ConnectionContext other) throws SQLException
    {
    	super(profiles,  other);
    	loader = RuntimeContext.getRuntime().getLoaderForClass(getClass());
    }
    /**
     * Built only on the first call and only when the SQLJ runtime has a default connection; if
     * there is none or construction throws SQLException, null is returned and the next call tries
     * again.
     */
    public static DB2SqljCtx getDefaultContext(String _progName) {
    	if (defaultContext == null) {
    		Connection conn = RuntimeContext.getRuntime().getDefaultConnection();
    		if (conn != null) {
    			try {
    				defaultContext = new DB2SqljCtx(conn, _progName);
    			}catch(SQLException se) {
    			}
    		}
    	}    	
		return defaultContext;
    }
    public static void setDefaultContext(DB2SqljCtx ctx) {
    	defaultContext = ctx;
    }
    public static Object getProfileKey(Loader loader, String profileName) throws SQLException {
    	return profiles.getProfileKey(loader, profileName);
    }
    public static Profile getProfile(Object profileKey) {
    	return profiles.getProfile(profileKey);
    }
    public Map getTypeMap()
    {
        return m_typeMap;
    }
    
}
