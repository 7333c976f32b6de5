package com.obvivan.agent.base

import com.obvivan.agent.base.presenter.BasePresenter
import com.obvivan.agent.base.presenter.IBaseView

/**
 * 占位 Presenter（无实际业务逻辑）
 */
class DummyPresenter : BasePresenter<IBaseView>()
