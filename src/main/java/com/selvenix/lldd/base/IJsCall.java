/*
 * Calls a WebView page may make: toast, user data, loading spinner.
 */
package com.selvenix.lldd.base;

public interface IJsCall
{
    public void showToast(String toast);
    public String getUserData();
    public void showProgress();
    public void hideProgress();
}
