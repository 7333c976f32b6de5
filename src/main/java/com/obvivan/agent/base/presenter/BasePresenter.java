/*
 * Empty presenter base whose type parameter binds it to an IBaseView.
 */
package com.obvivan.agent.base.presenter;

public class BasePresenter<V extends IBaseView> {
}
