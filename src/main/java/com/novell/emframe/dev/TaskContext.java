package com.novell.emframe.dev;

/**
 * Task Context Object.
 * Context passed to tasks when they are executed.
 *
 */
public class TaskContext extends PluginContext
{
}
