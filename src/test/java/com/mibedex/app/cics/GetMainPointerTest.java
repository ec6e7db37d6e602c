/*
 * Starts a small context from SpringContextHandler and a GlobalCacheBean named globalCache, then
 * issues GETMAIN with a 4-byte pointer field taken from a 12-byte record. The test expects bytes 0
 * to 3 of the record to stay zero, and expects the pointer value read back from that field to find
 * a 100-character Field in the cache's field pointer map.
 */
package com.mibedex.app.cics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * GETMAIN SET(ptr) where the pointer is a field inside a record.
 */
class GetMainPointerTest {

    @Configuration
    static class Beans {
        @Bean("globalCache")
        GlobalCacheBean globalCache() {
            return new GlobalCacheBean();
        }
    }

    @Test
    void thePointerIsWrittenIntoItsOwnField() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SpringContextHandler.class,
                Beans.class);
        try {
            Field record = new Field(12);
            Field ptr = record.getField(4, 4);
            // false asks for storage that is not shared, so the pointer is looked up in the field
            // pointer map, not the global one.
            TransactionManager.getMain(ptr, new CICSSession(), 100, false);
            assertEquals(0, record.getInt(0));
            GlobalCacheBean cache = context.getBean("globalCache", GlobalCacheBean.class);
            assertEquals(100, BaseProcess.getObject(cache.getFieldPointerMap(), ptr.getInt()).length());
        } finally {
            // Clears the handler's context so later tests don't see it.
            SpringContextHandler.clearCFContext();
        }
    }
}
