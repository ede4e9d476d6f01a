package syrodor.realm.filesystem.views;

import syrodor.widgets.ListenableSource;

/**
 * <p>A widget which displays filesystem entries.</p>
 */

public interface FileTreeView extends ListenableSource { }
