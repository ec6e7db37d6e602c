/*
 * A process-wide cache of Field lists and named BaseProcess beans. Each thread gets its own Field
 * list, keyed by its Thread object, while one synchronized Field list and one name-to-bean map are
 * shared by all callers. A thread's entry stays in the map until that thread calls cleanUp.
 * initGlobalBean empties both maps but leaves the shared Field list untouched.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalCacheBean {
	private Map<Thread, List<Field>> fieldPointerMap = new ConcurrentHashMap<>();
	private Map<String, BaseProcess> dynamicBeanProcessMap = new HashMap<>();
	private List<Field> globalPointerList = Collections.synchronizedList(new ArrayList<>());

	public List<Field> getFieldPointerMap() {
		Thread key = Thread.currentThread();
		// computeIfAbsent creates a list only when the calling thread has none, so repeated calls
		// from one thread get the same list back.
		fieldPointerMap.computeIfAbsent(key, k -> new ArrayList<>());
		return fieldPointerMap.get(key);
	}

	public List<Field> getGlobalPointerMap() {
		return globalPointerList;
	}

	public void setFieldPointerMap(Map<Thread, List<Field>> fieldPointerMap) {
		this.fieldPointerMap = fieldPointerMap;
	}

	public Map<String, BaseProcess> getDynamicBeanProcessMap() {
		return dynamicBeanProcessMap;
	}

	public BaseProcess getDynamicBean(String beanName) {
		return dynamicBeanProcessMap.get(beanName);
	}

	public void setDynamicBeanProcessMap(Map<String, BaseProcess> dynamicBeanProcessMap) {
		this.dynamicBeanProcessMap = dynamicBeanProcessMap;
	}

	public void initGlobalBean() {
		this.fieldPointerMap.clear();
		this.dynamicBeanProcessMap.clear();
	}

	public void putDynamicBean(String key, BaseProcess bean) {
		this.dynamicBeanProcessMap.put(key, bean);
	}

	public void cleanUp() {
		// Removes only the calling thread's entry; other threads' lists stay.
		fieldPointerMap.remove(Thread.currentThread());
	}
}
