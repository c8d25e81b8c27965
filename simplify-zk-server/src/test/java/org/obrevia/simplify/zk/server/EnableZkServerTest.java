/*
 * Starts a bare annotation context with @EnableZkServer on a free port and a temporary directory.
 * It checks that a real ZooKeeper client can connect, write a node and read it back. It then
 * checks that the port refuses connections once the context closes.
 */
package org.obrevia.simplify.zk.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.util.TestPropertyValues;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;

class EnableZkServerTest {

    @Configuration
    @EnableZkServer
    static class App {
    }

    @Test
    void servesZooKeeperClientsUntilContextCloses(@TempDir Path dir) throws Exception {
        int port;
        // Port 0 makes the OS choose a free port, which is read and released at once so that the
        // ZooKeeper server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Properties must be applied before register and refresh, so that the @Value placeholders
        // resolve to this port and directory.
        TestPropertyValues.of("simplify.zk.server.port=" + port, "simplify.zk.server.dir=" + dir).applyTo(context);
        context.register(App.class);
        context.refresh();
        try {
            CountDownLatch connected = new CountDownLatch(1);
            // Connecting is asynchronous: the watcher counts down the latch on SyncConnected, and
            // the test waits up to 10 seconds before using the client.
            ZooKeeper zk = new ZooKeeper("127.0.0.1:" + port, 5000, event -> {
                if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
                    connected.countDown();
                }
            });
            try {
                assertThat(connected.await(10, TimeUnit.SECONDS)).isTrue();
                zk.create("/simplify", "data".getBytes(StandardCharsets.UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
                assertThat(new String(zk.getData("/simplify", false, null), StandardCharsets.UTF_8)).isEqualTo("data");
            } finally {
                zk.close();
            }
        } finally {
            context.close();
        }
        final int closedPort = port;
        // After close the listener is gone, so connecting must fail with ConnectException, showing
        // the factory's shutdown ran.
        assertThatThrownBy(() -> new Socket("127.0.0.1", closedPort).close()).isInstanceOf(ConnectException.class);
    }

}
