/*
 * Hands out random event IDs from a lazily created singleton.
 */
package com.vivo.mobilead.util;

import java.util.UUID;

import app.device.codec.StringDecoder;

/**
 * 全局的事件请求id生成类。
 */
public class GlobalGenerationIdTools {

    /**
     * volatile makes double-checked locking publish a fully built instance to other threads.
     */
    private static volatile GlobalGenerationIdTools sGlobalGenerationIdTools;

    private GlobalGenerationIdTools(){
    }

    public static GlobalGenerationIdTools getInstance(){
        if(sGlobalGenerationIdTools == null){
            synchronized(GlobalGenerationIdTools.class){
                if(sGlobalGenerationIdTools == null){
                    sGlobalGenerationIdTools = new GlobalGenerationIdTools();
                }
            }
        }
        return sGlobalGenerationIdTools;
    }

    /**
     * 目前采用随机生产可以变化的唯一id
     * @return 事件的生产id
     */
    public String getRandomGenerationId(){
        // Each call takes a fresh random version-4 UUID. Then every occurrence of one fixed
        // substring is stripped from it.
        String id = UUID.randomUUID().toString();
        return id.replace(StringDecoder.decode(new byte[]{}, 82),"");
    }
}
