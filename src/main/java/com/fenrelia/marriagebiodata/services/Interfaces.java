/*
 * Callback interfaces: one reports a next click, the other reports a page finishing or failing
 * with a message.
 */
package com.fenrelia.marriagebiodata.services;

public class Interfaces {

    public interface OnNextClickListener {
        public void onNextClicked();

    }
    public interface OnPageFinishedListener{
        public void onPageFinished();
        public void onError(String error);
    }

}
