/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.garsalia.pulse.common

class AppHelper {
}
