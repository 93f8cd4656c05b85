// Stand-in for the MyHttpUtils library's CommCallback: the answer to MyHttpUtils.onExecute().
package com.vallavel.myhttputils.bean;

public abstract class CommCallback<T> {
    public abstract void onSucceed(T t);

    public abstract void onFailed(Throwable throwable);
}
