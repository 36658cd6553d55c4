package com.novell.application.install.util;

public class AuthenticationSession {
}
