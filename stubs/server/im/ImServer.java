// Stand-in for the iColleague IM socket server: a netty server on 127.0.0.1 speaking the project's
// IcolleagueProtocol (varint32-framed IcolleagueFinalProtocol.ICMessage frames, as the client's
// ClientInitializer), keeping chats and messages in an ImStore and passing messages on to the
// other members' connections.
package server.im;

import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * Start: {@code cd app && mvn -q exec:java -Dexec.mainClass=server.im.ImServer
 * -Dexec.classpathScope=compile} (port from -Dim.port, default 9090, the im-port of assets/server.xml).
 * Tests use start(port) / stop(). The users are the commerce stand-in's users (work number = user id,
 * same passwords); a login also logs in there, and its reply is the login's session.
 */
public class ImServer {

    private static EventLoopGroup boss;
    private static EventLoopGroup workers;
    private static Channel serverChannel;
    private static ImStore store;
    private static server.commerce.Store commerce;
    /** user id -> the user's open connections */
    private static final Map<String, List<Channel>> online = new LinkedHashMap<String, List<Channel>>();

    public static synchronized int start(int port) throws InterruptedException {
        if (serverChannel != null) {
            return ((java.net.InetSocketAddress) serverChannel.localAddress()).getPort();
        }
        store = new ImStore();
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        ServerBootstrap bootstrap = new ServerBootstrap();
        bootstrap.group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ChannelPipeline p = ch.pipeline();
                        p.addLast(new ProtobufVarint32FrameDecoder());
                        p.addLast(new ProtobufDecoder(IcolleagueFinalProtocol.ICMessage.getDefaultInstance()));
                        p.addLast(new ProtobufVarint32LengthFieldPrepender());
                        p.addLast(new ProtobufEncoder());
                        p.addLast(new ImHandler(store));
                    }
                });
        serverChannel = bootstrap.bind("127.0.0.1", port).sync().channel();
        return ((java.net.InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public static synchronized void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
            serverChannel = null;
        }
        if (boss != null) {
            boss.shutdownGracefully();
            workers.shutdownGracefully();
            boss = null;
            workers = null;
        }
        synchronized (online) {
            online.clear();
        }
        store = null;
    }

    /** The data of the running server (for tests). */
    public static ImStore store() {
        return store;
    }

    /** The users and logins: the running commerce stand-in's, else its seed data. */
    public static synchronized server.commerce.Store commerce() {
        server.commerce.Store running = server.commerce.CommerceServer.store();
        if (running != null) {
            return running;
        }
        if (commerce == null) {
            commerce = server.commerce.Store.withSeed();
        }
        return commerce;
    }

    static void online(String userId, Channel channel) {
        synchronized (online) {
            List<Channel> list = online.get(userId);
            if (list == null) {
                list = new ArrayList<Channel>();
                online.put(userId, list);
            }
            if (!list.contains(channel)) {
                list.add(channel);
            }
        }
    }

    static void offline(String userId, Channel channel) {
        synchronized (online) {
            List<Channel> list = online.get(userId);
            if (list != null) {
                list.remove(channel);
            }
        }
    }

    /** How many of the user's connections are online (synchronised), for tests and logs. */
    public static int onlineCount(String userId) {
        return channels(userId).size();
    }

    static List<Channel> channels(String userId) {
        synchronized (online) {
            List<Channel> list = online.get(userId);
            return list == null ? Collections.<Channel>emptyList() : new ArrayList<Channel>(list);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("im.port", "9090"));
        start(port);
        System.out.println("IM server on 127.0.0.1:" + port);
    }
}
