/*
 * Unit-tests two helpers without a Spring context. The mapping storage assigns a path to each
 * servable method, and the class utility finds interfaces marked @RestInterface. Jobs and the
 * Base/Sub/Marked/Plain hierarchy are fixtures shaped to hit each rule.
 */
package org.obrevia.simplify.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.entry;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.obrevia.simplify.rest.exceptions.SimplifyRuntimeException;
import org.obrevia.simplify.rest.storage.SimplifyMappingStorage;
import org.obrevia.simplify.rest.utils.SimplifyClassUtil;
import org.springframework.web.bind.annotation.PostMapping;

class SimplifyRulesTest {

    public static class Jobs {
        public void run() {
        }

        public void run(String a) {
        }

        public void run(String a, String b) {
        }

        public static void helper() {
        }

        @PostMapping("/jobs/mapped")
        public void mapped() {
        }

        @SkipMapping
        public void skipped() {
        }
    }

    @RestInterface
    public interface Marked {
    }

    public interface Plain {
    }

    public static class Base implements Marked {
    }

    public static class Sub extends Base implements Plain {
    }

    @Test
    void mappingStoragePicksPublicInstanceMethodsAndNumbersOverloadsBySignature() throws Exception {
        // With an empty interface set, the overloads here get run, run1 and run2 in order of
        // parameter count. containsOnly shows that helper (static), mapped, skipped and inherited
        // methods get no path.
        Map<Method, String> paths = SimplifyMappingStorage.INSTANCE.resolvPathByType(Jobs.class, Collections.emptySet());
        assertThat(paths).containsOnly(
                entry(Jobs.class.getMethod("run"), "run"),
                entry(Jobs.class.getMethod("run", String.class), "run1"),
                entry(Jobs.class.getMethod("run", String.class, String.class), "run2"));
    }

    @Test
    void mappingStorageFailsWhenTypeDoesNotImplementListedInterface() {
        // Sub does not implement Runnable, so listing Runnable as an exposed interface makes
        // resolution throw.
        assertThatThrownBy(() -> SimplifyMappingStorage.INSTANCE.resolvPathByType(Sub.class, Collections.singleton(Runnable.class)))
                .isInstanceOf(SimplifyRuntimeException.class);
    }

    @Test
    void findInterfaceForAnnotationLooksThroughSuperclass() {
        // Sub's own interface Plain lacks the marker, so Marked can only be found by looking into
        // the superclass Base.
        assertThat(SimplifyClassUtil.findInterfaceForAnnotation(Sub.class, RestInterface.class)).containsExactly(Marked.class);
    }

}
