/*
 * Exposes a GET endpoint that runs a named process and reports its return code, plus two static
 * helpers that fetch a process bean from a newly started context. The controller is created only
 * when cf.cics.wrapper.enabled is set to true; a missing value or any other value leaves it out.
 */
package com.mibedex.app.cics;

import com.mibedex.app.CFSpringContainer;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.SpringContextHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Deprecated
@ConditionalOnProperty(
        prefix = "cf.cics.wrapper",
        value = "enabled",
        havingValue = "true",
        matchIfMissing = false)
@RestController
public class CicsWrapper {

    Logger logger = LoggerFactory.getLogger(CicsWrapper.class);


    @GetMapping({"/CICS/{tranId}/{progName}","/CICS/{tranId}/{progName}/{parmValue}"})
    @ResponseBody
    public Map<String, String> cicsCall(@PathVariable String tranId, @PathVariable String progName,
                                        @PathVariable Optional<String> parmValue){
        Map<String, String> response = new HashMap<>();
        // Stays -1 when any exception is thrown, so the response carries -1 for a failed lookup or
        // call.
        int rc = -1;

        try {
            CFSpringContainer.loadContainer2();
            BaseProcess bp = SpringContextHandler.getProcess(progName);
            // With a parameter segment only setParameter runs and its result is returned; process
            // runs only when the third segment is absent.
            if(parmValue.isPresent()) {
                rc = bp.setParameter(parmValue.get());
            } else {
                rc = bp.process();
            }
        } catch(Exception e) {

        } finally {
            // Runs whether or not the call threw, so the handler's context is cleared on every
            // request.
            SpringContextHandler.clearCFContext();
        }
        // The code goes back as a string under the key rc, for example {"rc":"0"}.
        response.put("rc", ""+rc);
        return response;
    }

    public static BaseProcess getBean(String beanName){
       return CFSpringContainer.getBeanFromNewContainer(beanName);
    }

    public static <T> BaseProcess getBean(String beanName, Class<T> clazz){
        return CFSpringContainer.getBeanFromNewContainer(beanName, clazz);
    }
}
