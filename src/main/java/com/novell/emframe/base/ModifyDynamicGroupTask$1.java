package com.novell.emframe.base;

/**
 * Empty class with no members or behaviour.
 */
class ModifyDynamicGroupTask$1
{
}
