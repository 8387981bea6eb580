/*
 * Declares a class with no members, visible only inside its own module.
 */
package app.internal.support

internal class EmptyHolder
