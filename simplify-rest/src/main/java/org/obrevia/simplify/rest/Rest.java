/*
 * Marks a class as a REST service bean; SimplifyServerFactoryProcessor reads these attributes to
 * build the server model whose methods are later handed to the mapping utility.
 */
package org.obrevia.simplify.rest;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 服务类注解
 * 被此注解的类将被解析为接口
 * 注解的展现形式为{@link RestController}
 * </p>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@RestController
@RequestMapping
@Documented
public @interface Rest {

    // URL prefix; when left empty, the bean name is used instead.
    String path() default "";

    // Bean name, passed to RestController's value through AliasFor.
    @AliasFor(annotation = RestController.class, value = "value")
    String value() default "";

    // Extra interfaces whose methods are mapped, merged with any found interfaces carrying
    // RestInterface.
    Class<?>[] inter() default {};

}
