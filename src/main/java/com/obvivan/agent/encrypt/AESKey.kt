/*
 * Declares an empty class with no fields or methods.
 */
package com.obvivan.agent.encrypt

class AESKey {

}
