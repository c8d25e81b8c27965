/*
 * Registers request handlers with Spring MVC at runtime and defers registrations that arrive
 * before Spring's handler mapping is available. setServletContext and setBeanFactory may be called
 * in either order. Once both have run, init fetches the RequestMappingInfoHandlerMapping bean,
 * registers every buffered mapping and sets the init flag. Before that, addMapping stores models
 * in a buffer keyed by path; afterwards it registers them directly. A read-write lock makes init's
 * draining of the buffer exclusive with buffering in addMapping.
 */
package org.obrevia.simplify.rest.utils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.obrevia.simplify.rest.factory.SimplifyServerPostProcessor;
import org.obrevia.simplify.rest.model.SimplifyMappingModel;
import org.obrevia.simplify.rest.model.SimplifyServerModel;
import org.obrevia.simplify.rest.storage.SimplifyMappingStorage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.accept.ContentNegotiationManager;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.RequestMappingInfoHandlerMapping;
import org.springframework.web.util.UrlPathHelper;

public class SimplifyMvcMappingUtil {
    private static final Logger logger = LoggerFactory.getLogger(SimplifyServerPostProcessor.class);

    /**
     * Shared options applied to every built RequestMappingInfo: Ant-style patterns, suffix pattern
     * matching on, and no match for a trailing slash.
     */
    private static RequestMappingInfo.BuilderConfiguration config;

    static {
        config = new RequestMappingInfo.BuilderConfiguration();
        config.setUrlPathHelper(new UrlPathHelper());
        config.setPathMatcher(new AntPathMatcher());
        config.setSuffixPatternMatch(true);
        config.setTrailingSlashMatch(false);
        config.setRegisteredSuffixPatternMatch(true);
        config.setContentNegotiationManager(new ContentNegotiationManager());
    }

    /**
     * The flags are volatile so that the unlocked read of init in addMapping sees the value set by
     * init on another thread.
     */
    private static volatile boolean setServletContextFlag = false;

    private static volatile boolean setBeanFactory = false;

    private static volatile boolean init = false;


    /**
     * Holds models added before init, keyed by path; a second model with the same path replaces
     * the first before it is ever registered.
     */
    private static final Map<String, SimplifyMappingModel> noMapping = new ConcurrentHashMap<>();
    /**
     * Records each model handed to Spring, keyed by path.
     */
    private static final Map<String, SimplifyMappingModel> mapping = new ConcurrentHashMap<>();


    private static BeanFactory beanFactory;

    private static RequestMappingInfoHandlerMapping mappingHandler;

    private static ReadWriteLock lock = new ReentrantReadWriteLock();


    private SimplifyMvcMappingUtil() {
    }

    /**
     * Registers a mapping for every resolved method of the server model,
     * with the model's prefix in front of each method path.
     *
     * @param mappingModel Mapping description of SimplifyServerModel
     */
    public static void addMapping(SimplifyServerModel mappingModel) {
        // Example: a prefix "api" becomes "/api/", and a method path "users" then yields
        // "/api/users".
        String prefix = mappingModel.getPrifx();
        // Normalize the prefix so that it starts and ends with "/".
        if (!prefix.startsWith("/")) {
            prefix = "/" + prefix;
        }
        if (!prefix.endsWith("/")) {
            prefix = prefix + "/";
        }
        // Each resolved method is paired with its path for the model's bean type and interface;
        // each pair becomes one mapping bound to the model's instance.
        Map<Method, String> map = SimplifyMappingStorage.INSTANCE.resolvPathByType(mappingModel.getBeanType(), mappingModel.getInter());
        for (Map.Entry<Method, String> entry : map.entrySet()) {
            String path = prefix + entry.getValue();
            addMapping(new SimplifyMappingModel(path, mappingModel.getInstance(), entry.getKey()));
            logger.info("Register mapping [{}]->[{}]", path, entry.getKey());
        }
    }

    /**
     * If the handler mapping has already been initialized,
     * the mapping is registered directly.
     * Otherwise it is saved to the temporary space
     * and registered once init runs.
     *
     * @param mappingModel Mapping description of SimplifyMappingModel
     */
    public static void addMapping(SimplifyMappingModel mappingModel) {
        // Fast path with no locking once init has finished.
        if (init) {
            //After initialization, run here.
            doMapping(mappingModel);
        } else {
            try {
                // The read tryLock fails only while another thread holds the write lock, which
                // only init takes; the blocking lock then waits until init has drained the buffer
                // and released it.
                if (lock.readLock().tryLock()) {
                    // Rechecked under the read lock, because init may have finished between the
                    // first check and acquiring the lock.
                    if (init) {
                        doMapping(mappingModel);
                    } else {
                        noMapping(mappingModel);
                    }
                } else {
                    lock.readLock().lock();
                    doMapping(mappingModel);
                }
            } finally {
                // Both branches end up holding the read lock, so one unlock balances either.
                lock.readLock().unlock();
            }
        }
    }

    /**
     * Marks the servlet-context step done once; init runs only if the bean factory has also been
     * set.
     */
    public synchronized static void setServletContext() {
        if (!setServletContextFlag) {
            setServletContextFlag = true;
            if (setBeanFactory && !init) {
                init();
            }
        }
    }

    /**
     * Replaces the stored bean factory on each call; after init, a new factory no longer affects
     * the handler mapping already fetched.
     */
    public synchronized static void setBeanFactory(BeanFactory beanFactory) {
        setBeanFactory = true;
        SimplifyMvcMappingUtil.beanFactory = beanFactory;
        if (setServletContextFlag && !init) {
            init();
        }
    }

    /**
     * Register Mapping to spring mvc through the mapping Handler.
     *
     * @param mappingModel Mapping description of SimplifyMappingModel
     */
    private static void doMapping(SimplifyMappingModel mappingModel) {
        // Needs mappingHandler to be set, and only init sets it, so this runs only from init or
        // after it has fetched the handler.
        mapping.put(mappingModel.path, mappingModel);

        //Building Mapping.
        RequestMappingInfo.Builder builder = RequestMappingInfo.paths(mappingModel.path);

        //Register Mapping.
        mappingHandler.registerMapping(builder.options(config).build(), mappingModel.handler, mappingModel.method);
    }

    private static void noMapping(SimplifyMappingModel mappingModel) {
        noMapping.put(mappingModel.path, mappingModel);

    }


    /**
     * Synchronized like the two setters, so the check and initialization happen once; the write
     * lock keeps addMapping from buffering new models while the buffer is drained and cleared.
     */
    private static synchronized void init() {
        if (!init) {
            try {
                lock.writeLock().lock();
                mappingHandler = beanFactory.getBean(RequestMappingInfoHandlerMapping.class);
                for (SimplifyMappingModel model : noMapping.values()) {
                    doMapping(model);
                }
                noMapping.clear();
            } finally {
                lock.writeLock().unlock();
            }
            init = true;
        }
    }


}
