/*
 * Wraps each Spring application context handed to this component in a CFContext and gives the rest
 * of the program static access to beans, properties and files through it. Lookups first use the
 * context registered for the calling thread and fall back to the first context ever registered.
 * Methods that change bean definitions remove and re-register them on the underlying
 * annotation-config context, picking the cast from isWebContext. File-name, cluster-key,
 * disposition, temp-file and cache operations are forwarded to one shared JclUtils, so
 * setApplicationContext must have run before any of them is called, or they throw
 * NullPointerException.
 */
package com.mibedex.app.utility;

import com.mibedex.app.dao.Db2Base;
import com.mibedex.app.data.CFContext;
import com.mibedex.app.data.DispPosition;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.file.DynamicVsamFile;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.step.DataSetInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.boot.web.servlet.context.AnnotationConfigServletWebServerApplicationContext;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Eager, not lazy, so Spring builds this bean while the context starts and setApplicationContext
 * fills the static state before other code calls the static helpers.
 */
@Component
@Lazy(false)
public class SpringContextHandler implements ApplicationContextAware {

	/**
	 * Keyed by thread, each thread that receives an application context sees its own CFContext. A
	 * synchronized map, so concurrent registration from several threads is coordinated here.
	 */
	private static Map<Thread,CFContext> contextMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * The first CFContext registered by any thread; getCFContext returns it to threads that have
	 * no entry of their own. Volatile so reads outside the class lock see the assignment.
	 */
	private static volatile CFContext mainContext=null;
	private static Logger logger = LoggerFactory.getLogger(SpringContextHandler.class);
	/**
	 * One instance shared by every thread and context, chosen by the first setApplicationContext
	 * call and never replaced afterwards.
	 */
	private static volatile JclUtils jclUtils = null;
	/**
	 * The map put needs no extra lock because the map is synchronized, while the class lock makes
	 * each check-then-set below atomic, so with concurrent calls only the first context becomes
	 * mainContext and only one JclUtils is chosen.
	 */
	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {

		CFContext cfContext = new CFContext(context);
		contextMap.put(Thread.currentThread(), cfContext);

		synchronized (SpringContextHandler.class) {
			if(mainContext == null) {
				logger.debug("Main cfcontext setted for thread {} ",Thread.currentThread().getName());
				mainContext = cfContext;
			}

			if(jclUtils==null) {
				// A bean named "JclUtils" in the first context wins; getBean returns null when no
				// such definition exists, which selects a plain new JclUtils instead.
				JclUtils jclUtilsBean = getBean(cfContext,"JclUtils",JclUtils.class);
				if(null != jclUtilsBean) {
					jclUtils = jclUtilsBean;
				}else {
					jclUtils = new JclUtils();
				}
			}
		}


	}

    /**
     * Program names that are routed to the queue bean; getProcess trims and upper-cases the name
     * before testing, so " mqget" matches "MQGET".
     */
    private static final Set<String> mqCalls = new HashSet<>(Arrays.asList("MQCONN","MQOPEN","MQGET",
			                                                       "MQPUT1","MQCMIT","MQCLOSE",
			                                                       "MQDISC","MQPUT","MQINQ",
			                                                       "MQSUB","MQPUB","MQBACK",
			                                                       "CSQBCONN","CSQBOPEN","CSQBGET",
			                                                       "CSQBPUT1","CSQBCOMM","CSQBCLOS",
			                                                       "CSQBDISC","CSQBPUT","CSQBINQ",
			                                                       "CSQBSUB","CSQBPUB","CSQBBACK"));

	/**
	 * Resolution order: an MQ call name on an MQ-enabled context goes to "cfqueuebean", otherwise
	 * the lower-cased trimmed name is tried, then the trimmed name as given. For " PayCalc ",
	 * "paycalc" is tried first and "PayCalc" second. Returns null when no context exists or
	 * neither name is defined.
	 */
	@SuppressWarnings("unchecked")
	public static BaseProcess getProcess(String beanName) {

		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return null;

		//MQ Program Call will Map first to the queue Bean as another precaution

		try {
			// Any exception from this branch is ignored and resolution continues with the ordinary
			// name lookup below.
			if(cfContext.hasMq() && mqCalls.contains(beanName.trim().toUpperCase())) {
				BaseProcess mqCallBean = getBean(cfContext,"cfqueuebean", BaseProcess.class);
				mqCallBean.setProgName(beanName.toUpperCase());
				// Adding Queue Bean to the dynamiclly accessed bean and the same 
				// prgrams call from within a loop many time, 
				// program will not create a new instance for every call
				// Preventing from instantiating a new instance unnecessarily for every program call.
				 
				cfContext.getDynamicallyAccessed().add("cfqueuebean");
				return mqCallBean;
			}
		}catch(Exception ex) {}

		String actualBeanName = beanName.toLowerCase().trim();

		BaseProcess bp = getBean(cfContext,actualBeanName, BaseProcess.class);

		if(bp!=null) {
			// The lower-cased name is recorded on both paths, including the fallback at 115, so
			// one spelling covers each program in the dynamically accessed list.
			cfContext.getDynamicallyAccessed().add(actualBeanName);
		} else { // added for backward compatability when there is no upper case bean name resolution found
			bp = getBean(cfContext,beanName.trim(), BaseProcess.class);
			if(bp!=null) {
				cfContext.getDynamicallyAccessed().add(actualBeanName);
			}
		}
		return bp;
	}

	/**
	 * Uses the calling thread's context. A null or blank name and a missing definition both yield
	 * null, while other Spring failures such as a bean of the wrong type still propagate.
	 */
	public static <T> T getBean(String beanName,Class<T> classType) {

		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return null;

		try {
			if(!StringUtils.hasText(beanName)) {
				return null;
			}
			return cfContext.getContext().getBean(beanName.trim(),classType);
		}catch(NoSuchBeanDefinitionException ex){
			return null;
		}
	}

	/**
	 * Same rules as the thread-based overload, but against an explicit context, which must not be
	 * null.
	 */
	public static <T> T getBean(CFContext cfContext,String beanName,Class<T> classType) {

		try {
			if(!StringUtils.hasText(beanName)) {
				return null;
			}
			return cfContext.getContext().getBean(beanName.trim(),classType);
		}catch(NoSuchBeanDefinitionException ex){
			return null;
		}
	}

	/**
	 * Untyped lookup by name with the same null results as the typed overload.
	 */
	public static Object getBean(String beanName) {

		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return null;

		try {
			if(!StringUtils.hasText(beanName)) {
				return null;
			}
			return cfContext.getContext().getBean(beanName.trim());
		}catch(NoSuchBeanDefinitionException ex){
			return null;
		}
	}

	/**
	 * Untyped lookup against an explicit, non-null context.
	 */
	public static Object getBean(CFContext cfContext,String beanName) {

		try {
			if(!StringUtils.hasText(beanName)) {
				return null;
			}
			return cfContext.getContext().getBean(beanName.trim());
		}catch(NoSuchBeanDefinitionException ex){
			return null;
		}
	}

	/**
	 * A missing property and a missing context both give "", so callers test isEmpty rather than
	 * null.
	 */
	public static String getValue(String key) {

		CFContext cfContext = getCFContext();
		
		return cfContext != null ? cfContext.getContext().getEnvironment().getProperty(key,"") : "";

	}

	/**
	 * Requires a non-null context; an undefined key gives "".
	 */
	protected static String getValue(CFContext cfContext,String key) {

		return cfContext.getContext().getEnvironment().getProperty(key,"");

	}

	/**
	 * Forwarded to the shared JclUtils, like the other setFileName and setClusterKey overloads.
	 */
	public static void setFileName(String beanName,String key) {

		jclUtils.setFileName(beanName, key);
	}

	public static void setFileName(CFFile cfFile,String key) {
		
		jclUtils.setFileName(cfFile, key);
	 
	}
	
	public static void setFileName(CFFile cfFile,String key, CFContext cfContext) {
		
		jclUtils.setFileName(cfFile, key,cfContext);
	 
	}

	public static void setClusterKey(String beanName , String stepName) {

		jclUtils.setClusterKey(beanName, stepName);
	}

	public static void setClusterKey(CFFileVsam vsam , String stepName) {
		
		jclUtils.setClusterKey(vsam, stepName) ;	 
	}


	/**
	 * Does nothing when there is no context or no CFFile bean under beanName.
	 */
	public static void setConcatenatedFilesInfo(String beanName,int noOfFiles,String key) {

		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return;

		CFFile cfFile = getBean(cfContext,beanName,CFFile.class);
		if(null != cfFile) {
			cfFile.setNoOfConcatenatedFiles(noOfFiles,key);
		}

	 
	}

	/**
	 * key names a property whose value becomes the file's character set; an undefined property
	 * passes "".
	 */
	public static void setCharSet(String beanName,String key) {

		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return;

		CFFile cfFile = getBean(cfContext,beanName,CFFile.class);
		if(null != cfFile) {
			cfFile.setFileCharSet(getValue(cfContext,key));
		}

	 
	}

	/**
	 * As with setCharSet, key is a property name and an undefined property passes "".
	 */
	public static void setAppendCrlfFlag(String beanName,String key) {
		CFContext cfContext = getCFContext();
		
		if(cfContext == null) return;

		CFFile cfFile = getBean(cfContext,beanName,CFFile.class);
		if(null != cfFile) {
			cfFile.setAppendCrlfFlag(getValue(cfContext,key));
		}
	}

	/**
	 * Closes a configurable context. When the context cannot be closed that way, or there is no
	 * context at all, the JVM is ended with status 0.
	 */
	public static void shutdown() {
 
		CFContext cfContext = getCFContext();
		
		if(cfContext != null)  {
			ApplicationContext context = cfContext.getContext();
			if(context instanceof ConfigurableApplicationContext) {
				((ConfigurableApplicationContext) context).close();
			}else {
				System.exit(0);
			}
		}else {
			System.exit(0);
		}

	}

	/**
	 * Replaces the definition with a bare GenericBeanDefinition of classType, so any scope or
	 * property settings of the old definition are dropped, and the next lookup builds a new
	 * instance. removeBeanDefinition fails for an unknown name, so this cannot create a bean that
	 * was never defined; that failure, and a context of another class than the two cast to, both
	 * return null.
	 */
	public static <T> T getFreshBean(String beanName,Class<T> classType) {

		CFContext cfContext = getCFContext();
		if(cfContext == null) {
			logger.debug("Unable to refresh bean : {} since the context is not updated",beanName);
			return null;
		}

		GenericBeanDefinition gbd = new GenericBeanDefinition();
		gbd.setBeanClass(classType);

		try {
			ApplicationContext context = cfContext.getContext();
			if(cfContext.isWebContext()) {
				((AnnotationConfigServletWebServerApplicationContext) context).removeBeanDefinition( beanName);
				((AnnotationConfigServletWebServerApplicationContext)context).registerBeanDefinition( beanName, gbd );
			}else {
				((AnnotationConfigApplicationContext) context).removeBeanDefinition( beanName);
				((AnnotationConfigApplicationContext)context).registerBeanDefinition( beanName, gbd );				
			}
			// Resolves through getCFContext, which gives the same context used above for the same
			// thread.
			return getBean(beanName,classType);
		}catch(Exception ex) {
			return null;
		}

	}


	/**
	 * Rebuilds the definition from nothing but the old bean class name, so a singleton is created
	 * again on its next lookup. Failures, including an unknown name, are only logged at debug
	 * level.
	 */
	public static void refreshBean(String beanName) {

		CFContext cfContext = getCFContext();
		if(cfContext == null) {
			logger.debug("Unable to refresh bean : {} since the context is not updated",beanName);
			return;
		}

		BeanDefinition beanDefinition;
		String beanClass;

		ApplicationContext context = cfContext.getContext();
		if(cfContext.isWebContext()) {
			try {
				beanDefinition = ((AnnotationConfigServletWebServerApplicationContext)context).getBeanDefinition(beanName);
				beanClass = beanDefinition.getBeanClassName();
				beanDefinition = new GenericBeanDefinition();
				beanDefinition.setBeanClassName(beanClass);
				
				((AnnotationConfigServletWebServerApplicationContext) context).removeBeanDefinition( beanName);
				((AnnotationConfigServletWebServerApplicationContext)context).registerBeanDefinition( beanName, beanDefinition );

				logger.debug("Bean with the name {} refreshed",beanName);
			}catch(Exception ex) {
				logger.debug("Unable to refresh bean : {} , {}",beanName,ex.getMessage());
			}

		}else {
			try {
				beanDefinition = ((AnnotationConfigApplicationContext)context).getBeanDefinition(beanName);
				beanClass = beanDefinition.getBeanClassName();
				beanDefinition = new GenericBeanDefinition();
				beanDefinition.setBeanClassName(beanClass);
				
				((AnnotationConfigApplicationContext) context).removeBeanDefinition( beanName);
				((AnnotationConfigApplicationContext)context).registerBeanDefinition( beanName, beanDefinition );

				logger.debug("Bean with the name {} refreshed",beanName);
			}catch(Exception ex) {
				logger.debug("Unable to refresh bean : {} , {}",beanName,ex.getMessage());
			}
		}
	}

	/**
	 * Registers without removing first, so an exception from the registration, such as a refused
	 * override of an existing name, is only logged at debug level and leaves the existing
	 * definition in place.
	 */
	public static <T> void registerBean(String beanName,Class<T> classType) {

		CFContext cfContext = getCFContext();
		if(cfContext == null) {
			logger.debug("Unable to refresh bean : {} since the context is not updated",beanName);
			return;
		}

		try {

			GenericBeanDefinition beanDefinition = new GenericBeanDefinition();
			beanDefinition.setBeanClass(classType);
			if(cfContext.isWebContext()) {
				((AnnotationConfigServletWebServerApplicationContext)cfContext.getContext()).registerBeanDefinition( beanName, beanDefinition );
			}else {
				((AnnotationConfigApplicationContext)cfContext.getContext()).registerBeanDefinition( beanName, beanDefinition );		
			}

		}catch(Exception ex) {
			logger.debug("Unable to register bean : {} , {}",beanName,ex.getMessage());
		}

	}

	/**
	 * Only the class name is stored, so the class is loaded when the bean is first created and an
	 * unknown name fails at that later lookup.
	 */
	public static void registerBean(String beanName,String classType) {

		CFContext cfContext = getCFContext();
		if(cfContext == null) {
			logger.debug("Unable to refresh bean : {} since the context is not updated",beanName);
			return;
		}

		try {

			BeanDefinition beanDefinition = new GenericBeanDefinition();
			beanDefinition.setBeanClassName(classType);
			if(cfContext.isWebContext()) {
				((AnnotationConfigServletWebServerApplicationContext)cfContext.getContext()).registerBeanDefinition( beanName, beanDefinition );
			}else {
				((AnnotationConfigApplicationContext)cfContext.getContext()).registerBeanDefinition( beanName, beanDefinition );		
			}

		}catch(Exception ex) {
			logger.debug("Unable to register bean : {} , {}",beanName,ex.getMessage());
		}

	}

	/**
	 * Tracked per context so close can close it later.
	 */
	public static void openedFile(CFFile cfFile) {

		CFContext cfContext = getCFContext();
		
		if(cfContext != null)  cfContext.getOpenedFiles().add(cfFile);

	}

	/**
	 * Tracked per context so close can close it later, alongside the plain files.
	 */
	public static void openedVsamFile(CFFileVsam vsam) {

		CFContext cfContext = getCFContext();
		
		if(cfContext != null)  cfContext.getOpenedVsamFiles().add(vsam);

	}

	/**
	 * Closes every tracked plain file, then every tracked VSAM file, of the calling thread's
	 * context only.
	 */
	public static void close() {

		CFContext cfContext = getCFContext();
		
		if(cfContext != null) {

			if(!cfContext.getOpenedFiles().isEmpty()) {
				cfContext.getOpenedFiles().forEach(CFFile::close);
			}

			if(!cfContext.getOpenedVsamFiles().isEmpty()) {
				cfContext.getOpenedVsamFiles().forEach(CFFileVsam::close);
			}

		}
	}

	public static void initStep() {

		jclUtils.initStep();

	}

	public static Set<String> dynamicBeans() {

		return jclUtils.dynamicBeans();

	}

	public static void removeFromDynamicBeans(String beanName) {

		jclUtils.removeFromDynamicBeans(beanName);

	}

	/**
	 * Returns null only when the thread has no entry and no context has been registered yet.
	 */
	public static CFContext getCFContext() {
		CFContext cfContext = contextMap.get(Thread.currentThread());
		if(cfContext != null) return cfContext;

		logger.debug("Returning main context for the thread {}",Thread.currentThread().getName());
		return mainContext;
	}

	/**
	 * No fallback to the main context, unlike the no-argument overload.
	 */
	public static CFContext getCFContext(Thread thread) {
		return contextMap.get(thread);
	}

	/**
	 * Without a context a new ObjectMapper is built on each call instead of the shared one.
	 */
	public static ObjectMapper getMapper() {

		CFContext cfContext = getCFContext();
		return cfContext == null ?  new ObjectMapper() : cfContext.getMapper();
	}

	/**
	 * Removes only the calling thread's entry and closes that context; mainContext is left as it
	 * is.
	 */
	public static void clearCFContext() {
		CFContext cfContext = contextMap.remove(Thread.currentThread());
		if(cfContext != null) {
			ApplicationContext applicationContext = cfContext.getContext();
			if(applicationContext instanceof ConfigurableApplicationContext) {
				((ConfigurableApplicationContext)applicationContext).close();
			}
		}
	}
	 
	/**
	 * Disposition handling here and in the overloads below is forwarded to the shared JclUtils.
	 */
	public static void setFileDispPosition(String beanName,String dispPostKey) throws CFException  {
		
		jclUtils.setFileDispPosition(beanName, dispPostKey);		
	}
	

	public static void setFileDispPosition(CFFile cfFile,String dispPostKey) throws CFException  {
		jclUtils.setFileDispPosition(cfFile, dispPostKey);		
	}
	
	public static void setFileDispPosition(CFFile cfFile,String dispPostKey,CFContext cfContext) throws CFException  {
		jclUtils.setFileDispPosition(cfFile, dispPostKey,cfContext);		
	}
	
	
	public static void handleDispPostion(List<String> filePostList,String dispPostKey)  {

		jclUtils.handleDispPostion(filePostList,dispPostKey);
	}
	
	
	public static void handleDispPostion(String filePostKey,String dispPostKey)  {

		jclUtils.handleDispPostion(filePostKey,dispPostKey);
	}
	
	public static void handleDispPostionAtStepEnd(boolean isSuccess)  {
		
		jclUtils.handleDispPostionAtStepEnd(isSuccess);
	}
		 

	/**
	 * Only names beginning with "&&", the JCL prefix for temporary data sets, are queued; other
	 * files and a missing context are ignored.
	 */
	public static void addFilesForDeletionAtJobEnd(File file) {
		CFContext cfContext = getCFContext();
		if(cfContext !=null && file.getName().startsWith("&&")) {
			cfContext.getTempFilesList().add(file);
		}
	}

	public static void deleteTmpFiles() {
 
		jclUtils.deleteTmpFiles();

	}

	public static void clearCache(){

		jclUtils.clearCache() ;		
	}


	public static void updateDDInfo(List<DataSetInfo> ddInfoList)  {
		jclUtils.updateDDInfo(ddInfoList);
	}

 
	public static void updateDDInfos(List<DataSetInfo> ddInfo)  {
		
		jclUtils.updateDDInfos(ddInfo);		
	}
	
	 
	/**
	 * Caches one CFFileInfo per file name in the context. On first sight the resolved name comes
	 * from gdgFileNameLookup on the trimmed name, while the map key stays untrimmed. Returns null
	 * for a null context or when the lookup throws CFException.
	 */
	protected static CFFileInfo updateFileMap(String fileName,CFContext cfContext)   {
		
		  try {
			
		if(cfContext != null) {
		 			java.util.Map<String,CFFileInfo> fileMap = cfContext.getFileMap();
					if(!fileMap.containsKey(fileName)) {
						CFFileInfo gdgFile = new CFFileInfo();
						gdgFile.setUpdatedFileName(gdgFile.gdgFileNameLookup(fileName.trim()));
						cfContext.getFileMap().put(fileName, gdgFile);
						return gdgFile;
					}else {
						return fileMap.get(fileName);
					}
		}
		} catch (CFException be) {
			logger.debug("Error updateFileMap - {}",be.getMessage());
			return null;
		}  
		return null;
	}
	
    /**
     * Returns the cached entry when present, otherwise builds and caches it through updateFileMap;
     * null when there is no context.
     */
    public static CFFileInfo getUpdatedFileInfo(String fileName)  {
    	
    	CFContext cfContext = getCFContext() ;
			if(cfContext!= null) {
			if(cfContext.getFileMap().containsKey(fileName)) {
				return cfContext.getFileMap().get(fileName);
			}else {
				return updateFileMap(fileName, cfContext);
			}
		}
			return null;
	}
	
    /**
     * Binds a DD name to a data set at run time. Returns 12 when no CFFile bean matches and 0
     * otherwise, including when a CFException is caught and logged.
     */
    public static int setDynamicAllocationFile(String ddName, String fileName, String dsp)  {

        try {
            CFContext cfContext = getCFContext();

            String[] beanList = cfContext.getContext().getBeanNamesForType(CFFile.class);
            String ddNameLower = ddName.toLowerCase().trim();
            CFFile cfFile = null;
            for (int i = 0; i < beanList.length; i++) {
                // Matches by suffix, so DD "INFILE " becomes "infile" and matches a bean such as
                // "step1infile"; when several names share the suffix, the first in the array wins.
                if (beanList[i].endsWith(ddNameLower)) {
                    cfFile = getBean(cfContext,beanList[i], CFFile.class);
                    break;
                }
            }
            if (cfFile == null) {
                return 12;
            }
            cfFile.setFileName(fileName.trim());
            String dispPostValue = com.mibedex.app.data.DispPosition.getFormattedDisp(dsp);
            // The formatted value is split into status, normal end and abnormal end, so at least
            // three comma-separated parts are expected.
            String[] dispVals = dispPostValue.split(",");
            com.mibedex.app.data.DispPosition dsp1 = new com.mibedex.app.data.DispPosition(dispVals[0], dispVals[1], dispVals[2]);
            // A MOD status makes later writes append to the existing file.
            if ("MOD".contentEquals(dsp1.getStatus())) {
                cfFile.setAppendOnWrite(true);
            }
            cfFile.setDsp(dsp1);
            // Queued so the disposition can be applied when the step ends.
            cfContext.addToDispPostionList(cfFile);

            logger.info("Set Dynamic Allocation for DD: {}, DSN: {} with DISP:({},{},{})", ddName.trim(), fileName.trim(), dsp1.getStatus(), dsp1.getTerminationStatus(), dsp1.getAbnormalTerminationStatus());
            return 0;
        } catch (CFException be) {
            logger.error("Error during hanlding Dynamic Allocation File - {}", be.getMessage());     
        }
		return 0;
    }

	/**
	 * Catches Error as well as Exception, so missing Db2 classes only produce a debug message and
	 * never fail the caller.
	 */
	public static void releaseConnection() {
		try {
			Db2Base db2Base = (Db2Base)getBean("db2Base");
			if(db2Base != null) db2Base.releaseConnection();			
		}catch(Error | Exception e) {
			logger.debug("Db2 jars not available. if the job you are running is non db2, then ignore this error. "+e.getMessage());
		}

	}

	/**
	 * Cleans up the "globalCache" bean when it is defined in the current context.
	 */
	public static void freeMain() {
		GlobalCacheBean globalCache = getBean("globalCache", GlobalCacheBean.class);
		if(null != globalCache) {
			globalCache.cleanUp();
		}
	}

	/**
	 * Serialises only the registration step; the lookup that follows runs outside it.
	 */
	private static final Object lockWhenRegisterinDynamicVsam  = new Object();
	private static String prefixForGlobalVsamKey = "GLOBAL.ddname.";

	/**
	 * Registers a DynamicVsamFile bean under fileName and tags it with the DD name. The DD
	 * characters are used as they stand, so {'V','S','1'} needs the property "GLOBAL.ddname.VS1",
	 * and trailing blanks would become part of the key. The cluster name is only checked for
	 * presence here; without it, null is returned and nothing is registered.
	 */
	public static CFFileVsam registerAndLoadGlobalDynamicVsam(String fileName, char[] ddName)  {

		String ddNameAsString = String.valueOf(ddName);
		String globalVsamKey = prefixForGlobalVsamKey+ddNameAsString;
		String clusterName =  SpringContextHandler.getValue(globalVsamKey);
		if(clusterName.isEmpty()) {
			logger.warn("Unable to find a key {} defined on program.properties that points to the cluseter name. "
					+ "This mapping is required for loading the VSAM cluster.",globalVsamKey);
			return null;
		}
		synchronized (lockWhenRegisterinDynamicVsam) {
			// registerBean logs and swallows failures, so when the name is already defined the
			// lookup below returns the existing bean if it is a DynamicVsamFile.
			SpringContextHandler.registerBean(fileName, DynamicVsamFile.class);
		}
		DynamicVsamFile dynVsamFile = getBean(fileName,DynamicVsamFile.class);
		// getBean yields null for a missing definition, and the null is passed on to the caller.
		if(dynVsamFile!=null) {
			dynVsamFile.setDdName(ddNameAsString);
		}
		return dynVsamFile;
		
	}

	
}
