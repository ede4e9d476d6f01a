/*
 * Empty class; FileTree creates an instance without keeping it.
 */
package syrodor.realm.filesystem.views;

public final class TreeInitializer { }
