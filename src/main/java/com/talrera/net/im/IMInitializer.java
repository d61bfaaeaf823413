package com.talrera.net.im;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.concurrent.TimeUnit;

/**
 * IM pipeline: one stanza per line, UTF-8 strings both ways. After ALL_IDLE seconds without
 * traffic IMReceiverHandler sends a ping; after READER_IDLE seconds without anything read it
 * closes the channel (and reconnects on channelInactive).
 */
public class IMInitializer extends ChannelInitializer<SocketChannel> {
    static final int READER_IDLE = 30;
    static final int ALL_IDLE = 10;
    private static final int MAX_LINE = 256 * 1024;

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast(new IdleStateHandler(READER_IDLE, 0, ALL_IDLE, TimeUnit.SECONDS));
        pipeline.addLast(new LineBasedFrameDecoder(MAX_LINE));
        pipeline.addLast(new StringDecoder(CharsetUtil.UTF_8));
        pipeline.addLast(new StringEncoder(CharsetUtil.UTF_8));
        pipeline.addLast(new IMReceiverHandler());
    }
}
