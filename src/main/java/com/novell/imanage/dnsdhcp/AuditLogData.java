package com.novell.imanage.dnsdhcp;

/**
 * The log data a log view task works on; the view tasks keep their rows in
 * their own cache.
 */
class AuditLogData
{
}
