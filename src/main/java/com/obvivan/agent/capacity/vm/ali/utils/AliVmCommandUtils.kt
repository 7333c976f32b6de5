package com.obvivan.agent.capacity.vm.ali.utils

/**
 * The private constructor blocks instances. The class only scopes CommandListener.
 */
class AliVmCommandUtils private constructor() {

    interface CommandListener
}
