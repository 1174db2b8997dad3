package com.baidu.platform.comjni.map.cloud;

/**
 * Posted by b.onSuccess to the main looper when a cloud reply arrives on another thread: hands the reply to
 * the cloud centre's f(String) there.
 */
class c implements Runnable {
    private final b callback;
    private final String content;

    c(b callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void run() {
        callback.a_4.f(content);
    }
}
