/*
 * Gives each subclass a tag holding its own runtime simple class name.
 */
package com.selrator.routelytoolkitui.internal

open class ViewCreatorBaseView  {
    internal val tag: String = javaClass.simpleName
}
