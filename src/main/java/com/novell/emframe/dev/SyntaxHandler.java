package com.novell.emframe.dev;

/**
To add syntax to every template rendered by eMFrame.
*/
public abstract class SyntaxHandler extends Handler
{
}
