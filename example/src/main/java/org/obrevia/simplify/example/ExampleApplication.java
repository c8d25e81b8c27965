/*
 * Starts the example as a Spring Boot application, with @EnableZkServer adding the embedded
 * ZooKeeper server to its context.
 */
package org.obrevia.simplify.example;

import org.obrevia.simplify.zk.server.EnableZkServer;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableZkServer
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

}
