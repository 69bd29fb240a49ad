package com.didi.live.socket;

public interface Protocol {

    /**
     * With the codec the header is 2 magic bytes, 7 ints and 2 longs: 2 + 28 + 16 = 46 bytes, so
     * decode waits until at least 46 bytes are buffered.
     */
    int
            PROTOCOL_VERSION = 1,
            PROTOCOL_EXTEND_LEN = 8,// 扩展字段长度
            PROTOCOL_HEAD_LEN = 46;

    char
            MAGICNUMBER_1 = 'Y',
            MAGICNUMBER_2 = 'Z';


}
