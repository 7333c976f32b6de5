/*
 * Empty marker interface that bounds the view type of BasePresenter.
 */
package com.obvivan.agent.base.presenter;

public interface IBaseView {
}
