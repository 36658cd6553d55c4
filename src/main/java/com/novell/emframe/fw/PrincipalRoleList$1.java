package com.novell.emframe.fw;
