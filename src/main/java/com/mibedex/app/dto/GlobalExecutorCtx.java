package com.mibedex.app.dto;

import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Registry of annotated context and global DTO classes found on the classpath. Class metadata and
 * global DTO instances are static and shared; context instances and containers belong to each
 * GlobalExecutorCtx.
 */
public class GlobalExecutorCtx {

	/**
	 * Classpath scanning uses the loader that loaded ProgramContext, so classes visible only to
	 * another loader are not found here.
	 */
	private static final ClassLoader classLoader = ProgramContext.class.getClassLoader();

	private Map<String, ProgramContext> contextInstanceMap = new HashMap<>();

	/**
	 * Global DTOs are created lazily, once per class, and shared by every GlobalExecutorCtx. Access
	 * to the HashMap is synchronized on the map itself.
	 */
	private static Map<Class<?>, Object> globalDtoMap = new HashMap<>();

	private static final Map<Class<?>, ContextInformation> classContextMap = new HashMap<>();

	private static final Map<Class<?>, GlobalDtoInformation> globalDtoInformationMap = new HashMap<>();

	/**
	 * Keyed by upper-cased program name, e.g. PayrollCtx becomes "PAYROLL".
	 */
	private static final Map<String, ContextInformation> stringClassContextMap = new HashMap<>();

	private Map<String, char[]> dataMap = new ConcurrentHashMap<>();

	/*
	 * allows fetching Actual data type of container which was set by calling
	 * addContainer(containerName, data, type)
	 * 
	 * By default each container as stored as char[] in dataMap, using this relation
	 * we can get actual type of each container
	 */
	private Map<String, Class<?>> containerTypeRegistry = new ConcurrentHashMap<>();

	public static void load(Class<?> baseClass, ApplicationContext context) {
		try {
			Set<Class<?>> totalClasses = getClassesInPackageRecursive(baseClass.getPackage().getName(), context);
			List<Class<?>> contextClasses = totalClasses.stream().filter(clazz -> isAnnotationPresent(clazz, Context.class)).collect(Collectors.toList());
			List<Class<?>> globalDtos = totalClasses.stream().filter(clazz -> isAnnotationPresent(clazz, GlobalDto.class)).collect(Collectors.toList());
			
			contextClasses.forEach((ctx) -> {
				// Every "Ctx" in the simple name is removed, not only a suffix, so "CtxCtx"
				// becomes "". Two classes that give the same name overwrite each other in the
				// string map.
				String progName = ctx.getSimpleName().replace("Ctx", "").toUpperCase();
				ContextInformation contextInformation = new ContextInformation(progName, ctx);
				classContextMap.put(ctx, contextInformation);
				stringClassContextMap.put(progName, contextInformation);
			});
			
			globalDtos.forEach((dto) -> {
				// A class without a public no-arg constructor throws here and aborts the whole
				// load.
				GlobalDtoInformation globalDtoInformation = new GlobalDtoInformation(dto.getSimpleName(), dto);
				globalDtoInformationMap.put(dto, globalDtoInformation);
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null entries come from classes that failed to load. Errors thrown while reading annotations
	 * count as absent.
	 */
	private static boolean isAnnotationPresent(Class<?> clazz, Class<? extends Annotation> annotation) {
		try {
			return clazz != null && clazz.isAnnotationPresent(annotation);
		} catch (Exception e) {
			return false;
		}
	}

	public static Set<Class<?>> getClassesInPackageRecursive(String packageName, ApplicationContext context)
			throws IOException, ClassNotFoundException {
		ClassPath classPath = ClassPath.from(classLoader);
		Set<Class<?>> classes = classPath.getTopLevelClassesRecursive(packageName).stream()
				.filter(clazz -> 
				{
					// The prefix check also accepts sibling packages that share the prefix, e.g.
					// "a.b" matches "a.bc". Classes whose name contains CFSizeAnnotationPlugin are
					// skipped.
					return clazz.getPackageName().startsWith(packageName) && !clazz.getName().contains("CFSizeAnnotationPlugin"); 
				})
				.map(cf -> {
					try {
						return cf.load();
					} catch (NoClassDefFoundError error) {
						return null;
					}
				}).collect(Collectors.toSet());

		// The Spring scan runs only when the Guava scan found nothing. A single null from a failed
		// load makes the set non-empty and stops this fallback. The fallback adds only @Context
		// classes, so global DTOs are not found through it.
		if (classes.isEmpty() && context != null) {
			ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(
					false);
			scanner.addIncludeFilter(new AnnotationTypeFilter(Context.class));
			Set<BeanDefinition> beanDefinitions = scanner.findCandidateComponents(packageName);
			ClassLoader classLoader = context.getClassLoader();
			for (BeanDefinition beanDefinition : beanDefinitions) {
				Class<?> clazz = classLoader.loadClass(beanDefinition.getBeanClassName());
				classes.add(clazz);
			}
		}
		return classes;
	}

	@SuppressWarnings("unchecked")
	public <T> T getContext(Class<?> clazz) throws InstantiationException, IllegalAccessException {
		if (classContextMap.containsKey(clazz)) {
			ContextInformation contextInformation = classContextMap.get(clazz);
			return (T) getContxetObject(contextInformation);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T getContext(String progName) throws InstantiationException, IllegalAccessException {
		// Lookup ignores case because keys were stored upper-cased. A null progName throws
		// NullPointerException.
		if (stringClassContextMap.containsKey(progName.toUpperCase())) {
			ContextInformation contextInformation = stringClassContextMap.get(progName.toUpperCase());
			return (T) getContxetObject(contextInformation);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getGlobalDto(Class<?> clazz) {
		try {
			if(!globalDtoInformationMap.containsKey(clazz)) {
				return null;
			}
			return (T) getGlobalObject(clazz);
		} catch (Exception e) {
			return null;
		}
	}

	private Map<String, char[]> getDataMap() {
		return dataMap;
	}

	/**
	 * The given map is stored as is and not copied. containerTypeRegistry is left unchanged, so
	 * the two maps can drift apart.
	 */
	public void setDataMap(Map<String, char[]> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Returns the size of the container with the specified name, i.e. the length
	 * of its data
	 * 
	 * @param containerName name of the container
	 * @return size of container, including empty space
	 */
	public int sizeOfContainer(String containerName) {
		// Throws NullPointerException when no container has that name.
		return dataMap.get(containerName).length;
	}

	/**
	 * Returns true if container is present, else returns false
	 * 
	 * @param containerName container name to check for existence
	 * @return true if container exists else returns false
	 */
	public boolean containerExists(String containerName) {
		return dataMap.containsKey(containerName);
	}

	/**
	 * Fetches data for container with specified name
	 * 
	 * @param containerName container name to fetch
	 * @return char array data for the container name
	 */
	public char[] fetchContainer(String containerName) {
		// Returns the stored array itself, so changes by the caller change the container.
		return dataMap.get(containerName);
	}

	/**
	 * Adds a data container with specified name; a copy of the data is stored
	 * 
	 * @param containerName name of the container
	 * @param data          the char array to add
	 */
	public void addContainer(String containerName, char[] data) {
		// A null data argument throws NullPointerException.
		getDataMap().put(containerName, data.clone());
	}

	/**
	 * Adds a data container with specified name and registers its type; a copy
	 * of the data is stored
	 * 
	 * @param containerName name of the container
	 * @param data          the char array to add
	 * @param clazz         actual type of the container
	 */
	public void addContainer(String containerName, char[] data, Class<?> clazz) {
		getDataMap().put(containerName, data.clone());
		containerTypeRegistry.put(containerName, clazz);
	}

	/**
	 * Removes a data container with specified name
	 * 
	 * @param containerName name of the container
	 * @return removed data container
	 */
	public char[] removeContainer(String containerName) {
		// The type entry is removed first, so the type registry never keeps a name whose data is
		// gone through this path.
		containerTypeRegistry.remove(containerName);
		return getDataMap().remove(containerName);
	}

	/**
	 * @return the containerTypeRegistry hash map instance, registry which keeps
	 *         track of container names and corresponding types
	 */
	public Map<String, Class<?>> getContainerTypeRegistry() {
		return containerTypeRegistry;
	}

	@SuppressWarnings("unchecked")
	private <T> T getContxetObject(ContextInformation contextInformation) {
		// Initial contexts get a new instance on every call. All other contexts are cached once
		// per program name for this GlobalExecutorCtx.
		if (contextInformation.isInitial()) {
			return contextInformation.getInstance(this);
		}
		if (!contextInstanceMap.containsKey(contextInformation.programName)) {
			contextInstanceMap.put(contextInformation.getProgramName(), contextInformation.getInstance(this));
		}
		return (T) contextInstanceMap.get(contextInformation.getProgramName());
	}

	@SuppressWarnings("unchecked")
	private <T> T getGlobalObject(Class<?> clazz) throws InvocationTargetException, InstantiationException, IllegalAccessException {
		synchronized (globalDtoMap) {
			if (!globalDtoMap.containsKey(clazz)) {
				// Creates the object with the cached constructor directly.
				// GlobalDtoInformation.getInstance is not used here.
				globalDtoMap.put(clazz, globalDtoInformationMap.get(clazz).constructor.newInstance());
			}
			return (T) globalDtoMap.get(clazz);
		}
	}
	
	private static final class GlobalDtoInformation {
		String globalDtoName;
		Constructor<?> constructor;

		public GlobalDtoInformation(String globalDtoName, Class<?> clazz) {
			this.globalDtoName = globalDtoName;
			try {
				this.constructor = clazz.getConstructor();
			} catch (NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
				throw new RuntimeException(
						"Unable to get constructor for global dto class. Please contact MibeDex support");
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T getInstance() {
			try {
				return (T) this.constructor.newInstance();
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				throw new RuntimeException("Unable to get new instance of program context", e);
			}
		}

	}
	
	private static final class ContextInformation {
		String programName;
		Constructor<?> constructor;
		boolean isInitial;

		public ContextInformation(String progamName, Class<?> clazz) {
			this.programName = progamName;
			try {
				this.constructor = clazz.getConstructor();
				Context context = clazz.getAnnotation(Context.class);
				// getConstructor succeeded before this line, so the annotation lookup runs only
				// for public no-arg classes. load passes only annotated classes, so the annotation
				// is present.
				this.isInitial = context.isInitial();
			} catch (NoSuchMethodException | SecurityException e) {
				e.printStackTrace();
				throw new RuntimeException(
						"Unable to get consturctor for context class. Please contact MibeDex support");
			}
		}

		@SuppressWarnings("unchecked")
		public <T> T getInstance(GlobalExecutorCtx globalExecutorCtx) {
			try {
				// The class must implement ProgramContext, or ClassCastException is thrown. That
				// exception is not wrapped by the catch below.
				ProgramContext instance = (ProgramContext) this.constructor.newInstance();
				instance.setGlobalCtx(globalExecutorCtx);
				return (T) instance;
			} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {
				throw new RuntimeException("Unable to get new instance of program context", e);
			}
		}

		public String getProgramName() {
			return programName;
		}

		public void setProgramName(String programName) {
			this.programName = programName;
		}

		public Constructor<?> getConstructor() {
			return constructor;
		}

		public void setConstructor(Constructor<?> constructor) {
			this.constructor = constructor;
		}

		public boolean isInitial() {
			return isInitial;
		}

		public void setInitial(boolean isInital) {
			this.isInitial = isInital;
		}

	}
}
