/*
 * Shows a code style only: a public constant, protected and private fields, authentication status
 * codes and empty methods, none of which does any work.
 */
package com.sina.weibo.sdk.codestyle;

/**
 * 代码风格的示例类。该类的功能仅用于示范代码风格。
 */
public class SampleCode {

    public static final String ACTION_MAIN = "android.intent.action.MAIN";

    protected Object mObject0;
    private Object mObject1;
    private Object mObject2;
    private Object mObject3;
    private Object mObject4;

    /** 认证未完成 */
    private static final int MSG_AUTH_NONE = 0;

    /** 认证通过 */
    private static final int MSG_AUTH_SUCCESS = 1;

    /** 认证失败 */
    private static final int MSG_AUTH_FAILED = 2;

    //empty method
    protected void doSomething() {

    }

    private void doSomethingInternal(int param1, final float param2) {

    }

    /**
     * Overloads the protected no-argument doSomething, and like it has an empty body.
     */
    public void doSomething(int param1, float param2, String paramXX) {

    }
}
