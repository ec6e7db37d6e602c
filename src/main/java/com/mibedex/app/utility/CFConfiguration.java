/*
 * Spring configuration that reads a data folder from the cf.data.dir system property and creates
 * it at class load if missing. It registers a globalCache bean and injects a license validator,
 * falling back to a default one. When the application starts, it logs the implementation version
 * and validates the license. A registry post-processor also removes the
 * jobRegistryBeanPostProcessor definition before beans are created.
 */
package com.mibedex.app.utility;

import com.mibedex.app.license.BaseLicenseValidator;

import java.io.File;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;

@Configuration
public class CFConfiguration {

    private static Logger logger = LoggerFactory.getLogger(CFConfiguration.class);
    /**
     * Null when the property is absent; setDataDir can replace it later, but only the static block
     * below creates the folder, and it runs once.
     */
    private static String dataDir = System.getProperty("cf.data.dir", null);
    private BaseLicenseValidator licenseValidator;
    private static boolean hasLogged = false;

    static {
      if(dataDir != null){
        File dataDirectory = new File(dataDir);

        if(!dataDirectory.exists())
           dataDirectory.mkdirs();
      }
    }

    public static String dataDir(){
        return dataDir;
    }

    protected static void setDataDir(String newDataDir){
        dataDir = newDataDir;
    }

    @Bean("globalCache")
    public GlobalCacheBean fieldPointerMap() {
        return new GlobalCacheBean();
    }

    @Autowired
    @Qualifier("licenseValidator")
    public void licenseValidator(Optional<BaseLicenseValidator> licenseValidator) {
        // With no qualifying bean present, a plain BaseLicenseValidator is used instead.
        this.licenseValidator = licenseValidator.orElseGet(BaseLicenseValidator::new);
    }

    @EventListener(ApplicationStartedEvent.class)
    public void cfDataConnectIOInfo() {
        logger.info("CFDataConnectIO version : {}", CFConfiguration.class.getPackage().getImplementationVersion());
        // The flag is static, so only a second start event in the same JVM sets these DEBUG level
        // properties; the first one just sets the flag.
        if (hasLogged) {
            System.setProperty("logging.level.com.mibedex.app.utility.CFConfiguration", "DEBUG");
            System.setProperty("logging.level.com.mibedex.app.dao.CFDataSourceConfiguration", "DEBUG");
        } else {
            hasLogged = true;
        }

        if(dataDir != null)
           logger.info("Default Data Folder is set to {} ", dataDir);

        // Relies on the injection method above having run, which Spring does during bean setup,
        // before the start event.
        licenseValidator.validateLicense();
    }

    /**
     * Declared static so Spring can create this registry post-processor early without
     * instantiating the configuration class.
     */
    @Bean
    public static BeanDefinitionRegistryPostProcessor jobRegistryBeanPostProcessorRemover() {
        return registry -> {
            if (registry.containsBeanDefinition("jobRegistryBeanPostProcessor")) {
                registry.removeBeanDefinition("jobRegistryBeanPostProcessor");
            }
        };
    }
}
