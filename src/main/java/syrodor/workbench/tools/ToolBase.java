package syrodor.workbench.tools;

import syrodor.workbench.AbstractWorkbenchItem;

/**
 * base class for tool-like workbench items
 */
public abstract class ToolBase extends AbstractWorkbenchItem
{
}

/* end of ToolBase.java */
