/*
 * Builds a ZooKeeper server whose snapshot and log directories sit under one base directory. It
 * binds a connection factory to the configured port and starts it, then hands the factory to
 * Spring as a bean.
 */
package org.obrevia.simplify.zk.server;

import java.io.File;
import java.io.IOException;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 启动内嵌的单机 ZooKeeper 服务，Spring 容器关闭时停止
 *
 */
@Configuration
public class ZkServerConfiguration {

    /**
     * Without properties the server listens on 2181 and keeps data under simplify-zk-server in
     * java.io.tmpdir, so two instances on one host need distinct values.
     */
    @Bean(destroyMethod = "shutdown")
    public ServerCnxnFactory zkServerCnxnFactory(@Value("${simplify.zk.server.port:2181}") int port,
            @Value("${simplify.zk.server.dir:${java.io.tmpdir}/simplify-zk-server}") String dir) throws IOException, InterruptedException {
        File base = new File(dir);
        ZooKeeperServer server = new ZooKeeperServer(new File(base, "snapshot"), new File(base, "log"), ZooKeeperServer.DEFAULT_TICK_TIME);
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(port, -1);
        factory.startup(server);
        return factory;
    }

}
