/*
 * Starts Spring application contexts on demand, with no web server, and pulls BaseProcess beans
 * out of them by name. Both getBeanFromNewContainer overloads start a brand-new context on every
 * call and look the bean up there, so beans are not shared between calls or threads. The
 * one-argument form boots from this class and the two-argument form from the class the caller
 * passes. The context itself is not kept; only the bean reaches the caller.
 */
package com.mibedex.app;

import com.mibedex.app.process.BaseProcess;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@SpringBootApplication
public class CFSpringContainer {

    private static Logger logger = LoggerFactory.getLogger(CFSpringContainer.class);

    @Deprecated
    public static ApplicationContext loadContainer(){
        SpringApplication app = new SpringApplication(CFSpringContainer.class);
        app.setBannerMode(Banner.Mode.OFF);
        app.setLogStartupInfo(false);
        // The web-application-type=none argument makes Spring Boot build a plain context without
        // starting an embedded web server, even when web classes are on the classpath.
        return app.run("--spring.main.web-application-type=none");
    }

    /**
     * clazz becomes the primary source, so which beans the context holds follows the annotations
     * and package of the class the caller passes, not this class.
     */
    private static <T> ApplicationContext loadContainerWithExternalPackage(Class<T> clazz){
        SpringApplication app = new SpringApplication(clazz);
        app.setBannerMode(Banner.Mode.OFF);
        app.setLogStartupInfo(false);
        return app.run("--spring.main.web-application-type=none");
    }

    @Deprecated
    public static void loadContainer2(){
        // The context is created by scanning com.mibedex.app and then dropped; nothing here
        // returns or stores it.
        new AnnotationConfigApplicationContext("com.mibedex.app");
    }


    public static BaseProcess getBeanFromNewContainer(String beanName){
        ApplicationContext ap = CFSpringContainer.loadContainer();
        logger.debug("Loaded container for the thread {} ", Thread.currentThread().getName());
        logger.debug("Loading bean {} from the container of the thread {} ", beanName, Thread.currentThread().getName());
        // getBean throws if no bean has this name or if the bean is not a BaseProcess.
        return ap.getBean(beanName, BaseProcess.class);
    }

    public static <T> BaseProcess getBeanFromNewContainer(String beanName, Class<T> clazz){
        ApplicationContext ap = CFSpringContainer.loadContainerWithExternalPackage(clazz);
        logger.debug("Loaded container for the thread {} ", Thread.currentThread().getName());
        logger.debug("Loading bean {} from the container of the thread {} ", beanName, Thread.currentThread().getName());
        return ap.getBean(beanName, BaseProcess.class);
    }
}
